package com.cyrinor.beehive.core.pipelet.currency;

import com.cyrinor.beehive.core.capi.currency.ExchangeRateProvider;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import javax.inject.Inject;

/**
 * Pipelet to load exchange rates.
 *
 */
public class GetExchangeRates extends Pipelet
{
    /**
     * ExchangeRateProvider providing the exchange rates.
     *
     * @IS_CLASS_INSTANCE true
     */
    @Inject
    private ExchangeRateProvider exchangeRateProv;

    /**
     * @pipelet.dictionary
     * ATTR:ExchangeRates
     * Description:Iterator for exchange rates
     */
    public static final String DN_EXCHANGE_RATES = "ExchangeRates";

    /**
     * Calls method
     * {@link com.cyrinor.beehive.core.capi.currency.ExchangeRateProvider#createExchangeRatesIterator()}
     * to obtain an iterator for exchange rates.<br>
     *
     * @param dict a <code>PipelineDictionary</code> for data transport.
     * @return <code>PIPELET_NEXT</code>
     */
    @Override
    public int execute(PipelineDictionary dict)
    {
        // Each run creates a new iterator from the provider. An iterator can be walked only once,
        // so a pipeline that reads ExchangeRates twice needs this pipelet run again.
        dict.put(DN_EXCHANGE_RATES, exchangeRateProv.createExchangeRatesIterator());
        return PIPELET_NEXT;
    }
}
