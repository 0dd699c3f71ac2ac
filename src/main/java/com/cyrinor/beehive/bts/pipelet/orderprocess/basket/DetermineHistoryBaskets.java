/*
 * Looks up the current user's history baskets in the current domain for the configured basket type
 * and stores the resulting iterator under "HistoryBaskets" for later pipeline steps.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketMgr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Iterator;

/**
 * Pipelet is used to determine the history baskets for the given user in the
 * given domain
 */
@SuppressWarnings("javadoc")
@Deprecated
public class DetermineHistoryBaskets extends BasketHandling {
	
    /**
     * Executes the pipelet.
     */
    public int execute(PipelineDictionary dictionary) throws SystemException, PipeletExecutionException {
    	
    	// load user and domain from dictionary
    	Domain domain = (Domain)dictionary.get("CurrentDomain");
    	// CurrentDomain and CurrentUser are both required; either one missing stops the pipelet
    	// before any lookup.
    	if (domain == null) {
            throw new PipeletExecutionException("Domain not found in dictionary.");
    	}
        User user = (User)dictionary.get("CurrentUser");
        if (user == null) {
            throw new PipeletExecutionException("User not found in dictionary.");
        }
        
        BasketMgr mgr = getBasketMgr();
        Iterator historyBaskets = mgr.getHistoryBaskets(user, domain, getConfiguredBasketType());
        // The iterator is stored as returned, and execute returns 1 whether or not any history
        // baskets exist.
        dictionary.put("HistoryBaskets", historyBaskets);
        
        return 1;
    }

}
