package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;

import javax.inject.Inject;

/**
 * This pipelet sets the selected currency on the current request's session.
 * The currency is given by its mnemonic and validated before it is set.
 */
public class SetSessionCurrency extends Pipelet
{
    /**
     * Name of input parameter associated with specified currency mnemonic.
     *
     * @mandatory
     * @pipevar CurrencyMnemonic
     */
    public static final String IO_CURRENCYMNEMONIC_NAME =
        "CurrencyMnemonic";

    /**
     * Name of optional output parameter associated with error code.
     * If no codes are returned then no error occurred.
     *
     * @optional
     * @pipevar String
     */
    public static final String IO_ERRORCODE_NAME = "ErrorCode";
    
    /**
     * This is set by injection. init does nothing, so execute depends on the field being filled
     * before its first call.
     */
    @Inject private CurrencyMgr currencyMgr;

    /**
      * Initializes the pipelet.
      *
      * @throws PipelineInitializationException
      *             pipelet initialization failed
      * @throws SystemException
      *             other exception occurred
      */
    public void init()
    	throws PipelineInitializationException, SystemException
    {
        // nothing to initialize
    }

    /**
     * This method is called by the runtime system for every execution of the
     * pipelet. The method is the universal way of passing execution control
     * to the pipelet. Therefore all arguments are passed from the runtime
     * system as field of the pipelet dictionary.
     *
     * @param dict Pipelet dictionary with data used in pipelet
     * @return Pipelet execution result
     * @throws PipeletExecutionException
     * 				Parameter is missing or has an illegal value
     * @throws SystemException
     * 				Any other error occurred (ie. persistence error) 
     */
    public int execute(PipelineDictionary dict)
    	throws PipeletExecutionException, SystemException
    {
        String currencyMnemonic =
            (String) dict.get(IO_CURRENCYMNEMONIC_NAME);
        // A missing mnemonic and an unknown one take the same error exit with different codes, so
        // the pipeline can tell them apart. The request is not changed in either case.
        if (currencyMnemonic == null)
        {
            Logger.debug(this, "No " + IO_CURRENCYMNEMONIC_NAME +
                " found in dictionary. Fallback to default currency.");
            // ErrorCode is written only on the error exits. The success path leaves any existing
            // entry as it is.
            dict.put(IO_ERRORCODE_NAME, "NoCurrencyMnemonic");
        	return PIPELET_ERROR;
        }

        // Only mnemonics the currency manager resolves reach the request. A null result is the
        // sole signal of an unknown mnemonic.
        Currency currency = currencyMgr.getCurrency(currencyMnemonic);
        if (currency == null)
        {
            Logger.debug(this,
                "No valid " + IO_CURRENCYMNEMONIC_NAME +
                " in dictionary. Fallback to default currency.");
            dict.put(IO_ERRORCODE_NAME, "NoValidCurrencyMnemonic");
        	return PIPELET_ERROR;
        }
        
        // set the currency on the session
        Request.getCurrent().setCurrencyCode(currencyMnemonic);

        // The mnemonic logged here comes from the looked-up currency, while the request receives
        // the input string.
        Logger.debug(this, "Set currency on session: {}", currency.getMnemonic());

        return PIPELET_NEXT;
    }
}
