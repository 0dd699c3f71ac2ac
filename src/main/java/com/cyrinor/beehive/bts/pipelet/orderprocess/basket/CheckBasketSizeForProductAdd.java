package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketMgr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * Check the size of the basket before adding products to it.
 * 
 */
@SuppressWarnings({"deprecation", "javadoc"})
@Deprecated
public class CheckBasketSizeForProductAdd extends Pipelet {

	private BasketMgr basketMgr;

	@Override
	public void init() throws PipelineInitializationException, SystemException {

		NamingMgr registry = NamingMgr.getInstance();
		this.basketMgr = (BasketMgr) registry.lookupManager("BasketMgr");
	}

	public int execute(PipelineDictionary pDictionary) throws SystemException,
			PipeletExecutionException {

		// load params
		Basket basket = (Basket) pDictionary.get("Basket");
		if (basket == null) {
			throw new PipeletExecutionException("No basket found in dictionary.");
		}
		// get number of max configurable items of basket from given domain
		int maxBasketItems = basketMgr.getMaxBasketItemSize(basket.getDomain());

		// get number of actual items of basket
		int numBasketItems = basket.getProductLineItemsCount();

		// get number of product references from given form values
		int productCountToAdd = calculateProductRefCount(pDictionary);

		// check if basket size is above max allowed items of a basket
		if (numBasketItems + productCountToAdd > maxBasketItems) {
			// Example: max 50, 48 product lines, ProductRefID set and 3 ProductRefIDs gives 48 + 4
			// = 52 > 50, so the error is set. Reaching exactly the max is allowed.
			pDictionary.put("ERROR_Basket", "BasketSize");
			return 2;
		}
		return 1;
	}

	// Counts requested additions, not quantities. A non-empty ProductRefID counts as 1, and every
	// ProductRefIDs entry counts, empty or duplicate ones included.
	private int calculateProductRefCount(PipelineDictionary pipelineDictionary) {
		int count = 0;
		String pRefString = pipelineDictionary.getFormValue("ProductRefID");

		if (pRefString != null && pRefString.length() > 0) {
			count++;
		}
		String[] pRefStringArray = pipelineDictionary
				.getFormValues("ProductRefIDs");
		if (pRefStringArray != null) {
			count += pRefStringArray.length;
		}
		return count;
	}

}
