package com.cyrinor.beehive.bts.pipelet.orderprocess.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.quantity.QuantityCalculator;
import com.cyrinor.beehive.foundation.quantity.QuantityException;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMapping;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMgr;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceSelectionStrategy;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.util.Collection;

/**
 * This pipelet calculates the single base prices (SingleBasePricePC) for all products in the <code>CalculationTarget</code>.<br>
 * Thereby it uses the given <code>ProductPriceSelectionStrategy</code> and the optional given
 * usergroup keys.<br>
 *
 * The resulting price mapping is stored in at the <code>ProductPrices</code> key in the
 * pipeline dictionary for later use.<br>
 *
 * For all valid product line items the price is taken from the product prices mapping and
 * set as the <code>Product line items base price</code>.<br>
 * <br>
 * <strong>Pipeline dictionary input:</strong><br>
 * <code>ProductPriceSelectionStrategy</code> the price selection strategy.<br>
 * <code>UserGroupKeyCollection</code> optional user group keys.<br>
 * <code>CalculationTarget</code> the <code>LineItemCtnr</code><br>
 * <br>
 * <strong>Pipeline dictionary output:</strong><br>
 * <code>ProductPrices</code>
 *
 */
@Deprecated
public class CalculateProductSingleBasePrices extends CalculationStep
{
/**
 * ProductPriceMgr
 */
private ProductPriceMgr productPriceMgr;

/**
 * QuantityCalculator instance.
 */
private QuantityCalculator quantityCalc = new QuantityCalculator();


/**
 *  Key to access an optional user group collection
 *  in the pipeline dictionary.
 */
public final static String DN_USER_GROUP_KEY_COLLECTION = "UserGroupKeyCollection";


@Override
public void init() throws PipelineInitializationException, SystemException
{
	super.init();
	NamingMgr registry = NamingMgr.getInstance();
	// Looked up once per pipelet instance and reused by every executeTarget call.
	productPriceMgr = (ProductPriceMgr)registry.lookupManager("ProductPriceMgr");
}


@Override
public int executeTarget(PipelineDictionary dictionary, LineItemCtnr aTarget)
	throws SystemException, PipeletExecutionException
{
	 User user;
	 // A container without a user is priced with a newly created User.
	 if(aTarget.getUserNull())
		 user = new User();
	 else
		 user = aTarget.getUser();

	ProductPriceSelectionStrategy selectionStrategy =
		(ProductPriceSelectionStrategy)dictionary.get("ProductPriceSelectionStrategy");
	Collection userGroupKeyCollection =  (Collection)dictionary.get(DN_USER_GROUP_KEY_COLLECTION);

	String currency = Request.getCurrent().getCurrencyCode();
	// The container's purchase currency is overwritten with the request currency before prices are
	// fetched, so both agree afterwards. CheckLineItemCtnrCurrency compares these same two values.
	aTarget.setPurchaseCurrencyCode(currency);

	ProductPriceMapping priceMapping = new ProductPriceMapping();
	if (userGroupKeyCollection != null )
	{
		priceMapping.setUserGroupKeys(userGroupKeyCollection);
	}

	// A resettable iterator lets the second pass below walk the same line items after the first
	// pass has used them up.
	ResettableIterator productLineItems =
		Iterators.createResettableIterator(aTarget.createProductLineItemsIterator());

	// Collect the quantities per product ref; quantities of line items
	// referencing the same product ref are accumulated.
	ProductLineItem productLineItem;
	ProductRef productRef;
	Quantity quantity;
	while(productLineItems.hasNext())
	{
		productLineItem = (ProductLineItem)productLineItems.next();
		productRef = productLineItem.getOfferProductRef();
		quantity = productLineItem.getQuantity();
		// Items with a fixed base price are skipped in both passes. They are neither added to the
		// price request nor given a new price.
		if(!productLineItem.isBasePriceFixed())
		{
			if(productRef !=null && productRef.isAvailable())
			{
				// Example: two line items for the same product ref with quantities 2 and 3 lead to
				// an entry with quantity 5, so prices are looked up for the combined quantity.
				Quantity previousQuantity = priceMapping.getQuantity(productRef);
				if(previousQuantity != null)
				{
					try
					{
						quantity = quantityCalc.add(previousQuantity, quantity);
					}
					catch (QuantityException qex)
					{
						// If the quantities cannot be added, only this line item's own quantity is
						// passed to createEntry.
						Logger.debug(this, qex.getMessage(), qex);
					}
				}
				priceMapping.createEntry(productRef, quantity);
			}
		}
	}

	// Get the prices for the collected products.
	ProductPriceMapping resultMapping =	productPriceMgr.getPrices(
					user, priceMapping, currency,
					"SalePrice", selectionStrategy );

	// The second pass must apply the same filter as the first, so that only refs that were put
	// into priceMapping are read from resultMapping.
	productLineItems.reset();
	while(productLineItems.hasNext())
	{
		productLineItem = (ProductLineItem)productLineItems.next();
		productRef = productLineItem.getOfferProductRef();
		if(!productLineItem.isBasePriceFixed())
		{
			if(productRef !=null && productRef.isAvailable())
			{
				// Set the single price per item.
				productLineItem.setSingleBasePricePC(
						resultMapping.getProductPrice(productRef));
				// The net flag comes from the price found for the ref. It decides later whether
				// CalculateProductPrices and CalculateTax treat the price as net or gross.
				productLineItem.setBasedOnNetPrice(resultMapping.isNetPrice(productRef));
			}
		}
	}

	// Stored for later pipeline steps, in addition to being applied to the line items.
	dictionary.put("ProductPrices", resultMapping);

	return 1;
}

}
