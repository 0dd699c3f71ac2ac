/*
 * Does the same work as the derived-product worker, but for PRODUCT rows. The query selects the
 * products in the given ROWNUM range that have no completeness record for their UUID and domain.
 * Each row becomes a ProductFacade that holds the loaded ProductPO and its old status. The filter
 * matches getProductCnt, so the factory's ranges line up with these row numbers.
 */
package com.cyrinor.beehive.xcs.dbmigrate.preparer.product.productcompleteness;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;
import com.cyrinor.beehive.xcs.internal.product.ProductPOFactory;
import com.cyrinor.beehive.xcs.internal.product.ProductPOKey;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class is responsible for creating product completeness for
 * normal products.
 *
 */
public class MigrateProductCompletenessThread extends MigrateCompletenessThreadBase
{

    /**
     * The constructor responsible for setting the start and end poins
     * of the range of products to process....
     *
     * @param startPos
     * @param endPos
     */
    public MigrateProductCompletenessThread(int startPos, int endPos)
    {
        super(startPos, endPos);
        // Example: positions 1 to 250 give the name MigrateCompleteness1-250-migrateProduct.
        setName("MigrateCompleteness" + startPos + "-" + endPos + "-migrateProduct");
    }

    @Override
    protected String getSQLQuery()
    {
        // Only the uuid and the old status are returned. The domain needed for the completeness
        // key comes later from the loaded ProductPO. Numbering and range filtering work as in the
        // derived-product query, with ROWNUM taken over ROWID order.
        return  "SELECT " +
                    "rownumAdded.uuid as productid, " +
                    "oldstatus as oldstatus " +
                "FROM " +
                    "( " +
                        "SELECT ROWNUM nr, rowidOrdered.* FROM " +
                            "(" +
                                "SELECT p.uuid as uuid, p.completeness as oldstatus, p.ROWID as rid " +
                                "FROM " +
                                    "product p " +
                                    "left join productcompleteness pc " +
                                    "ON (pc.domainid = p.domainid and pc.productid = p.uuid) " +
                                "WHERE pc.productid IS NULL " +
                                "and p.completeness IS NOT NULL " +
                                "AND p.completeness <> 2 " +
                                "ORDER BY rid " +
                            ") rowidOrdered " +
                    ") rownumAdded " +
                "WHERE " +
                    "nr BETWEEN ? AND ?";
    }

    @Override
    protected ProductFacade getProductFacade(ResultSet rSet) throws SQLException
    {
        ProductPOFactory productFactory =
            (ProductPOFactory) NamingMgr.getInstance().lookupFactory(ProductPO.class);
        // Position 1 is the UUID and position 2 the old status, matching the SELECT list.
        String productID = rSet.getString(1);
        int oldstatus = rSet.getInt(2);
        ProductPO po = productFactory.getObjectByPrimaryKey(new ProductPOKey(productID));
        // A product that cannot be loaded yields null, which makes the batch loop roll back and
        // fail this thread.
        if (po == null)
        {
            Logger.error(this, "Unable to find derived product for PID: {}", productID);
            return null;
        }

        ProductFacade pf = new ProductFacade(po, oldstatus);
        // Injection must happen before use, since ProductFacade reads its factories from @Inject
        // fields.
        NamingMgr.injectMembers(pf);
        return pf;
    }
}
