/*
 * Fills a caller-supplied product-to-price mapping with prices that depend on the user's groups,
 * and returns that same mapping. getPrices finds the price type, loads the user's groups once,
 * then checks every product against every group. For each product it keeps whichever price the
 * selection strategy prefers, whether that price was already in the mapping or comes from a group.
 * The overloads without a date delegate with null. The price-tier and refresh methods make no
 * changes.
 */
package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;
import com.cyrinor.beehive.xcs.capi.price.PriceType;
import com.cyrinor.beehive.xcs.capi.price.PriceTypeRegistry;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMapping;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMgr;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceProvider;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceSelectionStrategy;
import com.cyrinor.beehive.xcs.capi.price.UserGroupPrice;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * UserGroup-product price provider.
 *
 */
public class UserGroupProductPriceProviderImpl implements ProductPriceProvider
{
	/**
	 * The user Group manager.
	 */
    @Inject
    private UserGroupMgr userGroupMgr;
    
    /**
     * The price manager.
     */
    @Inject
    private ProductPriceMgr productPriceMgr;

    /**
     * The component manager. 
     */
    @Inject
    private ComponentMgr componentMgr;
    
	/**
	 * @see com.cyrinor.beehive.xcs.capi.price.ProductPriceProvider#getPrices(com.cyrinor.beehive.core.capi.user.User,
     *          com.cyrinor.beehive.xcs.capi.price.ProductPriceMapping,
     *          java.lang.String, com.cyrinor.beehive.xcs.capi.price.PriceType,
     *          com.cyrinor.beehive.xcs.capi.price.ProductPriceSelectionStrategy,
     *          java.util.Date)
	 */
    @Override
    public ProductPriceMapping getPrices(User user, ProductPriceMapping priceMapping, String currency, PriceType priceType, 
            ProductPriceSelectionStrategy selectionStrategy, Date aReferenceDate) throws SystemException
    {
    	// if no type was passed in get the default type
        if (null == priceType)
        {
        	// no type passed in, get it
    		PriceTypeRegistry priceTypeRegistry = (PriceTypeRegistry)componentMgr.getComponent("priceTypeRegistry");
    		// Runs only when the caller passes no price type. The registry is looked up by name on
    		// every such call, so the injected component manager must be set first.
    		priceType = priceTypeRegistry.getDefaultPriceType();	
        }
        // The type name is resolved once, before any loop, and written with every price this
        // method stores.
        String priceTypeName = priceType.getName();
        
        // get the user groups for user, level 2
        ResettableIterator<UserGroup> userGroups = 
				Iterators.createResettableIterator(userGroupMgr.createUserGroupsIterator(user, 
						2));
		
        // has the user any groups?
        if (userGroups.hasNext())
		{
			// iterate over the products first, then over the user groups
	    	Iterator<? extends ProductRef> productRefs = priceMapping.createProductRefsIterator();
	    	// Products are the outer loop so the best group price for one product is settled
	    	// before moving on. The group list is fetched once and shared across all products.
	    	while (productRefs.hasNext())
	    	{
	    		// Every later lookup and write for this pass uses this product reference as its
	    		// key.
	    		ProductRef productRef = productRefs.next();
	    		
	    		// for each product, iterate over the user groups
	    		userGroups.reset();
	    		// The group iterator was used up by the previous product, so it is rewound above.
	    		// Without the reset, only the first product would see any groups.
	    		while (userGroups.hasNext())
	    		{
	    			// Each group is tried in turn. A later group only replaces an earlier group's
	    			// price when the strategy prefers it.
	    			UserGroup userGroup = userGroups.next();
	    			// Looks up the price by product, group ID, group domain and currency. A null
	    			// result means this group has no price for the product, so the group is
	    			// skipped.
	    			UserGroupPrice userGroupPriceObject = productPriceMgr.getUserGroupPrice(productRef,
	    			        userGroup.getID(), userGroup.getDomainID(), currency);

	    			// don't try to get a value from a null price object
	    			if (userGroupPriceObject != null) 
	    			{
	    			    // A stored price record may still have a null value. Such records are
	    			    // skipped so Money is never built from a null amount.
	    			    if (!userGroupPriceObject.getValueNull()) 
	                    {
	                        // The amount is always tagged with the requested currency, so every
	                        // price compared for this product shares one currency.
	                        Money userGroupPrice = new Money(currency, userGroupPriceObject.getValue());
	                        
	                        // The existing price may come from an earlier group or may have been
	                        // in the mapping already. Example: the previous price is 10.00 and the
	                        // group price is 8.00. If the strategy returns a positive result for
	                        // (10.00, 8.00), the 8.00 price replaces it.
	                        Money previousPrice  = priceMapping.getProductPrice(productRef);
	                        
	                        // overwrite only if new one is better
	                        if (previousPrice == null || selectionStrategy.compare(previousPrice, userGroupPrice) > 0)
	                        {
	                            // we have a new price
	                            priceMapping.putProductPrice(productRef, userGroupPrice, 
	                                    userGroupPriceObject.isNetPrice(), priceTypeName);
	                        }
	                    }
	                }
	    		}
	    	}
		}
        else
        {
        	// The user has no groups, so the mapping is returned exactly as it was passed in.
        	Logger.log(LogScope.DEBUG, "xcs", this, "xcs.Debug", "User groups for user '" + user + "' not found.");
        }
    	// The mapping is updated in place, so the caller's object and the return value are the
    	// same instance.
    	return priceMapping;
	}

    /**
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPriceProvider#getPrices(com.cyrinor.beehive.core.capi.user.User,
     *          com.cyrinor.beehive.xcs.capi.price.ProductPriceMapping,
     *          java.lang.String, com.cyrinor.beehive.xcs.capi.price.PriceType,
     *          com.cyrinor.beehive.xcs.capi.price.ProductPriceSelectionStrategy)
     */
    @Override
    public ProductPriceMapping getPrices(User user, ProductPriceMapping priceMapping, String currencyCode, PriceType priceType, 
            ProductPriceSelectionStrategy selectionStrategy) throws SystemException
    {
    	// Forwards to the full overload with a null reference date.
    	return getPrices(user, priceMapping, currencyCode, priceType, selectionStrategy, null);
    }

	/**
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPriceProvider#getPriceTiers(com.cyrinor.beehive.core.capi.user.User,
     *          com.cyrinor.beehive.xcs.capi.price.ProductPriceMapping,
     *          java.lang.String,
     *          com.cyrinor.beehive.xcs.capi.price.ProductPriceSelectionStrategy,
     *          java.util.Date)
     */
    @Override
    public ProductPriceMapping getPriceTiers(User user, ProductPriceMapping priceMapping, String currencyCode, 
            ProductPriceSelectionStrategy selectionStrategy, Date referenceDate) throws SystemException
    {
    	// will not return graduated price tiers
        return priceMapping;
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPriceProvider#getPriceTiers(com.cyrinor.beehive.core.capi.user.User,
     *          com.cyrinor.beehive.xcs.capi.price.ProductPriceMapping,
     *          java.lang.String,
     *          com.cyrinor.beehive.xcs.capi.price.ProductPriceSelectionStrategy)
     */
    @Override
    public ProductPriceMapping getPriceTiers(User user, ProductPriceMapping priceMapping, String currencyCode,
            ProductPriceSelectionStrategy selectionStrategy) throws SystemException
    {
        // delegate without a reference date
        return getPriceTiers(user, priceMapping, currencyCode, selectionStrategy, null);
    }
    
	/**
	 * @see com.cyrinor.beehive.xcs.capi.price.ProductPriceProvider#refreshPrices(java.util.Collection)
	 */
	@Override
	public void refreshPrices(Collection<Product> refreshProducts) throws SystemException
	{
		// will not cache data
	}

}
