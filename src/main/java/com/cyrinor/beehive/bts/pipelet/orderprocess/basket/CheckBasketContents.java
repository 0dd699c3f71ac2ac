package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.foundation.quantity.Money;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Pipelet for validate basket.
 * All the checks can be enabled by the configuration parameters.
 */
@Deprecated
public class CheckBasketContents extends Pipelet 
{
    /**
     * Constant for configuration name ("CheckAddresses"), which allows to set boolean configuration parameter 
     * "checkAddress" that controls the execution of a check, whether all product line items have a 
     * shipping address and the basket has an invoice address. The error 
     * key will be "ERROR_Basket_Address" / "Missing".
     */
    public static final String CHECK_ADDRESSES = "CheckAddresses"; 
    
    /**
     * Constant for configuration name ("CheckContainsItems"), which allows to set boolean configuration parameter 
     * "checkItems" that controls the execution of a check, whether one or more items exist in the basket.
     * The error key will be "ERROR_Basket_Items" / "Empty".
     */
    public static final String CHECK_CONTAINSITEMS = "CheckContainsItems"; 
    
    /**
     * Constant for configuration name ("CheckTotalPrice"), which allows to set boolean configuration parameter
     * "checkTotal" that controls the execution of a check, whether a grand total gross price could be determined. 
     * The error key will be "ERROR_Basket_Total" / "Invalid".
     */
    public static final String CHECK_TOTALPRICE = "CheckTotalPrice"; 
    
    /**
     * Constant for configuration name ("CheckProductPrices"), which allows to set boolean configuration parameter 
     * "checkPrices" that controls the execution of a check, whether price for every item of the basket could be determined.
     * The error key will be "ERROR_Basket_Prices" / "Invalid".
     */
    public static final String CHECK_PRODUCTPRICES = "CheckProductPrices"; 
    
    /**
     * configuration flag to control, whether the basket contains items or not.
     */
    private boolean checkItems;

    /**
     * configuration flag to control, whether a grand total gross price could be determined.
     */
    private  boolean checkTotal;
	
    /**
     * configuration flag to control, whether price for every item of the basket could be determined.
     */
    private  boolean checkPrices;
	
    /**
     * configuration flag to control, whether all product line items have a shipping address
     * and the basket has an invoice address.
     */
    private  boolean checkAddress;

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
	 */
	@Override
	public void init()
			throws PipelineInitializationException {
		// Each check is on unless its value is present and not "true" in any case. Example: a
		// missing value means enabled, while "yes" means disabled.
		Hashtable config = getConfiguration();
		String checkItemsStr = (String) config.get(CHECK_CONTAINSITEMS);
		String checkAddressStr = (String) config.get(CHECK_ADDRESSES);
		String checkTotalStr = (String) config.get(CHECK_TOTALPRICE);
		String checkPricesStr = (String) config.get(CHECK_PRODUCTPRICES);
		checkItems = (checkItemsStr == null) || Boolean.valueOf(checkItemsStr).booleanValue();
		checkTotal = (checkTotalStr == null) || Boolean.valueOf(checkTotalStr).booleanValue();
		checkPrices = (checkPricesStr == null) || Boolean.valueOf(checkPricesStr).booleanValue();
		checkAddress = (checkAddressStr == null) || Boolean.valueOf(checkAddressStr).booleanValue();
	}

	/**
	 * Execute pipelet. 
	 * Requires the entry "Basket" in the {@link PipelineDictionary}.
	 */
	public int execute(PipelineDictionary dictionary) throws SystemException, PipeletExecutionException {
		// All enabled checks run, and every failure sets its own key. ERROR_Basket is added as a
		// summary when any check fails.
		boolean errorFound = false;
		Basket basket = (Basket) dictionary.get("Basket");
		if (basket == null) {
			throw new PipeletExecutionException("No basket found in dictionary");
		}
		if (checkItems) {
			if (basket.getProductLineItemsCount() == 0) {
				dictionary.put("ERROR_Basket_Items", "Empty");
				errorFound = true;
			}
		}
		if (checkAddress) {
			// The ship-to check runs before the invoice-to check. Both write the same key, so at
			// most one "Missing" is recorded.
			if (!checkShipToAddress(basket)) {
				dictionary.put("ERROR_Basket_Address", "Missing");
				errorFound = true;
			}
			else if (basket.getInvoiceToAddress() ==  null) {
				dictionary.put("ERROR_Basket_Address", "Missing");
				errorFound = true;
			}
		}
		if (checkTotal) {
			Money price = basket.getGrandTotalGrossPricePTC();
			// A null price and an unavailable price are both treated as invalid.
			if (price == null || !price.isAvailable()) {
				dictionary.put("ERROR_Basket_Total", "Invalid");
				errorFound = true;
			}
		}
		if (checkPrices) {		
			Iterator<ProductLineItem> iterator = basket.createProductLineItemsIterator();
			while (iterator.hasNext()) {
				ProductLineItem pli = iterator.next();
				Money price = pli.getSingleBasePricePC();
				if (price == null || !price.isAvailable()) {
					dictionary.put("ERROR_Basket_Prices", "Invalid");
					errorFound = true;
					// One unpriced item is enough to set the key, so the loop stops at the first
					// one.
					break;
				}
			}
		}
		if (errorFound) {
			dictionary.put("ERROR_Basket", "Contents");
			return PIPELET_ERROR;
		}
		return PIPELET_NEXT;
	}

	/**
	 * Checks that every product line item of the basket and all its dependent product line
	 * items have a shipping address.
	 *
	 * @return true, if all shipping addresses are set, otherwise false.
	 */
	private boolean checkShipToAddress(Basket basket) {
		// An empty basket passes this check; emptiness is reported only by the item check.
		Iterator<ProductLineItem> plis = basket.createProductLineItemsIterator();
		while (plis.hasNext()) {
			ProductLineItem pli = plis.next();
			
			if (pli.getShipToAddressIDNull()) {
				return false;
			}
            
            // Only direct dependents are checked; deeper levels are not visited.
            Iterator<ProductLineItem> deps = pli.createDependentProductLineItemsIterator();
            while (deps.hasNext()) {
                ProductLineItem depPLI = deps.next();
                if (depPLI.getShipToAddressIDNull()) {
                    return false;
                }
            }
		}
		return true;
	}
}
