/*
 * Reads one numbered slice of the derivedproduct table and wraps each derived product found in a
 * ProductFacade. The base thread binds its start and end to the two placeholders of getSQLQuery.
 * It then calls getProductFacade for each row, and a null result makes it skip that row.
 */
package com.cyrinor.beehive.xcs.dbmigrate.preparer.product.pid;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.internal.product.DerivedProductPO;
import com.cyrinor.beehive.xcs.internal.product.DerivedProductPOFactory;
import com.cyrinor.beehive.xcs.internal.product.DerivedProductPOKey;

import java.sql.ResultSet;
import java.sql.SQLException;

class MigrateDerivedProductPIDThread extends MigratePIDThreadBase
{

    public MigrateDerivedProductPIDThread(int startParam, int endParam)
    {
        super(startParam, endParam);
        // The name carries the row range, so log lines from parallel workers can be told apart.
        setName("MigrateDerivedProductPID_" + startParam + "-" + endParam + "-" + "migrateDerivedProduct");
    }

    @Override
    protected String getSQLQuery()
    {
        // rows are numbered in ROWID order so that each thread gets a fixed range
        return
            "SELECT rownumAdded.baseproductid as productid, rownumAdded.domainid as domainid "
            + "FROM "
            + "( "
            + "SELECT ROWNUM nr, rowidOrdered.* FROM "
            + "( "
            + "   SELECT baseproductid, domainid,  ROWID AS rid FROM derivedproduct ORDER BY ROWID "
            + ") rowidOrdered "
            + ") rownumAdded "
            + "WHERE nr BETWEEN ? AND ?";
    }

    @Override
    protected ProductFacade getProductFacade(ResultSet rSet) throws SQLException
    {
        DerivedProductPOFactory derivedProductFactory = 
            (DerivedProductPOFactory)NamingMgr.getInstance().lookupFactory(DerivedProductPO.class);

        String productID = rSet.getString(1);
        String domainID = rSet.getString(2);
        // The key takes both columns in query order, base product id first and domain id second.
        DerivedProductPO dpPO = derivedProductFactory.getObjectByPrimaryKey(new DerivedProductPOKey(productID, domainID));
        if (dpPO == null) 
            {
            return null;
            }
        return new ProductFacade(dpPO);
    }

}
