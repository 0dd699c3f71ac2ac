/*
 * Builds a currency-to-currency map from two optional dictionary inputs and sets it on a payment
 * service configuration, which is the only mandatory input. Mnemonic pairs are first resolved to
 * Currency objects through the currency manager, then the direct Currency map is merged on top.
 * With neither input present, an empty map is set.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentServiceConfiguration;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.HashMap;
import java.util.Map;

public class SetPaymentServiceCurrencyMapping extends Pipelet
{
    /**
     * Dictionary name of the currency mapping.
     * Has to be a <code>java.util.Map&lt;Currency,Currency&gt;</code>.
     */
    public static final String DN_CURRENCY_MAPPING = "CurrencyMapping";
    /**
     * Dictionary name of the mnemonic mapping.
     * Has to be a <code>java.util.Map&lt;String,String&gt;</code>.
     */
    public static final String DN_MNEMONIC_MAPPING = "MnemonicMapping";
    /**
     * Dictionary name of the PaymentServiceConfiguration.
     */
    public static final String DN_PAYMENT_SERVICE_CONFIGURATION = "PaymentServiceConfiguration";

    @Override
    @SuppressWarnings("unchecked")
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException
    {
        // get input parameters
        PaymentServiceConfiguration paymentServiceConfiguration =
            (PaymentServiceConfiguration)dict.get(DN_PAYMENT_SERVICE_CONFIGURATION);
        if (null == paymentServiceConfiguration)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_SERVICE_CONFIGURATION
                            + "' not available in pipeline dictionary.");
        }

        // Both casts are unchecked: a map holding other element types is accepted here and fails
        // with ClassCastException only later, when its entries are read.
        Map<Currency, Currency> currencyMapping = (Map<Currency, Currency>)dict.get(DN_CURRENCY_MAPPING);
        Map<String, String> mnemonicMapping = (Map<String, String>)dict.get(DN_MNEMONIC_MAPPING);

        // create currency mapping
        Map<Currency, Currency> r = new HashMap<Currency, Currency>();

        if (mnemonicMapping != null)
        {
            CurrencyMgr cmgr = NamingMgr.getManager(CurrencyMgr.class);
            for (Map.Entry<String, String> mmapping : mnemonicMapping.entrySet())
            {
                Currency s = cmgr.getCurrency(mmapping.getKey());
                Currency t = cmgr.getCurrency(mmapping.getValue());
                // A pair is skipped when either mnemonic does not resolve to a Currency, so
                // unknown codes are dropped without any error or exit change.
                if (s != null && t != null)
                {
                    r.put(s, t);
                }
            }
        }
        if (currencyMapping != null)
        {
            // Merged after the mnemonic entries, so a direct entry replaces a resolved one with an
            // equal source key: mnemonic EUR to USD plus direct EUR to GBP ends as EUR to GBP.
            r.putAll(currencyMapping);
        }

        // set currency mapping in payment service configuration
        paymentServiceConfiguration.setCurrencyMapping(r);
        return PIPELET_NEXT;
    }
}
