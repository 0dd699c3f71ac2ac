package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.AddProductResult;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgrHelper;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItemCreateException;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.quantity.QuantityCalculator;
import com.cyrinor.beehive.foundation.quantity.QuantityException;
import com.cyrinor.beehive.foundation.quantity.StaticQuantityFormat;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.xcs.common.IllegalProductRefFormatException;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * This pipelet adds products to a basket.
 */

@Deprecated
public class AddProductToBasket extends Pipelet
{
    /**
     * Minimal amount used if no valid quantity is given; leads to the minimum order quantity.
     */
    private final static BigDecimal BIGDECIMAL_LOW_AMOUNT = new BigDecimal("0.0000001"); 

    /** constant value. */
    private final static Integer INTEGER_ZERO = new Integer(0);

    /** Prefix for Quantity field. */
    private static final String QUANTITY_PREFIX = "Quantity_";

    /**
     * Constant for configuration name ("MergeGroup"), which allows to set the configuration parameter "cfg_mergeGroup" with
     * a value of MergeGroup by which the new LineItem is to be added. 
     * Defaults to MergeGroup 0.
     */
    public static final String CN_MERGE_GROUP = "MergeGroup"; //coming from configuration file

    /** configuration parameter indicating the MergeGroup for the to be created Line Item. */
    private int cfg_mergeGroup = 0;
    
    /**
     * force treatmend like allowRepeats=true
    */
    public final static String DN_FORCE_ALLOW_REPEATS = "ForceAllowRepeats";  //coming from dictionary

    /**
     * Pipelet for adding products to a LineItemCtnr with quantity specified in request. This pipelet can be called with a
     * single ProductRef inside the dictionary under the key "ProductRefID" or "ProductRef", and with several ProductRefs
     * under the key "ProductRefIDs" or "ProductRefs".
     */
    public int execute(PipelineDictionary dict) throws SystemException, PipeletExecutionException {
        // Repeats are forced only for the string "true" in any letter case. A missing or other
        // value leaves the flag false.
        boolean forceAllowRepeats=false;
        // Holds at most the first error code. Every append is guarded by an empty check, so later
        // errors are dropped.
        StringBuilder errorCtnr = new StringBuilder();
        String forceAllowRepeatsString = (String) dict.get(DN_FORCE_ALLOW_REPEATS);
        if (forceAllowRepeatsString != null && forceAllowRepeatsString.equalsIgnoreCase("true")){
            forceAllowRepeats=true;
        }
        // Throws if "Basket" is missing, before any product is looked at.
        LineItemCtnr updateTarget = getUpdateTarget(dict);
        
        Session currentSession = (Session) dict.get("CurrentSession");
        if (currentSession == null) {
            throw new PipeletExecutionException("Could not get current sesssion from dictionary.");
        }
        
		// Quantity strings are parsed with the current request locale's quantity format, so
		// separators follow that locale.
		StaticQuantityFormat formatter=Request.getCurrent().getLocale().getQuantityFormat();

        OrderProcessMgr mgr = OrderProcessMgrHelper.getOrderProcessMgr(updateTarget);
        
        // If both a single ref and a ref list are given, both are processed. "found" is true if
        // either handler reports success.
        boolean found = handleSingleProductRef(dict, updateTarget, mgr, formatter,forceAllowRepeats, errorCtnr);
        
        found |= handleMultipleProductRefs(dict, updateTarget, mgr, formatter, forceAllowRepeats, errorCtnr);
        
        if (!found) {
            Logger.debug(this,"Product(s) was not added to basket");
            
            // Logged only when neither key holds anything. Otherwise a ref was given but adding it
            // failed.
            if ( (getProductRefsIterator(dict) == null) && (getProductRef(dict) == null) ) {
                Logger.error(
                             this,
                             "No ProductRef found under key {} or key {}",
                             new Object[] { "ProductRef", 
                                            "ProductRefs" } );
            }
            
            // A generic message is used when a failure left no specific code, for example after a
            // CreateException.
            if (errorCtnr.length() == 0) {
                errorCtnr.append("No ProductRef found under key ProductRef or key ProductRefs");
            }
            dict.put(getErrorKey(), errorCtnr.toString());
            return PIPELET_ERROR;
        }
        else {
            // On success, recorded problems such as an adjusted quantity are still reported, but
            // the pipeline continues.
            if (errorCtnr.length() > 0) {
                dict.put(getErrorKey(), errorCtnr.toString());
            }
            return PIPELET_NEXT;
        }  
    }

    /**
     * Handles the addition of a single product ref to the target.
     * 
     * If an error occured and no error was recorded yet, the error code is added to the error container.
     * 
     * @param dict pipeline dictionary
     * @param updateTarget the target for the product ref 
     * @param mgr order process mgr used for adding the product ref
     * @param formatter quantity formatter used for parsing the quantity string
     * @param forceAllowRepeats set to true if repeats are allowed
     * @param errorCtnr error container for storing the occured errors
     * @return true or false if found or not found
     * @throws SystemException in case of a system error
     */
	protected boolean handleSingleProductRef(PipelineDictionary dict,
											 LineItemCtnr updateTarget, 
											 OrderProcessMgr mgr,
											 StaticQuantityFormat formatter,
											 boolean forceAllowRepeats,
											 StringBuilder errorCtnr) throws SystemException {
		BigDecimal amount = null;
        ProductRef productRef = getProductRef(dict);

        if (productRef != null) {
            // The single-ref path reads the plain "Quantity" key, not "Quantity_" plus the ref.
            String amountStr = (String)dict.get("Quantity");
            if (amountStr != null && amountStr.length() != 0 ) {
                try {
                    amount = formatter.parse( amountStr, null ).getValue();
                }
                catch (ParseException ex) {
                       Logger.debug(
                                    this,
                                    "Amount string " + amountStr + " could not be parsed.", 
                                    ex);
                }
            }
            // A missing, empty or unparsable quantity becomes 0.0000001, which the manager raises
            // to the minimum order quantity.
            if (amount == null) {
                // Set amount field to MIN_NUMBER# => leads to MinOrderQuantity
                amount = BIGDECIMAL_LOW_AMOUNT;
                Logger.debug(this,"Adding MinOrderQuantity for product ref {}", productRef);      
            }
            
            // Add the product with quantity
            try {
            	// The existing quantity is captured before the add, so that a merge into an
            	// existing line can be verified afterwards.
            	Quantity old_quantity = null;
            	
            	if (updateTarget.getProductLineItemForProductRef(productRef) != null){
            		old_quantity = updateTarget
            		               .getProductLineItemForProductRef(productRef)
            		               .getQuantity();
            	}
            	
            	AddProductResult result = mgr.addProductWithExtendedResult(productRef,
                                                                           amount, 
                                                                           updateTarget,
                                                                           cfg_mergeGroup,
                                                                           forceAllowRepeats);
            	ProductLineItem productLineItem = result.getProductLineItem();
            	
            	// Result codes 0 and 2 are always reported. Codes 1 and 3 are checked against the
            	// resulting quantity only when a "Quantity" entry was present.
            	if (errorCtnr.length() == 0) {
            		if (result.getResultCode() == AddProductResult.PRODUCT_ALREADY_IN_CART_ERROR) {
            			errorCtnr.append("ProductRepeatDisallowed");
            		}
            		else if (result.getResultCode() == AddProductResult.PRODUCT_NOT_ADDED) {
            			errorCtnr.append("ProductNotAdded");
            		} 
            		else if (amountStr != null) {
            			Quantity quantity = productLineItem.getQuantity();
                        // Example: with code 3, if 5 is requested but the line item holds 3,
                        // QUANTITY_FORMAT is reported.
                        if (result.getResultCode() == AddProductResult.NEW_PRODUCT_LINE_ITEM_CREATED && quantity.getValue().compareTo(amount) != 0) { // Probably MaxItemQuantity was exceeded    
                            errorCtnr.append("QUANTITY_FORMAT");
                        }
                        else if (result.getResultCode() == AddProductResult.PRODUCT_ADDED_TO_EXISTING_LINE_ITEM && old_quantity != null){
                            //if the product already existed, its quantity was increased,
                            //so the expected quantity is the old quantity plus the added amount
                            Quantity newq = new Quantity(amount, updateTarget
                                                              .getProductLineItemForProductRef(productRef)
                                                              .getQuantity()
                                                              .getUnit());
                            QuantityCalculator quantCalc = new QuantityCalculator();
                            try {
                                newq=quantCalc.add(old_quantity, newq); 
                            }
                            catch (QuantityException e) {
                                // Quantities are probably of different units. This is not allowed, so we log an appropriate message
                                Logger.error(this,"Error adding quantities. Perhaps quantities are of different units.",e);
                            }
                            if (!(quantity.isEqual(newq))) {
                               errorCtnr.append("QUANTITY_FORMAT");
                            }
                        }
            		}
            	}
                
                ProductLineItem pli = productLineItem;
                // The single item is also wrapped in a one-element iterator, so
                // NewProductLineItems is set on this path as well.
                Vector<ProductLineItem> v = new Vector<ProductLineItem>(1);
                v.add(pli);
                dict.put("NewProductLineItem", pli);
                dict.put("NewProductLineItems", Iterators.createIterator(v.elements()));
            }
            catch (ProductLineItemCreateException pliex) {
               String message = "Product could not be added to updateTarget";
               // Exceeding the maximum item quantity is an expected outcome and is logged at
               // debug; other reasons are logged as errors.
               if ("MaxItemQuantityExceeded".equals(pliex.getReason()))
                  Logger.debug(this, message, pliex);
               else
                  Logger.error(this, message, pliex);
               if (errorCtnr.length() == 0) {
                  errorCtnr.append(pliex.getReason());
               }

               return false;
            }
            catch (CreateException cex) {
                Logger.error(this, cex.getMessage(), cex);
                
                return false;
            }
            
            return true;
        }
        else {
            return false;
        }
	}

    /**
     * Handles all product refs avaiable in the dictionary.
     * 
     * If an error occured and no error was recorded yet, the error code is added to the error container.
     * 
     * @param dict pipeline dictionary
     * @param updateTarget the target for the product ref 
     * @param mgr order process mgr used for adding the product ref
     * @param formatter quantity formatter used for parsing the quantity string
     * @param forceAllowRepeats set to true if repeats are allowed
     * @param errorCtnr error container for storing the occured errors
     * @return true or false if found or not found
     * @throws SystemException in case of a system error
     */
    protected boolean handleMultipleProductRefs(PipelineDictionary dict, 
    		                                    LineItemCtnr updateTarget,
                                                OrderProcessMgr mgr,
                                                StaticQuantityFormat formatter,
                                                boolean forceAllowRepeats,
                                                StringBuilder errorCtnr) throws SystemException {
        Iterator<ProductRef> productRefs = getProductRefsIterator(dict);

        if (productRefs == null) {
            return false;
        }

        // Counts how often each ref has occurred, so the nth occurrence reads the nth
        // Quantity_<ref> form value. Example: a ref listed twice with form values 1 and 4 is added
        // with 1, then with 4.
        Hashtable<ProductRef, Integer> repeats = new Hashtable<ProductRef, Integer>();
        Vector<ProductLineItem> v = new Vector<ProductLineItem>();
        
        while (productRefs.hasNext()) {
        	ProductRef productRef = productRefs.next();
        	Integer repeatsObj = repeats.get( productRef );
        	
        	if ( repeatsObj == null ) {   
        		repeatsObj = INTEGER_ZERO;     // first occurance of the Product       
        	}
        	else {
        		// otherwise count the number of occurances 
        		repeatsObj = new Integer(repeatsObj.intValue() + 1);
        	}
    		
            repeats.put(productRef, repeatsObj);
			
			BigDecimal amount = parseAmount(dict, productRef, formatter, repeatsObj.intValue());
			if (amount == null) {
				amount = BIGDECIMAL_LOW_AMOUNT;
				Logger.debug(this,"Adding MinOrderQuantity for {}", productRef);
			}
			
			// Add the product with quantity:
			try {
				// A failure here does not stop the loop; the remaining refs are still added.
				AddProductResult result = mgr.addProductWithExtendedResult(productRef, amount, 
                                                                           updateTarget, 
                                                                           cfg_mergeGroup,
                                                                           forceAllowRepeats);
                
                if (errorCtnr.length() == 0) {
                    if (result.getResultCode() == AddProductResult.PRODUCT_ALREADY_IN_CART_ERROR) {
                        errorCtnr.append("ProductRepeatDisallowed");
                    }
                    else if (result.getResultCode() == AddProductResult.PRODUCT_NOT_ADDED) {
                        errorCtnr.append("ProductNotAdded");
                    }
                }

				v.add(result.getProductLineItem());
			}
			catch (ProductLineItemCreateException pliex) {
                Logger.error(this,"Product could not be added", pliex);
               
                if (errorCtnr.length() == 0) {
                    errorCtnr.append(pliex.getReason());
                }
			}
            catch (CreateException cex) {
                Logger.error(this, cex.getMessage(), cex);
            }
		}
		
		// This replaces any NewProductLineItems put by the single-ref path when both inputs are
		// given.
		dict.put("NewProductLineItems", Iterators.createIterator( v.elements() ));
        
        // Returns true whenever a ref iterator existed, even if it was empty or every add failed.
        return true;
    }

    /**
     * @param dictionary
     * @param productRef
     * @param formatter
     * @param repeatsCount
     * @return BigDecimal
     * @throws SystemException
     */
    protected BigDecimal parseAmount(PipelineDictionary dictionary, 
                                     ProductRef productRef, 
                                     StaticQuantityFormat formatter,  
	                                 int repeatsCount) throws SystemException {
        BigDecimal amount = null;

		String key = QUANTITY_PREFIX+productRef.toString(); 

		
		String[] amountStrs = dictionary.getFormValues(key);

		String amountStr;
		    
		// Falls back to the single dictionary value when there are fewer form values than
		// occurrences. Example: three occurrences with two form values; the third occurrence uses
		// get(key).
		if (amountStrs != null && amountStrs.length > repeatsCount) {
			amountStr = amountStrs[repeatsCount];
		}
		else {
			amountStr = (String)dictionary.get(key);
		}       
		
        if (amountStr != null) {
			try {
				// An unparsable string yields null, and the caller then uses the minimal amount.
				amount = formatter.parse(amountStr, null).getValue();			

			}
			catch (ParseException ex) {
			   Logger.debug(this, "Amount string "+amountStr+" could not be parsed.", ex);
			}
		}
		
		return amount;
	 }

    /**
     * Method to get the ProductRef from dictionary. This method first checks the key "ProductRefID" and 
     * otherwise uses the ProductRef under key "ProductRef". For configurations which use different keys 
     * this method can be overwritten.
     * 
     * @param dict
     * @return the ProductRef in the dictionary, or null if none or an illegal one was found
     * @exception SystemException in case of a system error
     */
    protected ProductRef getProductRef(PipelineDictionary dict) throws SystemException {
        String pRefString = null;
        ProductRef pRef = null;
        
        // First check for ProductRefID:
        pRefString = (String)(dict.get("ProductRefID"));
        // ProductRefID takes precedence. A malformed ID returns null without falling back to the
        // "ProductRef" entry.
        if (pRefString != null) {
            try {
                pRef = ProductRef.fromString(pRefString);
            }
            catch (IllegalProductRefFormatException ex) {
                Logger.error(
                             this,
                             "ProductRef in illegal format found: " + pRefString,
                             ex);
                return null;                 
            }
        }
        else { // If no ProductRefID, then check for ProductRef:
           pRef = (ProductRef)dict.get("ProductRef");
        }

        return pRef;
    }

    /**
     * Method to get iterator with ProductRef objects for the form parameter 
     * under the dictionary key "ProductRefIDs", or otherwise the iterator 
     * under the key "ProductRefs".
     * 
     * @param dict the pipeline dictionary containing the product ref
     *        ids
     * @return an iterator over product refs or null if no product refs
     *         could be found
     * @throws SystemException in case of a system error
     */
    protected Iterator<ProductRef> getProductRefsIterator(PipelineDictionary dict) throws SystemException {
        String[] pRefStringArray = dict.getFormValues("ProductRefIDs");

        // Malformed IDs are skipped with a debug log. If all are malformed, an empty iterator is
        // returned rather than null.
        if (pRefStringArray != null && pRefStringArray.length > 0) {
            Vector<ProductRef> pRefVector = new Vector<ProductRef>(pRefStringArray.length);
            for (String element : pRefStringArray) {
                try {
                    pRefVector.addElement(ProductRef.fromString(element));
                }
                catch (IllegalProductRefFormatException ex) {
                    Logger.debug(
                                 this,
                                 "ProductRef in illegal format found {}", new Object[] { element });
                }
            }
            return Iterators.createIterator(pRefVector);
        } else { 
            // "ProductRefs" is consulted only when no ProductRefIDs form values exist.
            return (Iterator<ProductRef>)(dict.get("ProductRefs"));  
        }
    }
    
	/**
	 * @param dict
	 * @return LineItemCtnr
	 * @throws SystemException
	 */
	protected LineItemCtnr getUpdateTarget(PipelineDictionary dict)
		throws SystemException, PipeletExecutionException {
		LineItemCtnr basket = (LineItemCtnr) dict.get("Basket");
		if (basket == null) {
			throw new PipeletExecutionException("Could not get basket from dictionary.");
		}
			
		return basket;
	}
	
	/**
	 * @return String
	 */
	protected String getErrorKey() {
		return "ERROR_Basket_Product";
	}
    

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
	 */
	@Override
	public void init() 
	   throws PipelineInitializationException
   {
      // A missing MergeGroup means group 0. A non-numeric value fails initialization instead of
      // defaulting.
      try{
    	   String stringRepresentation = (String) getConfiguration().get(CN_MERGE_GROUP);
           if(stringRepresentation != null) {
               cfg_mergeGroup = Integer.valueOf(stringRepresentation).intValue();
           }
           else{
               cfg_mergeGroup = 0; //use default value
           }
         }
         catch(NumberFormatException e){
            throw new PipelineInitializationException(e.getMessage()); 
         }
	}
}
