package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Retrieves a currency.
 *
 */
public class GetCurrency extends Pipelet
{
    /**
     * Name of the parameter containing the mnemonic
     * of a currency
     */
    public static final String DN_MNEMONIC = "Mnemonic";
    
    /**
     * Name of the parameter containing the currency
     * mapped to the incoming <code>mnemonic</code> 
     */
    public static final String DN_CURRENCY = "Currency";
    
    /**
     * Looks up the currency for the given mnemonic and puts it
     * into the pipeline dictionary.
     * 
     * @param dict The pipeline dictionary of the execution.
     * 
     * @return The status of the pipelet execution (2 if no currency was found).
     */
    @Override
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException, SystemException
    {
        String mnemonic = (String) dict.get(DN_MNEMONIC);
        
        // Only null is rejected; an empty string still goes to the lookup.
        if (null == mnemonic)
        {
            throw new PipeletExecutionException("Mandatory input parameter '"
                    + DN_MNEMONIC
                    + "' not available in pipeline dictionary.");
        }
        
        // The manager is looked up through NamingMgr on every execution.
        CurrencyMgr mgr = (CurrencyMgr) NamingMgr.getInstance()
            .lookupManager("CurrencyMgr");
        
        // The mnemonic is trimmed so that surrounding whitespace does not cause a failed lookup.
        Currency currency = mgr.getCurrency(mnemonic.trim());
        
        if (currency == null)
        {
            // Exit 2 signals that no currency was found. Currency is not written to the dictionary
            // in that case.
            return 2;
        }
        else
        {   
            dict.put(DN_CURRENCY, currency);
            return 1;
        }
    }
}
