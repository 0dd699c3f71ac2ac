/*
 * Reads one numbered slice of the product table by uuid and wraps each product found in a
 * ProductFacade for the shared PID loop in the base thread. A uuid with no matching product is
 * logged as a warning and returns null. The base loop counts that row but skips it. The class is
 * marked deprecated.
 */
package com.cyrinor.beehive.xcs.dbmigrate.preparer.product.pid;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;
import com.cyrinor.beehive.xcs.internal.product.ProductPOFactory;
import com.cyrinor.beehive.xcs.internal.product.ProductPOKey;

import java.sql.ResultSet;
import java.sql.SQLException;

@Deprecated
class MigrateProductPIDThread extends MigratePIDThreadBase
{

    public MigrateProductPIDThread(int startParam, int endParam)
    {
        super(startParam, endParam);
        // The name encodes the row range, so parallel workers can be told apart in the logs.
        setName("MigrateProductPID_" + startParam + "-" + endParam + "-" + "migrateProduct");
    }

    @Override
    protected String getSQLQuery()
    {
        // rows are numbered in ROWID order so that each thread gets a fixed range
        return
            "SELECT rownumAdded.uuid as productuuid "
            + "FROM "
            + "(    SELECT ROWNUM nr, rowidOrdered.* FROM        "
            + "(        SELECT uuid, ROWID AS rid FROM product ORDER BY ROWID        ) rowidOrdered "
            + ") rownumAdded  WHERE nr BETWEEN ? AND ?";
    }

    @Override
    protected ProductFacade getProductFacade(ResultSet rSet) throws SQLException
    {
        String productID = rSet.getString(1);
        // The factory is looked up again for every row read.
        ProductPOFactory productHome = (ProductPOFactory)NamingMgr.getInstance().lookupFactory(ProductPO.class);
        ProductPO po = productHome.getObjectByPrimaryKey(new ProductPOKey(productID));
        if (po == null) 
            {
            Logger.warn(this, "Can not find a product with uuid: {}. Proceed!", new Object[] { productID });
            return null;
            }
        return new ProductFacade(po);
    }

}
