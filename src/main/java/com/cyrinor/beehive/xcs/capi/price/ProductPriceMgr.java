package com.cyrinor.beehive.xcs.capi.price;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.util.ResettableIterator;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.util.Collection;
import java.util.Date;
import java.util.Set;

/**
 * The Interface <code>ProductPriceMgr</code> must be implemented from the
 * <code>PriceMgr</code> that implements price functionality which is required
 * from the storefront. In short, a price mgr with this interface allows to
 * get a price for a product for a defined user. The user information are
 * required when there are user dependent prices. <p>
 * A <code>ProductPriceSelectionStrategy</code> allows to select among
 * different prices.
 */
public interface ProductPriceMgr extends Manager
{

	/** The <code>REGISTRY_NAME</code> is used to bind this Collaboration API
	 *  to a naming space.
	 */
	String REGISTRY_NAME = "ProductPriceMgr";

	/**
	 * Get product prices for given products for all price types available.
	 * 
	 * @param user The current <code>User</code> to get product prices for
	 * @param priceMapping a <code>ProductPriceMapping</code> that will be updated
	 *        with the current product prices
	 * @param currencyCode the currency code
	 * @param priceTypeRegistryName the registry name of the price type
	 * 
	 * @return a mapping containing the retrieved product prices
	 * @throws SystemException
	 */
	public ProductPriceMapping getPrices(User user, 
										 ProductPriceMapping priceMapping, 
										 String currencyCode, 
										 String priceTypeRegistryName)
	throws SystemException;

	/**
	 * Get product prices for given products for all price types available and 
	 * according to the given <code>validPointInTime</code>.
	 * 
	 * @param user The current <code>User</code> to get product prices for
	 * @param priceMapping a <code>ProductPriceMapping</code> that will be updated
	 *        with the current product prices
	 * @param currencyCode the currency code
	 * @param priceTypeRegistryName the registry name of the price type
	 * @param validPointInTime a point in time when time dependend <code>ProductPrice</code>needs
	 * to be retrieved, <code>null</code> if current point in time should be taken
	 * 
	 * @return a mapping containing the retrieved product prices
	 * @throws SystemException
	 */
	public ProductPriceMapping getPrices(User user, 
				 					 	 ProductPriceMapping priceMapping, 
				 					 	 String currencyCode, 
				 					 	 String priceTypeRegistryName,
                                         Date validPointInTime)
	throws SystemException;
	
	/**
	 * Get product prices for given products for all price types available.
	 * The <code>selectionStrategy</code> is used to determine, which of multiple, 
	 * available sources of <code>ProductPrice</code> is chosen.
	 * 
	 * @param user The current <code>User</code> to get product prices for
	 * @param priceMapping a <code>ProductPriceMapping</code> that will be updated
	 *        with the current product prices
	 * @param currencyCode the currency code
	 * @param priceTypeRegistryName the registry name of the price type
	 * @param selectionStrategy a <code>ProductPriceSelectionStrategy</code>
	 * 
	 * @return a mapping containing the retrieved product prices
	 * @throws SystemException
	 */
	public ProductPriceMapping getPrices(User user, 
										 ProductPriceMapping priceMapping, 
										 String currencyCode, 
										 String priceTypeRegistryName,
										 ProductPriceSelectionStrategy selectionStrategy)
	throws SystemException;

	/**
	 * Get product prices for given products for all price types available and 
	 * according to the given <code>validPointInTime</code>.
	 * The <code>selectionStrategy</code> is used to determine, which of multiple, 
	 * available sources of <code>ProductPrice</code> is chosen.
	 * 
	 * @param user The current <code>User</code> to get product prices for
	 * @param priceMapping a <code>ProductPriceMapping</code> that will be updated
	 *        with the current product prices
	 * @param currencyCode the currency code
	 * @param priceTypeRegistryName the registry name of the price type
	 * @param selectionStrategy a <code>ProductPriceSelectionStrategy</code>
	 * @param validPointInTime a point in time when time dependend <code>ProductPrice</code>needs
	 * to be retrieved, <code>null</code> if current point in time should be taken
	 * 
	 * @return a mapping containing the retrieved product prices
	 * @throws SystemException
	 */
	public ProductPriceMapping getPrices(User user, 
				 						 ProductPriceMapping priceMapping, 
				 						 String currencyCode, 
				 						 String priceTypeRegistryName,
				 						 ProductPriceSelectionStrategy selectionStrategy,
                                         Date validPointInTime)
	throws SystemException;

	/**
     * Get product prices for given product for all price types available and 
     * according to the given quantity.
	 * 
     * @param user The current <code>User</code> to get product prices for
     * @param productRef the product reference
     * @param quantity the quantity
     * @param currencyCode the currency code
     * @param priceTypeRegistryName the registry name of the price type
     * 
     * @return a mapping containing the retrieved product prices
	 * @throws SystemException
	 */
	public ProductPriceMapping getPrice(User user, 
			 							ProductRef productRef,
			 							Quantity quantity,
			 							String currencyCode, 
			 							String priceTypeRegistryName)
	throws SystemException;

	/**
     * Get product prices for given product for all price types available and 
     * according to the given quantity and <code>validPointInTime</code>.
     * 
     * @param user The current <code>User</code> to get product prices for
     * @param productRef the product reference
     * @param quantity the quantity
     * @param currencyCode the currency code
     * @param priceTypeRegistryName the registry name of the price type
     * @param validPointInTime a point in time when time dependend <code>ProductPrice</code> needs
     * to be retrieved, <code>null</code> if current point in time should be taken
     * 
     * @return a mapping containing the retrieved product prices
     * @throws SystemException
     */
    public ProductPriceMapping getPrice(User user, 
                                        ProductRef productRef,
                                        Quantity quantity,
                                        String currencyCode, 
                                        String priceTypeRegistryName, 
                                        Date validPointInTime)
    throws SystemException;

    /**
     * Finds product price ranges for a given price mapping according to the given price type.
     * @param user                   The current <code>User</code> to get product prices for.
     * @param priceMapping           A <code>ProductPriceMapping</code> that will be updated
     *                               with the current product prices.
     * @param currencyCode           The currency code for the price range to be found.
     * @param priceType              The <code>PriceType</code> object that shall be used to determine price ranges.
     * @param selectionStrategy      A <code>ProductPriceSelectionStrategy</code> to determine the price ranges with.
     * @param rangeStrategy          A <code>ProductPriceRangeStrategy</code> defining how to determine the price range.
     * @param validPointInTime       a point in time when time dependent <code>ProductPrice</code> needs
     *                               to be retrieved, <code>null</code> if current point in time should be taken
     * @return a range of product prices
     */
    public ProductPriceRangeEntry getPriceRange(User user,
                                                ProductPriceMapping priceMapping,
                                                String currencyCode,
                                                PriceType priceType,
                                                ProductPriceSelectionStrategy selectionStrategy,
                                                ProductPriceRangeStrategy rangeStrategy, 
                                                Date validPointInTime);

    /**
     * Finds product price ranges for a price mapping according to the given currency. 
     * @param user                   The current <code>User</code> to get product prices for.
     * @param priceMapping           A <code>ProductPriceMapping</code> that will be updated
     *                               with the current product prices.
     * @param currencyCode           The currency code for the price range to be found.
     * @param priceTypeRegistryName  The registry name of the price type.
     * @param selectionStrategy      A <code>ProductPriceSelectionStrategy</code> to determine the price ranges with.
     * @param rangeStrategy          A <code>ProductPriceRangeStrategy</code> defining how to determine the price range.
     * @param validPointInTime       a point in time when time dependent <code>ProductPrice</code> needs
     *                               to be retrieved, <code>null</code> if current point in time should be taken
     * @return a range of product prices
     */
    public ProductPriceRangeEntry getPriceRange(User user,
                                                ProductPriceMapping priceMapping,
                                                String currencyCode,
                                                String priceTypeRegistryName,
                                                ProductPriceSelectionStrategy selectionStrategy,
                                                ProductPriceRangeStrategy rangeStrategy, 
                                                Date validPointInTime);

    /**
     * Finds product price ranges for a price mapping according to the given currency
     * using the default selection strategy. 
     * @param user                   The current <code>User</code> to get product prices for.
     * @param priceMapping           A <code>ProductPriceMapping</code> that will be updated
     *                               with the current product prices.
     * @param currencyCode           The currency code for the price range to be found.
     * @param priceTypeRegistryName  The registry name of the price type.
     * @param rangeStrategy          A <code>ProductPriceRangeStrategy</code> defining how to determine the price range.
     * @param validPointInTime       a point in time when time dependent <code>ProductPrice</code> needs
     *                               to be retrieved, <code>null</code> if current point in time should be taken
     * @return a range of product prices
     */
    public ProductPriceRangeEntry getPriceRange(User user,
                                                ProductPriceMapping priceMapping,
                                                String currencyCode,
                                                String priceTypeRegistryName,
                                                ProductPriceRangeStrategy rangeStrategy, 
                                                Date validPointInTime);

    /**
     * Finds product price ranges for a price mapping according to the given currency. 
     * @param user                   The current <code>User</code> to get product prices for.
     * @param priceMapping           A <code>ProductPriceMapping</code> that will be updated
     *                               with the current product prices.
     * @param currencyCode           The currency code for the price range to be found.
     * @param priceTypeRegistryName  The registry name of the price type.
     * @param selectionStrategy      A <code>ProductPriceSelectionStrategy</code> to determine the price ranges with.
     * @param rangeStrategy          A <code>ProductPriceRangeStrategy</code> defining how to determine the price range.
     * @return a range of product prices
     */
    public ProductPriceRangeEntry getPriceRange(User user,
                                                ProductPriceMapping priceMapping,
                                                String currencyCode,
                                                String priceTypeRegistryName,
                                                ProductPriceSelectionStrategy selectionStrategy,
                                                ProductPriceRangeStrategy rangeStrategy);

    /**
     * Finds product price ranges for a price mapping according to the given currency
     * using the default selection strategy. 
     * @param user                   The current <code>User</code> to get product prices for.
     * @param priceMapping           A <code>ProductPriceMapping</code> that will be updated
     *                               with the current product prices.
     * @param currencyCode           The currency code for the price range to be found.
     * @param priceTypeRegistryName  The registry name of the price type.
     * @param rangeStrategy          A <code>ProductPriceRangeStrategy</code> defining how to determine the price range.
     * @return a range of product prices
     */
    public ProductPriceRangeEntry getPriceRange(User user,
                                                ProductPriceMapping priceMapping,
                                                String currencyCode,
                                                String priceTypeRegistryName,
                                                ProductPriceRangeStrategy rangeStrategy);

	/**
	 * Get product price tiers for given products. Price tier prices are prices that
	 * depend on the amount of a product that is sold with one order.
	 *  
	 * @param user the current user
	 * @param priceMapping the price mapping to be updated
	 * @param currencyCode the currency code
	 * @return the product price tiers
	 * @throws SystemException
	 */
	public ProductPriceMapping getPriceTiers(User user,
											 ProductPriceMapping priceMapping,
											 String currencyCode)
	throws SystemException;

    /**
     * Get product price tiers for given products. Price tier prices are prices that
     * depend on the amount of a product that is sold with one order,
     * at the point in time <code>validPointInTime</code>.
     *  
     * @param user the current user
     * @param priceMapping the price mapping to be updated
     * @param currencyCode the currency code
     * @param validPointInTime a point in time when time dependend <code>ProductPrice</code>needs
     * to be retrieved, <code>null</code> if current point in time should be taken
     * @return the product price tiers
     * @throws SystemException
     */
    public ProductPriceMapping getPriceTiers(User user,
                                             ProductPriceMapping priceMapping,
                                             String currencyCode,
                                             Date validPointInTime)
    throws SystemException;

    /**
     * Get product price tiers for given products. Price tier prices are prices that
     * depend on the amount of a product that is sold with one order.
     *  
     * @param user the current user
     * @param priceMapping the price mapping to be updated
     * @param currencyCode the currency code
     * @param selectionStrategy a <code>ProductPriceSelectionStrategy</code>
     * @param validPointInTime a point in time when time dependend <code>ProductPrice</code>needs
     * to be retrieved, <code>null</code> if current point in time should be taken
     * @return the product price tiers
     * @throws SystemException
     */
    public ProductPriceMapping getPriceTiers(User user,
                                             ProductPriceMapping priceMapping,
                                             String currencyCode,
                                             ProductPriceSelectionStrategy selectionStrategy,
                                             Date validPointInTime)
    throws SystemException;
    
    /**
     * Get product price tiers for given products. Price tier prices are prices that
     * depend on the amount of a product that is sold with one order.
     *  
     * @param user the current user
     * @param priceMapping the price mapping to be updated
     * @param currencyCode the currency code
     * @param selectionStrategy a <code>ProductPriceSelectionStrategy</code>
     * @return the product price tiers
     * @throws SystemException
     */
    public ProductPriceMapping getPriceTiers(User user,
											 ProductPriceMapping priceMapping,
											 String currencyCode,
											 ProductPriceSelectionStrategy selectionStrategy)
	throws SystemException;
	
	
    /**
     * Refresh the prices
     * @param products a list of products to refresh the prices for
     * @throws SystemException
     */
    public void refreshPrices(Collection<Product> products)
    throws SystemException;

    /**
     * Refresh the prices
     * @param products a list of products to refresh the prices for
     * @param strategy a strategy how to resolve the prices, or <code>null</code>
     *        if the default strategy should be chosen
     * @throws SystemException
     */
    public void refreshPrices(Collection<Product> products,
                              ProductPriceSelectionStrategy strategy)
    throws SystemException;

    /**
     * Get the existing strategy names for this price manager
     *
     * @return a <code>Set</code> of strategy names
     */
    public Set<String> getProductPriceSelectionStrategies();

    /**
     * Check to see if a price selection strategy is available
     *
     * @param strategyName the strategy name
     * @return <code>true</code> if the strategy is available for the
     *      price manager, else <code>false</code>
     * @throws SystemException
     */
    public boolean isProductPriceStrategyAvailable(String strategyName) throws SystemException;
    
    /**
     * Creates a new <code>UserGroupPrice</code>.
     * 
     * @param productRef the <code>ProductRef</code> the UserGroupPrice is tied to.
     * @param userGroupID the ID of the <code>UserGroup</code> the UserGroupPrice
     *            is tied to.
     * @param userGroupDomainID the domain ID of the <code>UserGroup</code> the UserGroupPrice is  
     *            tied to.
     * @param currencyCode the currency code
     * @return the created <code>UserGroupPrice</code>
     * @throws SystemException 
     * @throws CreateException 
     */
    public UserGroupPrice createUserGroupPrice(ProductRef productRef, 
                                               String userGroupID,
                                               String userGroupDomainID, 
                                               String currencyCode) 
    throws SystemException, CreateException;

    /**
     * Creates a new <code>UserGroupPrice</code>.
     * 
     * @param productSKU the product SKU for the <code>ProductRef</code> 
     *            the UserGroupPrice is tied to.
     * @param productDomainName the name of the Domain the <code>ProductRef</code> 
     *            the UserGroupPrice is tied to is a member of.
     * @param userGroupID the ID of the <code>UserGroup</code> the UserGroupPrice
     *            is tied to.
     * @param userGroupDomainID the domain ID of the <code>UserGroup</code> the UserGroupPrice is  
     *            tied to.
     * @param currencyCode the currency code
     * @return the created <code>UserGroupPrice</code>
     * @throws SystemException 
     * @throws CreateException 
     */
    public UserGroupPrice createUserGroupPrice(String productSKU, 
                                               String productDomainName,
                                               String userGroupID, 
                                               String userGroupDomainID, 
                                               String currencyCode) 
    throws SystemException, CreateException;
    
    /**
     * Removes all <code>UserGroupPrice</code>s that are assigned to the 
     * <code>ProductRef</code>.
     * 
     * @param productRef all UserGroupPrices tied to this ProductRef will be removed
     * @throws SystemException 
     * @throws RemoveException 
     */
    public void removeUserGroupPrices(ProductRef productRef) 
    throws SystemException, RemoveException;
    
    /**
     * Removes the <code>UserGroupPrice</code> that are assigned to the 
     * <code>ProductRef</code> and belong to the <code>UserGroup</code>.
     * 
     * @param productRef decides which UserGroupPrice will be removed
     * @param userGroupID decides which UserGroupPrice will be removed
     * @param userGroupDomainID decides which UserGroupPrice will be removed 
     * @param currencyCode the currency code
     * @throws SystemException 
     * @throws RemoveException 
     */
    public void removeUserGroupPrice(ProductRef productRef, 
                                     String userGroupID,
                                     String userGroupDomainID, 
                                     String currencyCode)
    throws SystemException, RemoveException;

    /**
     * Removes the <code>UserGroupPrice</code> that are assigned to the
     * product and belong to the user group.
     * 
     * @param productSKU the product SKU which decides which 
     *      <code>UserGroupPrice</code> will be removed.
     * @param productDomainName the name of the domain the product is a member of.
     * @param userGroupID decides which UserGroupPrice will be removed.
     * @param userGroupDomainID decides which UserGroupPrice will be removed.
     * @param currencyCode the currency code
     * @throws SystemException 
     * @throws RemoveException 
     */
    public void removeUserGroupPrice(String productSKU, 
                                     String productDomainName, 
                                     String userGroupID,
                                     String userGroupDomainID, 
                                     String currencyCode)
    throws SystemException, RemoveException;

    /**
     * Removes the given <code>UserGroupPrice</code>.
     * 
     * @param price the price to remove
     * @throws SystemException	when an unknown error occurs
     * @throws RemoveException when the object can not be removed
     */
    public void removeUserGroupPrice(UserGroupPrice price) 
    throws SystemException, RemoveException;
    
    /**
     * @param productRef a <code>ProductRef</code>
     * @return the <code>ResettableIterator</code> for all associated
     *      UserGroupPrices
     * @throws SystemException 
     */
    public ResettableIterator createUserGroupPricesIterator(ProductRef productRef) 
    throws SystemException;
    
    /**
     * @param productSKU the product SKU which together with its domain ID identifies
     *      the product
     * @param productDomainName the name of the domain the product is a member of 
     * @return the <code>ResettableIterator</code> for all associated
     *      UserGroupPrices
     * @throws SystemException 
     */
    public ResettableIterator createUserGroupPricesIterator(String productSKU, 
                                                            String productDomainName) 
    throws SystemException;
    
    /**
     * @param productRef a <code>ProductRef</code>
     * @param userGroupID the ID of the <code>UserGroup</code>
     * @param userGroupDomainID the domain ID of the <code>UserGroup </code>.
     * @param currencyCode the currency code
     * @return the <code>UserGroupPrice</code> for this
     *         <code>ProductRef</code> and belong to the <code>UserGroup</code>
     */
    public UserGroupPrice getUserGroupPrice(ProductRef productRef, 
                                            String userGroupID, 
                                            String userGroupDomainID,
                                            String currencyCode) ;

    /**
     * @param productSKU the product SKU which together with its domain ID identifies
     *      the product
     * @param productDomainName the name of the domain the product is a member of 
     * @param userGroupID the ID of the <code>UserGroup</code>
     * @param userGroupDomainID the domain ID of the <code>UserGroup </code>.
     * @param currencyCode the currency code
     * @return the <code>UserGroupPrice</code> for this
     *         product and belong to the user group.
     */
    public UserGroupPrice getUserGroupPrice(String productSKU, 
                                            String productDomainName, 
                                            String userGroupID,
                                            String userGroupDomainID,
                                            String currencyCode) ;

    /**
     * Creates a scaled price for a given product and a given user group.
     * 
     * @param productRef Product reference
     * @param userGroup User group
     * @param currencyCode the currency code
     * @return A scaled price
     * @throws SystemException	when an unknown error occurs
     * @throws CreateException
     */
    public ScaledPrice createScaledPrice(ProductRef productRef,
                                         UserGroup userGroup,
                                         String currencyCode)
    throws SystemException, CreateException;

    /**
     * Removes all scaled prices that are available for a given product.
     *
     * @param productRef a <code>ProductRef</code>
     * @throws SystemException
     * @throws RemoveException
     */
    public void removeScaledPrices(ProductRef productRef)
    throws SystemException, RemoveException;

    /**
     * Removes selected scaled price from the persistent storage.
     *
     * @param productRef a <code>ProductRef</code>
     * @param userGroup User group
     * @param currencyCode the currency code
     * @throws SystemException
     * @throws RemoveException
     */
    public void removeScaledPrice(ProductRef productRef,
                                  UserGroup userGroup,
                                  String currencyCode)
    throws SystemException, RemoveException;

    /**
     * Removes selected scaled price from the persistent storage.
     *
     * @param scaledPrice the selected <code>ScaledPrice</code>
     * @throws SystemException
     * @throws RemoveException
     */
    public void removeScaledPrice(ScaledPrice scaledPrice)
    throws SystemException, RemoveException;

    /**
     * Provides an iterator over all available <code>ScaledPrices</code> of
     * a <code>Product</code>.
     *
     * @param productRef a <code>ProductRef</code>
     * @return Returns an iterator over all available <code>ScaledPrices</code> of
     * a <code>Product</code>
     * @throws SystemException
     */
    public ResettableIterator createScaledPricesIterator(ProductRef productRef)
    throws SystemException;

    /**
     * Returns a scaled price for a given product and a given user group.
     * 
     * @param productRef a <code>ProductRef</code>
     * @param userGroup a <code>UserGroup</code>
     * @param currencyCode the currency code
     * @return A scaled price
     * @throws SystemException
     */
    public ScaledPrice getScaledPrice(ProductRef productRef, 
                                      UserGroup userGroup,
                                      String currencyCode)
    throws SystemException;
    
    /**
     * Creates, assigns and stores a price in the specified Product.
     *
     * @param product the Product to create and assign the price to
     * @param price the price to store
     * @return the created list price
     * @throws SystemException	when an unknown error occurs
     */
    public ProductListPrice createProductListPrice(Product product, Money price) 
    throws SystemException;
    
    /**
     * Updates the <b>ProductListPrice</b> assigned to the specified Product 
     * with the provided price.
     *
     * If no ProductListPrice is assigned to the Product, a new ProductListPrice
     * is created. Otherwise an existing ProductListPrice is updated.
     *
     * @param product the Product to create and assign the price to
     * @param price the price to store
     * @return the price that was stored for the product
     */
    public ProductListPrice updateProductListPrice(Product product, Money price);
    
    /**
     * Removes the ProductListPrice from persistence storage.
     * 
     * @param productListPrice the item price to remove
     * @throws SystemException	when an unknown error occurs
     * @throws RemoveException when the object can not be removed
     */
    public void remove(ProductListPrice productListPrice)
    throws SystemException, RemoveException;
    
    /**
     * Copies all list prices from source product to target product.
     *
     * @param sourceProduct the source product 
     * @param targetProduct the target product
     * @throws SystemException	when an unknown error occurs
     */
    public void copyAllProductListPrices(Product sourceProduct, Product targetProduct)
    throws SystemException;
    
    /**
     * Creates, assigns and stores a product cost price in the specified Product.
     * 
     * @param product where the cost price will be stored 
     * @param price the price to store
     * @return the created cost price
     * @throws SystemException	when an unknown error occurs
     */
    public ProductCostPrice createProductCostPrice(Product product, Money price) 
    throws SystemException;

    /**
     * Updates the <b>ProductCostPrice</b> assigned to the specified Product with 
     * the provided price.
     * 
     * If no ProductCostPrice is assigned to the Product, a new ProductCostPrice 
     * is created. Otherwise an existing ProductCostPrice is updated.
     *
     * @param product the Product to create and assign the price to
     * @param price the price to store
     * @return the price that was stored for the product
     */
    public ProductCostPrice updateProductCostPrice(Product product, Money price);
    
    /**
     * Removes the ProductCostPrice from persistence storage.
     * 
     * @param productCostPrice the cost price to remove
     * @throws SystemException	when an unknown error occurs
     * @throws RemoveException when the object can not be removed
     */
    public void remove(ProductCostPrice productCostPrice)
    throws SystemException, RemoveException;
    
    /**
     * Copies all cost prices from source product to target product.
     *
     * @param sourceProduct the source product 
     * @param targetProduct the target product
     * @throws SystemException	when an unknown error occurs
     */
    public void copyAllProductCostPrices(Product sourceProduct, Product targetProduct)
    throws SystemException;
    
}
