package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Date;

/**
 * Pipelet is used to create a new basket for the given user in the given domain
 */
@SuppressWarnings("javadoc")
@Deprecated
public class CreateBasket extends BasketHandling {

    /**
     * Executes the pipelet.
     * Uses createNewBasket to create the basket.
     */
    public int execute(PipelineDictionary pipelineDictionary) throws SystemException, PipeletExecutionException {
    	// load user and domain from dictionary
        User user = (User)pipelineDictionary.get("CurrentUser");
        // Both user and domain are required before a basket can be created.
        if (user == null) {
            throw new PipeletExecutionException("Could not get user from dictionary.");
        }
        Domain domain = (Domain)pipelineDictionary.get("CurrentDomain");
    	if (domain == null) {
            throw new PipeletExecutionException("Could not get domain from dictionary.");
    	}
    	
    	// If no basket is created, nothing is put into the dictionary, yet the pipelet still
    	// returns 1. Later steps must check for Basket themselves.
    	Basket basket = createNewBasket(user, domain, getConfiguredBasketType());
    	if (basket != null) {
            // A new basket starts with last-touched set to the creation time.
            basket.setLastTouched(new Date());
	        
	        // put the basket and calculations targets to the dictionary
	        pipelineDictionary.put("Basket", basket);
    	    // The same object is stored under both keys.
    	    pipelineDictionary.put("CalculationTarget", basket);
    	}

        return 1;
    }

}
