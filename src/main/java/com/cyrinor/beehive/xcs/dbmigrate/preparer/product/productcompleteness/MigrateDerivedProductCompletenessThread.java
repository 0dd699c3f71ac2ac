/*
 * Migrates one slice of DERIVEDPRODUCT rows into completeness records. The query picks rows that
 * have no PRODUCTCOMPLETENESS record, numbers them in ROWID order and keeps those whose number
 * lies between the start and end positions. The base thread binds those positions and passes each
 * row to getProductFacade, and the ProductFacade it returns creates the record. The filter matches
 * ProductTableSQLUtils.getDerivedProductCnt, so the factory's ranges, which run from 1 to that
 * count, cover these row numbers.
 */
package com.cyrinor.beehive.xcs.dbmigrate.preparer.product.productcompleteness;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.internal.product.DerivedProductPO;
import com.cyrinor.beehive.xcs.internal.product.DerivedProductPOFactory;
import com.cyrinor.beehive.xcs.internal.product.DerivedProductPOKey;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class is responsible for creating product completneess for derived products.
 *
 */
public class MigrateDerivedProductCompletenessThread extends MigrateCompletenessThreadBase
{
    /**
     * The constructor responsible for setting the start and end poins
     * of the range of products to process....
     *
     * @param startPos
     * @param endPos
     */
    public MigrateDerivedProductCompletenessThread(int startPos, int endPos)
    {
        super(startPos, endPos);
        // The name carries the range: a thread for positions 501 to 1000 is named
        // MigrateCompleteness501-1000-migrateDerivedProduct in logs and thread dumps.
        setName("MigrateCompleteness" + startPos + "-" + endPos + "-migrateDerivedProduct");
    }

    @Override
    protected String getSQLQuery()
    {
        // The left join with the pc.productid IS NULL test keeps only derived products that have
        // no record for their (baseproductid, domainid) pair, and rows with a NULL status or
        // status 2 are left out. ROWNUM is added one level above the ORDER BY, so the numbers
        // follow ROWID order. The nr filter sits one level higher again, because in Oracle a
        // ROWNUM test with a lower bound above 1 in the same query returns no rows.
        return  "SELECT " +
                    "rownumAdded.baseproductid as productid, " +
                    "rownumAdded.domainid as domainid, " +
                    "oldstatus as oldstatus " +
                "FROM " +
                    "( " +
                        "SELECT ROWNUM nr, rowidOrdered.* FROM " +
                            "(" +
                                "SELECT " +
                                    "dp.baseproductid as baseproductid, " +
                                    "dp.domainid as domainid, " +
                                    "dp.completeness as oldstatus, " +
                                    "dp.ROWID as rid " +
                                "FROM " +
                                    "derivedproduct dp " +
                                    "left join productcompleteness pc " +
                                    "ON (pc.domainid = dp.domainid and pc.productid = dp.baseproductid) " +
                                "WHERE pc.productid IS NULL " +
                                "and dp.completeness IS NOT NULL " +
                                "AND dp.completeness <> 2 " +
                                "ORDER BY rid " +
                            ") rowidOrdered " +
                    ") rownumAdded " +
                "WHERE " +
                    "nr BETWEEN ? AND ?";
    }


    @Override
    protected ProductFacade getProductFacade(ResultSet rSet) throws SQLException
    {
        DerivedProductPOFactory derivedProductFactory =
            (DerivedProductPOFactory) NamingMgr.getInstance().lookupFactory(DerivedProductPO.class);
        // Columns are read by position, so the SELECT order of productid, domainid, oldstatus must
        // stay as it is.
        String productID = rSet.getString(1);
        String domainID = rSet.getString(2);
        int oldstatus = rSet.getInt(3);
        DerivedProductPO dpPO =
            derivedProductFactory.getObjectByPrimaryKey(
                new DerivedProductPOKey(productID, domainID));

        // Returning null makes the base batch loop mark the transaction rollback-only and throw,
        // so the whole range fails.
        if (dpPO == null)
        {
            Logger.error(this, "Unable to find derived product for PID and DOMAINID: {} - {}", productID, domainID);
            return null;
        }

        ProductFacade pf = new ProductFacade(dpPO, oldstatus);
        // Fills ProductFacade's @Inject factory fields, which migrateCompleteness reads.
        NamingMgr.injectMembers(pf);
        return pf;
    }
}
