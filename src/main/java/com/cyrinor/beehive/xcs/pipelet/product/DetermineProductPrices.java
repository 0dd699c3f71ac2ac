/*
 * Collects products from the dictionary's "Product", "Products" and "Hotdeals" entries into a new
 * ProductPriceMapping and asks ProductPriceMgr to price them for the dictionary's "CurrentUser" in
 * the current request's currency. The result is stored under "ProductPrices". A selection strategy
 * from the dictionary is used if present, otherwise one is built from the configured strategy
 * name. The manager is looked up in the constructor, and init then reads the strategy name and
 * passes it to the manager.
 */
package com.cyrinor.beehive.xcs.pipelet.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMapping;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMgr;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceSelectionStrategy;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceSelectionStrategyImpl;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class DetermineProductPrices extends Pipelet {
    /**
     * The productPriceMgr.
     */
    private ProductPriceMgr productPriceMgr;

    /**
     * The configured price group fallback strategy name. This field is <code>null</code>
     * if no concrete name has been configured.
     */
    private String configuredStrategyName = null;
    /**
     * The pipeline dictionary key for the collection of {@link String}s describing
     * relevant user groups considered when determining the relevant {@link ProductPrice}
     * entries of the {@link ProductPriceMapping}. The collection should contain those {@link String}s
     * only that reflect the current user and/or the current session.
     */
    public static final String DN_USER_GROUP_KEY_COLLECTION = "UserGroupKeyCollection";
    /**
     * The price type name is optional, and a missing one is passed to getPrices as null.
     */
    public static final String DN_PRICE_TYPE_NAME = "PriceTypeName";
    
    public DetermineProductPrices() {
        try {
            // A failed lookup is only logged, and productPriceMgr stays null.
            this.productPriceMgr = (ProductPriceMgr)NamingMgr.getInstance().lookupManager(
                    "ProductPriceMgr");
        } catch (SystemException re) {
            Logger.error(this, re.getMessage(), re);
        }
    }

    /**
     * init method.
     */
    @Override
	public void init() throws PipelineInitializationException, SystemException
    {
        // A blank name is normalised to null. For example, "  " becomes null and behaves like an
        // unconfigured name.
        this.configuredStrategyName = (String)this.getConfiguration().get("StrategyName");
        if (this.configuredStrategyName != null && this.configuredStrategyName.trim().length() == 0)
        {
            this.configuredStrategyName = null;
        }
        this.productPriceMgr.isProductPriceStrategyAvailable(this.configuredStrategyName);
    }

    @Override
	public int execute(final PipelineDictionary dict) throws SystemException, PipeletExecutionException {
        // The user key is "CurrentUser", and a missing user throws instead of returning a result
        // code.
        User user = (User)dict.get("CurrentUser");
        if (user == null) {
            throw new PipeletExecutionException("User not found in dictionary.");
        }

        ProductPriceSelectionStrategy selectionStrategy = (ProductPriceSelectionStrategy)dict.get("ProductPriceSelectionStrategy");
        // A strategy placed in the dictionary overrides the configured name for this call.
        if (selectionStrategy == null) {
            selectionStrategy = new ProductPriceSelectionStrategyImpl(this.configuredStrategyName);
        }

        String priceTypeName = (String)dict.get(DN_PRICE_TYPE_NAME);
        
        Product product = (Product)dict.get("Product");
        // Both iterators are consumed here, so they are exhausted for any later pipelet.
        Iterator products = (Iterator)dict.get("Products");
        Iterator hotdeals = (Iterator)dict.get("Hotdeals");
        // Only a non-null collection is applied to the mapping.
        Collection userGroupKeyCollection = (Collection)dict.get(DN_USER_GROUP_KEY_COLLECTION);
        
        ProductPriceMapping priceMapping = new ProductPriceMapping();
        if (userGroupKeyCollection != null) {
            priceMapping.setUserGroupKeys(userGroupKeyCollection);
        }
    

        boolean entryCreated = false;

        if (product != null) {
            priceMapping.createEntry(product);
            entryCreated = true;
        }

        if (products != null) {
            while (products.hasNext()) {
                try {
                    Object obj = products.next();
                    // Elements that are not products are skipped silently.
                    if (obj instanceof Product) {
                        product = (Product)obj;
                        priceMapping.createEntry(product);
                        entryCreated = true;
                    }
                } catch (NoSuchElementException nsee) {
                    Logger.error(this, nsee.getMessage(), nsee);
                }
            }
        }

        if (hotdeals != null) {
            while (hotdeals.hasNext()) {
                // Hotdeal elements are cast directly, so a non-product element throws
                // ClassCastException.
                product = (Product)hotdeals.next();
                priceMapping.createEntry(product);
                entryCreated = true;
            }
        }

        // An empty mapping is only logged at debug level and is still passed to the manager.
        if (!entryCreated) {
            Logger.debug(this, "Price map not initialized");
        }

        ProductPriceMapping result = null;
        // The currency code is taken from the current request, not from the dictionary.
        result = this.productPriceMgr.getPrices(user, priceMapping, Request.getCurrent().getCurrencyCode(), priceTypeName, selectionStrategy);
        dict.put("ProductPrices", result);
        return 1;
    }
}
