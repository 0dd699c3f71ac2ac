package com.cyrinor.beehive.xcs.pipelet.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.util.Hashtable;

/**
 * Determines the suggested retailer price for a passed product object. The suggested
 * retailer price attribute identifier is read from the local pipelet configuration.
 * If currently no suggested retailer price is assigned to the product NEXT is returned
 * immediately.
 */
public class DetermineSuggestedRetailerPrice extends Pipelet
{
    /**
     * Prefix of the product attribute name; the request currency code is appended to it for each
     * lookup.
     */
    protected String srpKey;
    /**
     * Determine the name of the suggested retailer price value stored at the
     * current product
     */
    public void init() throws PipelineInitializationException, com.cyrinor.beehive.core.capi.common.SystemException
    {
        // The attribute name is mandatory, so a missing "PriceAttributeName" fails initialization
        // rather than each execution.
        Hashtable pipeletConfiguration = getConfiguration();
        srpKey = (String) pipeletConfiguration.get("PriceAttributeName");
        if (srpKey == null)
        {
            throw new PipelineInitializationException("Could not get the name for the"
                                                      + " suggested retailer price value.");
        }
    }

    /**
     * Retrieves the product and checks if a suggested retailer price
     * is stored for this product in the current currency. If the stored
     * value is not a monetary value an error entry is logged.
     */
    public int execute(PipelineDictionary aPipelineDictionary) throws com.cyrinor.beehive.core.capi.common.SystemException
    {
        // The currency comes from the current request, so the same product can give a different
        // SRP, or none, per request.
        String currencyCode = Request.getCurrent().getCurrencyCode();

        Product product = (Product) aPipelineDictionary.get("Product");
        if (product == null)
        {
            // No product -> no SRP
            return PIPELET_NEXT;
        }
        // For example, "PriceAttributeName" "SRP" with currency "EUR" reads the product attribute
        // "SRPEUR".
        String srp = product.getString(srpKey + currencyCode);

        if (srp == null)
        {
            // No SRP at the current product
            return PIPELET_NEXT;
        }
        // calculate the Money value
        Money moneyValue;
        // A stored value that Money cannot parse is logged and skipped; "SuggestedRetailerPrice"
        // is then left unset, as for a missing value.
        try
        {
            moneyValue = new Money(currencyCode, srp);
        }
        catch (NumberFormatException nfe)
        {
            Logger.error(this, "none monetary value for suggested retailer price stored");
            return PIPELET_NEXT;
        }

        // return result value
        aPipelineDictionary.put("SuggestedRetailerPrice", moneyValue);
        return PIPELET_NEXT;
    }
}
