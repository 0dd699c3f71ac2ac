package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.xcs.capi.price.PriceType;
import com.cyrinor.beehive.xcs.capi.price.PriceTypeRegistry;
import com.cyrinor.beehive.xcs.capi.price.ProductListPrice;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMapping;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceProvider;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceSelectionStrategy;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationMgr;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * This is the default implementation of ProductPriceProvider. It calculates prices <b>only</b>
 * for the list price (price type "ListPrice"). This provider also fallbacks to the
 * default mastered product when the requested product is a product master and the
 * default variation fallback is enabled.
 *
 */
@Deprecated
public class ProductListPriceProviderImpl  
	implements ProductPriceProvider
{
	/** injected product manager */
	@Inject
    private ProductMgr productMgr;
    
	/** injected product variation manager */
	@Inject
	private ProductVariationMgr pvMgr;
    
	/** injected component manager */
	@Inject
	private ComponentMgr componentMgr;

	@Override
	public ProductPriceMapping getPrices(User cUser, ProductPriceMapping aProductPriceMapping,
												String currencyCode, PriceType  priceType,
												ProductPriceSelectionStrategy selectionStrategy)
		throws SystemException
	{
		// Delegates to the dated variant, passing no date.
		return getPrices(cUser, aProductPriceMapping, currencyCode, priceType, selectionStrategy, null);
	}
    
	@Override
	public ProductPriceMapping getPrices(User aUser, ProductPriceMapping productPriceMapping,
	            					   String currencyCode, PriceType priceType,
									   ProductPriceSelectionStrategy selectionStrategy, Date aDate)
		throws SystemException
	{
		// determine priceType
		if (null == priceType)
		{
			// With no price type given, the registry's "ListPrice" type is used. Only its name is
			// used below, as the label on each mapping entry written here.
			PriceTypeRegistry ptr = (PriceTypeRegistry)componentMgr.getComponent("priceTypeRegistry");
			priceType = ptr.getPriceType("ListPrice");
		}
		String priceTypeName = priceType.getName();
	    
		// Each product reference in the mapping is priced on its own; references with no product
		// or no list price are left as they were.
		Iterator productRefs = productPriceMapping.createProductRefsIterator();

		// prepare a list with the list prices
		while ( productRefs.hasNext() )
		{
			ProductRef productRef = (ProductRef)productRefs.next();

			// A product already held by the mapping is used as is. Only a missing one is resolved,
			// and that path may replace a product master with its default variation.
			Product product = productPriceMapping.getProduct(productRef);
			if (product == null)
			{
				product = getProduct(productRef);
			}
			if (product != null)
			{
				// A null result means no list price in this currency, so the reference is skipped.
				ProductListPrice productListPriceObject = product.getListPrice(currencyCode);

				if (productListPriceObject != null)
				{
					Money listPrice = productListPriceObject.getAmount();

					// compare price
					Money previousPrice = productPriceMapping.getProductPrice(productRef);
					// Writes only when no price exists yet, or when the strategy ranks the list
					// price ahead (compare > 0). Ties keep the existing price. The strategy is
					// consulted only when a previous price exists.
					if ( (previousPrice == null) || (selectionStrategy.compare(previousPrice, listPrice) > 0) )
						productPriceMapping.putProductPrice(productRef,listPrice, productListPriceObject.isNetPrice(),priceTypeName);
				}
			}
		}

		// The mapping passed in is changed in place and returned.
		return productPriceMapping;
    
	}
    
	@Override
	public ProductPriceMapping getPriceTiers(User cUser, ProductPriceMapping aProductPriceMapping,
	            				   String currencyCode,
								   ProductPriceSelectionStrategy strategy)
		throws SystemException
	{
		return getPriceTiers(cUser, aProductPriceMapping, currencyCode, strategy, null);
	}

	/**
	 * Price tiers are not supported; the mapping comes back unchanged.
	 */
	@Override
	public ProductPriceMapping getPriceTiers(User cUser, ProductPriceMapping aProductPriceMapping,
	            						   String currencyCode,
										   ProductPriceSelectionStrategy selectionStrategy, Date aDate)
		throws SystemException
	{
		// this implementation does not support price tiers. Just return the mapping
		// as it has been passed in.
		return aProductPriceMapping;
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.xcs.capi.price.ProductPriceProvider#refreshPrices(java.util.Collection)
	 */
	@Override
	public void refreshPrices(Collection<Product> jmsProducts)
		throws SystemException
	{
		// nothing to do
	}


	// get the product for the specified <code>productRef</code>.
	// If the product is a product master and the default variation fallback is enabled,
	// the product master is replaced by the default mastered product.  
	protected Product getProduct(ProductRef aProductRef)
		throws SystemException
	{
		// A null reference, or one that resolves to no product, gives null, and the caller then
		// skips it.
		Product product = null;
		if ( aProductRef != null )
		{
			product = productMgr.getProductByProductRef(aProductRef);

			if ( product != null )
			{
				// If requested product is a product master then get the default product variation (if the fallback is enabled).
				if ( product.isProductMaster() && pvMgr.isDefaultVariationFallbackEnabled() )
				{
					// Fallback case: if the default variation has no mastered product, null is
					// returned instead of the master, so the master gets no price.
					product = product.getDefaultProductVariation().getMasteredProduct();

					if (product == null)
					{
						Logger.log(LogScope.DEBUG, "xcs", this, "xcs.Debug", 
								"<ProductListPriceProviderImpl> No default mastered product found for product master:" + aProductRef );
					}
					else
					{
//		                debug trace
						StringBuffer buf = new StringBuffer();
						buf.append("<ProductListPriceProviderImpl> Using default mastered product:");
						buf.append(product.getProductRef());
						buf.append(" for product master:");
						buf.append(aProductRef);
						Logger.log(LogScope.DEBUG, "xcs", this, "xcs.Debug", buf.toString() );
					}
				}
			}
			else
			{
//                debug trace
				Logger.log(LogScope.DEBUG, "xcs", this, "xcs.Debug", "<ProductListPriceProviderImpl> No product found:" + aProductRef );
			}
		}
	    
		return product;
	}
}
