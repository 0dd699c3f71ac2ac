package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketMgr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Hashtable;

/**
 * This pipelet is used to get a basket by it's ID. It should be used with basket-related pipelines 
 * which receive the ID of a basket to work with via form data. Therefore the pipelet uses the BasketMgr
 * to lookup a basket with the given ID and puts the basket, if found, to the pipeline dictionary with the 
 * key "Basket". If no basket was found, because the ID was null or invalid (basket does not exist) no 
 * basket is put in the pipeline dictionary.
 * The pipelet has one optional config parameter CurrentUserOnly, which defaults to true. If it is set and 
 * the found basket does not belong to the current user, this is taken as a security violation and 
 * a corresponding entry is put to the pipeline dictionary under the key 'ERROR_User'.
 */
@SuppressWarnings({"javadoc", "deprecation"})
@Deprecated
public class GetBasketByID extends Pipelet {
    
    // Optional; absent means true.
    private static final String CONFIG_CURRENT_USER_ONLY = "CurrentUserOnly";
    private boolean currentUserOnly;
    
    private BasketMgr basketMgr;

    @Override
    public void init() throws PipelineInitializationException, SystemException {
        Hashtable config = getConfiguration();
        String currentUserOnlyValue = (String)config.get(CONFIG_CURRENT_USER_ONLY);
        // Absent means true, and Boolean.valueOf ignores case, so "TRUE" is true while "yes" or
        // "1" is false.
        this.currentUserOnly = currentUserOnlyValue == null || Boolean.valueOf(currentUserOnlyValue).booleanValue();
        this.basketMgr = (BasketMgr)NamingMgr.getInstance().lookupManager("BasketMgr");
    }

    // Signal 1 does not guarantee a Basket entry; only a found basket passing the owner check is
    // stored. Signal 2 means the owner check failed.
    public int execute(final PipelineDictionary pipelineDictionary) throws SystemException {
        String basketID = pipelineDictionary.getFormValue("BasketID");
        
        // if the basketID is NULL or is an empty string this is not critical error,
        // it just means that we can not do anything here. Otherwise if the id id not empty...
        User user = (User)pipelineDictionary.get("CurrentUser");
        // A missing or empty ID is handled like an unknown ID: signal 1 with no Basket.
        if (basketID == null || basketID.length() == 0) {
            return 1;
        } else {
           
            Basket basket = basketMgr.resolveBasketFromID(basketID);
            // the given instance could not be resolved (does not exist)
            // so finish the processing
            if (basket == null) {
                return 1;
            }
            // we got the basket, but due to the rules it might not be accessed by this user
            else {
                // Ownership is tested with equals on the basket's user. A mismatch sets ERROR_User
                // to "true" and does not store the basket.
                if (this.currentUserOnly && !basket.getUser().equals(user)) {
                    pipelineDictionary.put("ERROR_User", "true");
                    return 2;
                } else {
                    // finally put the basket to the output dict
                    pipelineDictionary.put("Basket", basket);
                    return 1;
                }
            }
        }
     }

}
