/*
 * Migration-only preparer that turns on the active flag of every product set whose allflag column
 * is 1. prepare() does no work and returns false; migrate() loads the matching sets through the
 * product set factory and sets active where it is off.
 */
package com.cyrinor.beehive.xcs.dbmigrate.preparer.productset;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.xcs.internal.productset.ProductSetPO;
import com.cyrinor.beehive.xcs.internal.productset.ProductSetPOFactory;

import java.util.Collection;

public class AllProductsProductSetActiveFlagMigrationPreparer extends Preparer
{

    private ProductSetPOFactory productSetPOFactory;
    
    public AllProductsProductSetActiveFlagMigrationPreparer()
    {
        // The factory is looked up from the naming manager once per instance and reused by
        // migrate().
        productSetPOFactory = (ProductSetPOFactory)NamingMgr.getInstance().lookupFactory(ProductSetPO.class);
    }
    
    @Override
    public boolean prepare()
    {
        return false;
    }

    @Override
    public boolean migrate()
    {
        Collection<ProductSetPO> allProductsProductSets = productSetPOFactory.getObjectsBySQLWhere("allflag = 1");
        for(ProductSetPO allProductsProductSet : allProductsProductSets)
        {
            if(!allProductsProductSet.isActive())
            {
                allProductsProductSet.setActive(true);
            }
        }
        return true;
    }

}
