package com.cyrinor.beehive.core.pipelet.currency;

import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import javax.inject.Inject;

/**
 * Pipelet to load active currencies.
 *
 */
public class PrepareActiveCurrencies extends Pipelet
{
    /*
     * @IS_CLASS_INSTANCE true
     */
    @Inject
    private CurrencyMgr currencyMgr;
    
    /**
     * This method puts all active currencies in an iterator to the pipeline dictionary
     * under the key <code>ActiveCurrencies</code>.
     *
     * @param pipelineDictionary a <code>PipelineDictionary</code> for data transport.
     * @return <code>PIPELET_NEXT</code>
     */
    @Override
    public int execute(PipelineDictionary pipelineDictionary)
    {
        // The key is a literal with no constant; pipelines must read exactly "ActiveCurrencies",
        // and each run puts a new single-pass iterator there.
        pipelineDictionary.put("ActiveCurrencies", currencyMgr.createActiveCurrenciesIterator());
        return PIPELET_NEXT;
    }
}
