package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * The pipelet CheckForEmptyBasket is used to check, if a checkout is possible
 * to avoid the checkout of an empty (containing no products) basket. Therefore
 * the number of items in the basket is checked.
 * 
 * 
 */
@SuppressWarnings({"deprecation", "javadoc"})
@Deprecated
public class CheckForEmptyBasket extends Pipelet {
	
    // A missing basket throws; only an existing basket with no product lines yields signal 2.
    public int execute(final PipelineDictionary dictionary)
                    throws SystemException, PipeletExecutionException {
        
        final Basket basket = (Basket)dictionary.get("Basket");
    	if (basket == null) {
            throw new PipeletExecutionException("No basket found in dictionary.");
    	}
        
        // get number of product line items in basket
        int numBasketItems = basket.getProductLineItemsCount();

        // check if basket has no items
        if (numBasketItems <= 0) {
            // Counts product line items, not quantities. Zero lines sets ERROR_Basket to "Empty"
            // so checkout does not go on.
            dictionary.put("ERROR_Basket", "Empty");
            return 2;
        }
        return 1;
    }

}
