package com.cyrinor.beehive.core.pipelet.currency;

import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import javax.inject.Inject;

/**
 * Pipelet determines the currencies from the meta model definitions.
 */
public class DetermineCurrencies extends Pipelet
{
    /*
     * @IS_CLASS_INSTANCE true
     */
    @Inject
    private CurrencyMgr currencyMgr;

    /**
     * @pipelet.dictionary
     * ATTR:Currencies
     * Type:java.util.Iterator
     * Description:Iterator with the meta modell currencies.
     */
    public static final String DN_CURRENCY_ITERATOR = "Currencies";
    
    /**
     * This method puts all currencies in an iterator to the pipeline dictionary.
     *
     * @param dict a <code>PipelineDictionary</code> for data transport.
     * @return <code>PIPELET_NEXT</code>
     */
    @Override
    public  int execute(PipelineDictionary dict)
    {
        // A new iterator is created on every run. An iterator can be walked only once, so each
        // consumer needs a fresh run; the key matches the one PrepareCurrencies writes.
        dict.put(DN_CURRENCY_ITERATOR, currencyMgr.createCurrencyIterator());
        return PIPELET_NEXT;
    }
}
