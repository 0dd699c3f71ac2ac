package com.cyrinor.beehive.core.pipelet.currency;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.pipelet.user.SessionCurrencyMnemonicUpdateHandler;

import javax.inject.Inject;

/**
 * A pipelet that switches the currency.
 * 
 */
public class SwitchCurrency extends Pipelet 
{
    /**
     * @IS_CLASS_INSTANCE true
     */
    @Inject
    private SessionCurrencyMnemonicUpdateHandler sessionCurrencyMnemonicUpdateHandler;
	
	 /**
	 * Switches the currency for the user.
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 * @param pipelineDictionary the <code>PipelineDictionary</code> for data transport
	 */
    @Override
    public int execute(PipelineDictionary pipelineDictionary) throws SystemException
    {
    	String localeID = pipelineDictionary.getFormValue("LocaleID");
    	// CurrencyCode is read up front even though only the locale update decides whether it is
    	// used.
    	String currencyMnemonic = pipelineDictionary.getFormValue("CurrencyCode");
    	
    	// if the currency could not be updated from the locale, the currency code is used
    	if (sessionCurrencyMnemonicUpdateHandler.update(localeID))
        {
    	    // nothing to do
        }
    	else
        {
            // The currency code applies only when the update from LocaleID returns false, so a
            // LocaleID that sets the currency takes priority over an explicit CurrencyCode.
            sessionCurrencyMnemonicUpdateHandler.updateCurrencyMnemmonic(currencyMnemonic);
        }
    	
        return PIPELET_NEXT;
    }
}
