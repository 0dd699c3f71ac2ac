/*
 * Fetches a stored price object for a product. The given class name is matched against four price
 * classes, and that class's factory is looked up through NamingMgr. The object is then fetched by
 * a compound primary key. List and cost prices are keyed by product UUID and currency only, so
 * domainid is not used for them. Derived prices add domainid to the key. Any other class name
 * raises an ORMException.
 */
package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceQueryProvider;

/**
 * This class implements the interface {@link ProductPriceQueryProvider}.
 */
public class ProductPriceQueryProviderImpl implements ProductPriceQueryProvider
{

    /**
     * This method returns a <code>ProductListPricePO</code>, <code>DerivedProductListPricePO</code>,
     * <code>ProductCostPricePO</code> or <code>DerivedProductCostPricePO</code> object,
     * depending on the given class name.
     * 
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPriceQueryProvider#create(java.lang.String,
     *      java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public Object create(String productUUID, String domainid, String currency, String className)
    {
        // The name is compared with Class.getName, so className must be the fully qualified name.
        // A null className matches no branch and ends at the exception.
        if (ProductListPricePO.class.getName().equals(className))
        {
            ProductListPricePOFactory f = (ProductListPricePOFactory) NamingMgr.getInstance().lookupFactory(
                            ProductListPricePO.class);

            return f.getObjectByPrimaryKey(new ProductListPricePOKey(productUUID, currency));
        }
        else if (DerivedProductListPricePO.class.getName().equals(className))
        {
            DerivedProductListPricePOFactory f = (DerivedProductListPricePOFactory) NamingMgr.getInstance()
                            .lookupFactory(DerivedProductListPricePO.class);

            // Unlike the base list price key, this key includes domainid between product and
            // currency.
            return f.getObjectByPrimaryKey(new DerivedProductListPricePOKey(productUUID, domainid, currency));
        }
        else if (ProductCostPricePO.class.getName().equals(className))
        {
            ProductCostPricePOFactory f = (ProductCostPricePOFactory) NamingMgr.getInstance().lookupFactory(
                            ProductCostPricePO.class);

            return f.getObjectByPrimaryKey(new ProductCostPricePOKey(productUUID, currency));
        }
        else if (DerivedProductCostPricePO.class.getName().equals(className))
        {
            DerivedProductCostPricePOFactory f = (DerivedProductCostPricePOFactory) NamingMgr.getInstance()
                            .lookupFactory(DerivedProductCostPricePO.class);

            // This key includes the domain, like the derived list price key.
            return f.getObjectByPrimaryKey(new DerivedProductCostPricePOKey(productUUID, domainid, currency));
        }

        // Reached for any class name other than the four above, including null.
        throw new ORMException("Unsupported class '" + className + "'!");
    }
}
