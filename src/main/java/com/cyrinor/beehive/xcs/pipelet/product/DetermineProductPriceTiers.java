package com.cyrinor.beehive.xcs.pipelet.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMapping;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMgr;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceSelectionStrategy;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceSelectionStrategyImpl;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.util.Collection;
import java.util.Iterator;

/**
 * Adds price tier entries for Product and Products to a ProductPriceMapping, either one passed in
 * or a new one, and puts the result into ProductPriceTiers.
 */
public class DetermineProductPriceTiers extends Pipelet {
    private ProductPriceMgr productPriceMgr;

    /** User for which the prices should be determined */
    public static final String DN_USER = "User";
    
    /** The Product for which the prices should be determined */
    public static final String DN_PRODUCT = "Product";
    
    /** The Products for which the prices should be determined */
    public static final String DN_PRODUCTS = "Products";
    
    /** The ProductPriceSelectionStrategy that shall be used to determine product tier prices. */
    public static final String DN_PRODUCT_PRICE_SELECTION_STRATEGY = "ProductPriceSelectionStrategy";
    
    /** The ProductPriceTiers that should be filled according to the user group and the products. */
    public static final String DN_PRODUCT_PRICE_TIERS = "ProductPriceTiers";
    
    /** This collection already holds some products that shall be extended by tier entries. */
    public static final String DN_PRODUCT_PRICES = "ProductPrices";
    
    /** The name of the strategy to be used to determine product tier prices. */
    public static final String CN_STRATEGY_NAME = "StrategyName";
    
    private String cfg_strategyName = null;
    /**
     * Input parameter for the collection of user groups the user or another relevant user is related to.
     */
    public static final String DN_USER_GROUP_KEY_COLLECTION = "UserGroupKeyCollection";
    
    @Override
	public int execute(final PipelineDictionary dict) throws PipeletExecutionException {
        Collection<String> userGroupKeyCollection = (Collection<String>)dict.get(DN_USER_GROUP_KEY_COLLECTION);
        ProductPriceMapping productPrices = (ProductPriceMapping)dict.get(DN_PRODUCT_PRICES);
        // A mapping passed in is extended as it is. The user group keys from the dictionary are
        // applied only to a newly created mapping.
        if (productPrices == null) {
            productPrices = new ProductPriceMapping();
            if (userGroupKeyCollection != null) {
                productPrices.setUserGroupKeys(userGroupKeyCollection);
            }
        }
        
        ProductPriceSelectionStrategy productPriceSelectionStrategy = (ProductPriceSelectionStrategy)dict.get(DN_PRODUCT_PRICE_SELECTION_STRATEGY);
        if (productPriceSelectionStrategy == null) {
            // The configured strategy name is used only when the dictionary supplies no strategy.
            // A null name means none is configured.
            productPriceSelectionStrategy = new ProductPriceSelectionStrategyImpl(cfg_strategyName);
        }
        
        // Products is consumed here, so a later reader of the same iterator finds it exhausted.
        Iterator<Product> products = (Iterator<Product>)dict.get(DN_PRODUCTS);
        Product product = (Product)dict.get(DN_PRODUCT);
        User user = (User)dict.get(DN_USER);
        if (null == user) {
            throw new PipeletExecutionException ("Mandatory input parameter '"
                    + DN_USER+"' not available in pipeline dictionary.");
        }
        // Entries are keyed by ProductRef. Products already in the mapping, including duplicates
        // within Products, get no second entry.
        if (product != null && productPrices.getEntry(product.getProductRef()) == null) {
            productPrices.createEntry(product);
        }
        if (products != null) {
            while (products.hasNext()) {
                product = products.next();
                if (product != null && productPrices.getEntry(product.getProductRef()) == null) {
                    productPrices.createEntry(product);
                }
            }
        }
        // Currency is taken from the current request, not from the dictionary.
        productPrices = productPriceMgr.getPriceTiers(user, productPrices, Request.getCurrent().getCurrencyCode(), productPriceSelectionStrategy);
        dict.put(DN_PRODUCT_PRICE_TIERS, productPrices);
        return 1;
    }
    
    @Override
    public void init() {
        cfg_strategyName = (String)getConfiguration().get(CN_STRATEGY_NAME);
        // A blank configured name is normalized to null so that it counts as not configured.
        if (cfg_strategyName != null && cfg_strategyName.trim().length() == 0) {
            cfg_strategyName = null;
        }
        try {
            this.productPriceMgr = (ProductPriceMgr)NamingMgr.getInstance().lookupManager("ProductPriceMgr");
        } catch (SystemException re) {
            Logger.error(this, re.getMessage(), re);
        }
        this.productPriceMgr.isProductPriceStrategyAvailable(cfg_strategyName);
    }
}
