package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.google.inject.Inject;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.security.StateChangeSafetyMgr;
import com.cyrinor.beehive.core.capi.user.User;

/**
 * The GetBasket pipelet is used to get the basket for the given user in the
 * given domain. If there is no basket for the user or domain return signal 2
 * (false). If there is already a basket, put it to the pipelet dictionary and
 * return signal 1 (true). Basket data has to be called safely, therefore a
 * startSafeChangesBlock() statement will be inserted in preExecute() and an
 * endSafeChangesBlock() statement in postExecute() of the pipelet.
 */
@SuppressWarnings("javadoc")
@Deprecated
public class GetBasket extends BasketHandling {

    /** Reference to the StateChangeSafetyMgr */
    @Inject
    private StateChangeSafetyMgr safetyMgr;
    
    /**
     * preExecute opens the safe-changes block that postExecute closes; the two must stay paired
     * around execute.
     */
    public void preExecute(){
        safetyMgr.startSafeChangesBlock();
    }

    public void postExecute(){
        safetyMgr.endSafeChangesBlock();
    }

    /**
     * Executes the pipelet.
     */
    public int execute(final PipelineDictionary pipelineDictionary) throws SystemException, PipeletExecutionException {
    	// load user and domain from dictionary
        User user = (User)pipelineDictionary.get("CurrentUser");
        // User and domain are both required; either missing throws.
        if (user == null) {
            throw new PipeletExecutionException("Could not get user from dictionary.");
        }
        Domain domain = (Domain)pipelineDictionary.get("CurrentDomain");
    	if (domain == null) {
            throw new PipeletExecutionException("Could not get domain from dictionary.");
    	}
        
        // No basket gives signal 2 and leaves Basket and CalculationTarget unset.
        Basket basket = getBasket(user, domain, getConfiguredBasketType());
        if (basket == null) {
        	Logger.debug(this, "bts", new Object[]{"GetBasket: Basket does not exist."});
            return 2;
        }
        pipelineDictionary.put("Basket", basket);
        // The same object is stored under both keys.
        pipelineDictionary.put("CalculationTarget", basket);
        return 1;
    }
}
