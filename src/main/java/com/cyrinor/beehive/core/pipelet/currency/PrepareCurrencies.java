package com.cyrinor.beehive.core.pipelet.currency;

import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import javax.inject.Inject;

/**
 * Pipelet determines the currencies from the meta model definitions.
 *
 */
public class PrepareCurrencies extends Pipelet
{
    /**
     * @IS_CLASS_INSTANCE true
     */
    @Inject
    private CurrencyMgr mgr;

    /**
     * Calls method mgr.createCurrencyIterator() to obtain an iterator for all currencies
     * and puts it to the pipeline dictionary under the key <code>Currencies</code>.<br>
     *
     * @param pipelineDictionary the <code>PipelineDictionary</code> for data transport.
     * @return <code>PIPELET_NEXT</code>
     */
    @Override
    public int execute(PipelineDictionary pipelineDictionary)
    {
        // Same key as DetermineCurrencies writes, so running either replaces the other's iterator;
        // each run gives a new single-pass iterator.
        pipelineDictionary.put("Currencies", mgr.createCurrencyIterator());
        return PIPELET_NEXT;
    }
}
