package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMgr;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceSelectionStrategy;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceSelectionStrategyImpl;
import com.cyrinor.beehive.xcs.capi.product.AbstractProductChangeListener;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.util.Collection;

/**
 * This listener implementation refreshes the prices of changed products.
 * The object holds the configured product price selection strategy
 * used for the refresh.
 * 
 */
public class PriceProviderProductPriceChangeListener extends AbstractProductChangeListener {

    /**
     * Null until set through the setter. It is kept as a plain string and turned into a strategy
     * object on each notification.
     */
    private String productPriceSelectionStrategy = null;
    
    ProductPriceMgr productPriceMgr = NamingMgr.getManager(ProductPriceMgr.class);

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.xcs.capi.product.AbstractProductChangeListener#notifyProductChange(java.util.Collection)
     */
    @Override
    public void notifyProductChange(Collection<Product> products) {
        
        // Without a configured strategy, refreshPrices receives null as the strategy.
        ProductPriceSelectionStrategy ppss = null;
        if (this.productPriceSelectionStrategy != null) {
        	// A fresh strategy is built per notification, so a value changed through the setter
        	// takes effect with the next change.
        	ppss = new ProductPriceSelectionStrategyImpl(productPriceSelectionStrategy);
        }
        // The whole collection of changed products is refreshed in a single call.
        this.productPriceMgr.refreshPrices(products, ppss);
    }

    /**
     * Return the product price selection strategy
     * @return the product price selection strategy
     */
    public String getProductPriceSelectionStrategy() {
        return this.productPriceSelectionStrategy;
    }

    /**
     * Sets the product price selection strategy
     * @param productPriceSelectionStrategy the product price selection strategy
     */
    public void setProductPriceSelectionStrategy(final String productPriceSelectionStrategy) {
        this.productPriceSelectionStrategy = productPriceSelectionStrategy;
    }
}
