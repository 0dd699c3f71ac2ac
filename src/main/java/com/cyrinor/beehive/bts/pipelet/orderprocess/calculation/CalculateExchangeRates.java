package com.cyrinor.beehive.bts.pipelet.orderprocess.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.currency.ExchangeRateProvider;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.ExchangeRate;

/**
 * The Pipelet {@link CalculateExchangeRates} determines the ExchangeRates
 * for a Basket/Order.
 * 
 * The exchange rate conversion from the PurchaseCurrency to the LeadCurrency 
 * is determined using the service ExchangeRateProvider. If no exchange factor 
 * is found an appropriate error log entry is added.
 * 
 * Exchange rate PurchaseCurrency -> LeadCurrency
 * 
 * @pipelet.properties
 * 
 * @pipelet.properties.input pipelineDictionary PipelineDictionary The dictionary the
 *      LineItemCtnr, from which the LineItems are requested, is passed in.
 * @pipelet.properties.input.text LineItemCtnr  Basket, Quotation or Order.
 * @pipelet.properties.input key= DN_LINEITEMCTNR
 * 
 * @pipelet.properties.output none
 * 
 * @pipelet.properties.output.exception exception = none
 */

@Deprecated
public class CalculateExchangeRates extends CalculationStep
{
    //-----------------------------------------------------------------------------      
    //-- data members private
    //-----------------------------------------------------------------------------      
    
    private ExchangeRateProvider exchangeRateProvider;

    //-----------------------------------------------------------------------------      
    //-- methods
    //-----------------------------------------------------------------------------      
   
    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.AbstractPipelet#init()
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException
    {
        // The provider is looked up by its simple class name. Failing here at init lets
        // executeTarget use the field without a null check.
        exchangeRateProvider = (ExchangeRateProvider)NamingMgr.getInstance().lookupProvider(ExchangeRateProvider.class.getSimpleName());
        if (exchangeRateProvider == null) 
        {
            throw new PipelineInitializationException("No ExchangeRateProvider found in NamingMgr");
        }
    }
    
    
    /**
     * @param  dictionary    The pipeline dictionary
     * @param  lic           The LineItemCtnr to set the exchange rates on
     *
     * @return PIPELET_NEXT
     *
     * @throws SystemException
     * @throws PipeletExecutionException
     *  
     * @see com.cyrinor.beehive.core.capi.pipeline.AbstractPipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int executeTarget(PipelineDictionary dictionary, LineItemCtnr lic) throws SystemException, PipeletExecutionException
    {
        
        String pc = lic.getPurchaseCurrencyCode();
        String lc = lic.getLeadCurrencyCode();
        
        // Missing currency codes abort the pipelet with an exception, whereas a missing rate below
        // is only logged.
        if (pc == null || lc == null)
        {
            throw new PipeletExecutionException("LineItemCtnr currencies not set: PurchaseCurrency=" + pc + " LeadCurrency=" + lc);
        }

        ExchangeRate pc2lc;
        try
        {
            pc2lc = exchangeRateProvider.getExchangeRate(pc, lc);
        }
        catch (CurrencyException e)
        {
        	// When no rate is found, the container's rates are set to not available and the
        	// pipelet still continues. CalculateGrandTotals checks isAvailable before converting.
        	pc2lc = ExchangeRate.NOT_AVAILABLE;
        	Logger.log(LogScope.ERROR, "bts", this, "bts.ExchangeRateNotFoundPCtoLC", pc, lc);
        }
        // The single PC-to-LC rate is stored in all three rate slots, so PC-to-PTC and
        // PTC-to-LC carry the same factor.
        lic.setExchangeRatePCtoLC(pc2lc);
        lic.setExchangeRatePCtoPTC(pc2lc);
        lic.setExchangeRatePTCtoLC(pc2lc);
        return PIPELET_NEXT;
    }
    
}
