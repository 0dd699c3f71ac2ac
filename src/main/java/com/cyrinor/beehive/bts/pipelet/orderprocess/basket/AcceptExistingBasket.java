package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.google.inject.Inject;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.shipping.MultipleShippingConfigProvider;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Deprecated pipelet that hands the basket of LastUser over to CurrentUser. Depending on the
 * "Mode" setting, it either merges that basket into the current one or replaces the current one
 * with it.
 */
@Deprecated
public class AcceptExistingBasket extends BasketHandling {

    /**
     * Replace mode is the default. Merge mode is used only when "Mode" is exactly
     * "MergeExistingWithCurrent" (case-sensitive); a missing or different value keeps replace
     * mode.
     */
    private boolean isMergeMode = false;

    private MergeBasketStrategy mergeBasketStrategy = new MergeBasketStrategy();

    /** Dictionary name of the optional line item IDs to copy. */
    private static final String DN_INCLUDE_SLIs = "IncludeSLIs";
    
    @Inject
    private MultipleShippingConfigProvider multipleShippingConfigProvider;

    /**
     * Address Resolver for determination of the default ship-to address of a user.
     */
    @Inject
    AddressResolver addressResolver;
    /**
     * Initializes the basket handler.<br>
     * 
     * The following tasks are performed:
     * <ul><li>
     * If the "Mode" configuration parameter is set to the value MergeExistingWithCurrent, a flag is set 
     * which indicates that the basket content of the last user is merged into the basket of the current user</li>
     * </ul>
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException {
        super.init();
        Hashtable<?,?> config = this.getConfiguration();
        // Determine "Mode" setting from configuration object:
        isMergeMode = "MergeExistingWithCurrent".equals(config.get("Mode"));
    }

    /**
     * @return Returns the isMergeMode.
     */
    protected boolean isMergeMode() {
        return isMergeMode;
    }
    
    /**
     * Handles the baskets of the last and the current user.<br>
     * 
     * The following tasks are performed:
     * <ul><li>
     * If both a last user and a current user are given and a basket exists for the last user, 
     * this basket is either merged with or replaces the basket of the current user.</li>
     * </ul>
     * 
     * @param pipelineDictionary dictionary which holds in and out parameters
     * @return status code for pipeline execution
     */
    public int execute(PipelineDictionary pipelineDictionary)
    	throws SystemException, PipeletExecutionException {
    	
    	Domain currentDomain = (Domain) pipelineDictionary.getRequired("CurrentDomain");
    	User lastUser = (User) pipelineDictionary.get("LastUser");
    	User currentUser = (User) pipelineDictionary.get("CurrentUser");
    	
    	// optional subset of line items which are copied from the existing basket into the new basket
    	Iterator<String> includeSLIs = (Iterator<String>)pipelineDictionary.getOptional(DN_INCLUDE_SLIs);

        // Handle merging only if both users are given:
        if (lastUser != null && currentUser != null) {
            // The same configured basket type is used to look up both users' baskets.
            int basketType = getConfiguredBasketType();

        	// read basket from last user
        	Basket oldBasket = getBasket(lastUser, currentDomain, basketType);
        	
        	if(oldBasket != null) {
        	    // read basket from current user
        	    Basket newBasket = getBasket(currentUser, currentDomain, basketType);
        	    // If both users resolve to the same basket, it is treated as a single basket.
        	    // Otherwise merge mode would copy the basket into itself and then move it to the
        	    // history.
        	    if(newBasket != null && newBasket.getUUID().equals(oldBasket.getUUID())) {
        		    newBasket = null;
        	    }
        	    // When both users have distinct baskets, exactly one of them survives.
        	    if(newBasket != null) {
        	    	handleDoubleBaskets(oldBasket, newBasket, currentUser, includeSLIs);
                }
        		else {
                	handleSingleBasket(oldBasket, currentUser);
        		}
        	}
        	else {
        		// This is a hook for subclasses and does nothing by default, so a last user
        		// without a basket leaves the current user's basket untouched.
        		handleNoBasket(lastUser, currentUser);
        	}
        } 
        else {
        	// If either user is missing, nothing is changed and the pipelet still continues
        	// normally.
        	Logger.debug(AcceptExistingBasket.class,"bts.NoBuyer");
        }
        return PIPELET_NEXT;
    }

    /**
     * In merge mode the current basket keeps its owner and addresses, and the old basket is
     * retired. In replace mode the current basket is retired, and the old basket gets the current
     * user and the default ship-to address.
     */
    protected void handleDoubleBaskets(Basket oldBasket, Basket newBasket, User currentUser, Iterator<String> SLIs) 
        throws SystemException {
    	// check if mode = merge or replace
        if (isMergeMode()) {
        	// copy ProductLineItems from oldBasket into newBasket ...
           	copyContents(oldBasket, newBasket, SLIs);
        	// ... and remove oldBasket
           	moveBasketToBasketHistory(oldBasket, 1);
        }
        else
        {
        	// remove new basket and set oldBasket as current basket
           	moveBasketToBasketHistory(newBasket, 1);
           	// Only the replace and single-basket paths reassign the user and apply the default
           	// ship-to address.
           	handleSingleBasket(oldBasket, currentUser);
        }
    }

    /**
     * The user is assigned before the address is resolved. If the resolver returns null, the
     * basket's addresses are left unchanged.
     */
    protected void handleSingleBasket(Basket basket, User currentUser) throws SystemException {
        assignUserToBasket(basket, currentUser);
        
        Address defaultShipToAddress=this.addressResolver.resolve(currentUser);
        
		if (defaultShipToAddress != null) {
			//create address in basketmgr and return addressID string to access ProductLineItems 
			String addressID=this.basketMgr.getOrCreateStaticAddress(defaultShipToAddress,basket).getAddressID();
	        // set shipToAddressID, when multipleShipping is configured
	        
	        // for each product line of the basket
	        
	        if (this.multipleShippingConfigProvider.isMultipleShippingAllowed()) {
	            // Only line items without a ship-to address get the default one; addresses already
	            // set are kept.
	            Iterator<ProductLineItem>	pIter = basket.createProductLineItemsIterator();
	            while (pIter.hasNext()) {
	                ProductLineItem pli = pIter.next();
	                // if product line has no shipToAddressID
	                if (pli.getShipToAddressIDNull()) {
	                    // set shipToAddressID to basketmanger generated addressID
	                    pli.setShipToAddressID(addressID);
	                    //set the multi shipToAddressID to all dependend ProducLineItems and all dependend ProductLineItems of this.
	                    setDependentPLIsShipToAddressIDRecursive(pli,addressID);
	                }
	            }
	        } 
	        else {
	            // just set the one shipToAddressID (single shipping)
	            basket.setShipToAddressID(addressID);
	        }
		}
    }

    /**
     * Sets the shipToAddressID for every dependent LineItem.
     * 
     * @param lineItem The LineItem to set the shipToAddressID for.
     * @param addressID The shipToAddressID for the dependent LineItems.
     */
    private void setDependentPLIsShipToAddressIDRecursive(LineItem lineItem, String addressID) {
        // Dependent product line items get the address. Non-product dependents are not set
        // themselves; the method descends into every dependent to reach product line items below.
        Iterator<LineItem> deps = lineItem.createDependentLineItemsIterator();
        while (deps.hasNext()) {
            LineItem item = deps.next();
            if (item instanceof ProductLineItem) {
                ((ProductLineItem) item).setShipToAddressID(addressID);
            }
            setDependentPLIsShipToAddressIDRecursive(item, addressID);
        }
    }

    protected void handleNoBasket(User lastUser, User currentUser) throws SystemException {
        // do nothing
    }
    
    /**
     * This method copies the contents of one basket to another using the merge basket strategy.
     * 
     * @param aSource
     * @param aTarget
     * @param SLIs
     * @throws SystemException
     */
    private void copyContents(Basket aSource, Basket aTarget, Iterator<String> SLIs)
    	throws SystemException {
    	// Copies only the line items named in SLIs when that iterator is given; otherwise the
    	// strategy decides what to copy.
    	mergeBasketStrategy.copyContents(aSource,aTarget, SLIs);
    }

}
