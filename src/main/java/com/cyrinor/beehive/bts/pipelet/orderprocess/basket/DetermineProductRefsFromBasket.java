package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Pipelet is used to get a list of all ProductRefs from the given basket.
 */
@SuppressWarnings("javadoc")
@Deprecated
public class DetermineProductRefsFromBasket extends Pipelet {

    public int execute(final PipelineDictionary pipelineDictionary) throws SystemException, PipeletExecutionException {
        // Retrieve the basket from the pipeline dictionary
    	final Basket basket = (Basket)pipelineDictionary.get("Basket");
    	if (basket == null) {
            throw new PipeletExecutionException("Could not get basket from dictionary.");
    	}
    	
    	// Create an iterator over all product line items of basket
    	Iterator lineItems = basket.createIndependentProductLineItemsIterator();
    	// Create a collection to store the product references of the line items into
    	Vector pRefs = new Vector();
    	// Create a collection to store the quantity values for each product reference
    	Hashtable quantities = new Hashtable();
    	
    	// Quantities are keyed by ProductRef, so two lines with equal refs appear twice in
    	// ProductRefs but keep only the last line's quantity. Hashtable.put throws
    	// NullPointerException on a null ref or quantity.
    	while (lineItems.hasNext()) {
    		final ProductLineItem lineItem = (ProductLineItem)lineItems.next();
    		final ProductRef pRef = lineItem.getOfferProductRef();
    		
    		// Store the product references of the line items into the collection
    		pRefs.addElement(pRef);
    		// Store the quantity values for each product reference
    		quantities.put(pRef, lineItem.getQuantity());
    	}
    	// Store the collection as an iterator under the key "ProductRefs" in the pipeline dictionary
    	pipelineDictionary.put("ProductRefs", Iterators.createIterator(pRefs));
    	
    	// Store the quantities under the key "QuantitiesHashtable"
    	pipelineDictionary.put("QuantitiesHashtable", quantities);
    	
        return 1;
    }

}
