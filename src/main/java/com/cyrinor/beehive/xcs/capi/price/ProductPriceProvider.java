package com.cyrinor.beehive.xcs.capi.price;

import com.cyrinor.beehive.core.capi.common.Provider;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.util.Collection;
import java.util.Date;

/**
 * The Interface <code>ProductPriceProvider</code> must be implemented by
 * any product price provider that implements query functionalities to get
 * product prices. In short, a product price provider allows to get
 * a price for a product for a defined user. The user information are
 * required when there are user dependent prices. <p>
 * A <code>ProductPriceSelectionStrategy</code> allows to select among
 * different prices.<p>
 * A <code>PriceType</code> allows to filter prices by their type.
 */
public interface ProductPriceProvider extends Provider
{

    /**
     * The primary product price provider.
     */
	public static final String PRODUCT_PRICE_PROVIDER_PRIMARY = "ProductPriceProvider_Primary";
    
    /**
     * The first fallback product price provider.
     */
    public static final String PRODUCT_PRICE_PROVIDER_FALLBACK1 = "ProductPriceProvider_Fallback1";
    
    /**
     * The second fallback product price provider.
     */
    public static final String PRODUCT_PRICE_PROVIDER_FALLBACK2 = "ProductPriceProvider_Fallback2";
    
    /**
     * The third fallback product price provider.
     */
    public static final String PRODUCT_PRICE_PROVIDER_FALLBACK3 = "ProductPriceProvider_Fallback3";
    
    /**
     * The fourth fallback product price provider.
     */
    public static final String PRODUCT_PRICE_PROVIDER_FALLBACK4 = "ProductPriceProvider_Fallback4";
    
    /**
     * The fifth fallback product price provider.
     */
    public static final String PRODUCT_PRICE_PROVIDER_FALLBACK5 = "ProductPriceProvider_Fallback5";
    
    /**
     * Get product prices for given products. The returned prices
     * are identified by the price type and a suitable strategy.
     * 
     * @param user The current <code>User</code> to get product prices for
     * @param priceMapping a <code>ProductPriceMapping</code> that will be updated
     *        with the current product prices
     * @param domainID the domainID
     * @param priceType the price type or <code>null</code>
     * @param selectionStrategy a <code>ProductPriceSelectionStrategy</code>
     * 
     * @return a mapping containing the retrieved product prices
     * @throws SystemException
     */
    public ProductPriceMapping getPrices(User user, 
                                         ProductPriceMapping priceMapping, 
                                         String domainID, 
                                         PriceType priceType,
                                         ProductPriceSelectionStrategy selectionStrategy)
    throws SystemException;

    /**
     * Get product prices for given products. The returned prices
     * are identified by the price type and a suitable strategy.
     * 
     * @param user The current <code>User</code> to get product prices for
     * @param priceMapping a <code>ProductPriceMapping</code> that will be updated
     *        with the current product prices
     * @param domainID the domainID
     * @param priceType the price type or <code>null</code>
     * @param selectionStrategy a <code>ProductPriceSelectionStrategy</code>
     * @param validPointInTime a point in time when time dependend <code>ProductPrice</code>needs
     * to be retrieved, <code>null</code> if current point in time should be taken
     * 
     * @return a mapping containing the retrieved product prices
     * @throws SystemException
     */
    public ProductPriceMapping getPrices(User user, 
                                         ProductPriceMapping priceMapping, 
                                         String domainID, 
                                         PriceType priceType,
                                         ProductPriceSelectionStrategy selectionStrategy,
                                         Date validPointInTime)
    throws SystemException;
    
    /**
	 * Get product price tiers for given products. Price tier prices are prices that
	 * depend on the amount of a product that is sold with one order.
	 *  
	 * @param user the current user
	 * @param priceMapping the price mapping to be updated
	 * @param domainID the domainID
     * @param selectionStrategy a <code>ProductPriceSelectionStrategy</code>
	 * @return the product price tiers
	 * @throws SystemException
	 */
	public ProductPriceMapping getPriceTiers(User user,
				 							 ProductPriceMapping priceMapping,
				 							 String domainID,
				 							 ProductPriceSelectionStrategy selectionStrategy)
	throws SystemException;

	/**
     * Get product price tiers for given products. Price tier prices are prices that
     * depend on the amount of a product that is sold with one order.
     * 
     * The point in time is used to validate product prices depending on their validity period.  
     *  
     * @param user the current user
     * @param priceMapping the price mapping to be updated
     * @param domainID the domainID
     * @param selectionStrategy a <code>ProductPriceSelectionStrategy</code>
     * @param validPointInTime a point in time when time dependend <code>ProductPrice</code>needs
     * to be retrieved, <code>null</code> if current point in time should be taken
     * @return the product price tiers
     * @throws SystemException
     */
    public ProductPriceMapping getPriceTiers(User user,
                                             ProductPriceMapping priceMapping,
                                             String domainID,
                                             ProductPriceSelectionStrategy selectionStrategy,
                                             Date validPointInTime)
    throws SystemException;
    
    /**
     * Refresh the prices
     * @param products a list of products to refresh the prices for
     * @throws SystemException
     */
    public void refreshPrices(Collection<Product> products)
    throws SystemException;
}
