/*
 * Replaces a payment configuration's assigned currencies with a set built from two optional
 * inputs: an iterator of mnemonics resolved through CurrencyMgr and a collection of Currency
 * objects. A candidate is kept only if it is non-null and either the payment service supports it
 * or the service configuration gives it a transaction currency with a different mnemonic. If both
 * inputs are absent or nothing qualifies, an empty set is stored, which clears all assignments.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPO;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Sets the assigned currencies of the given {@link PaymentConfiguration}.
 *
 * @pipelet SetPaymentConfigurationAssignedCurrencies
 *
 * @pipelet.input PaymentConfiguration The {@link PaymentConfiguration} for which the assigned currencies should be set.
 * @pipelet.input Currencies A Collection of {@link Currency} objects, which should be set.
 * @pipelet.input Mnemonics An Iterator of mnemonics of {@link Currency} objects
 *
 */
public class SetPaymentConfigurationAssignedCurrencies extends Pipelet {

    public static final String DN_MNEMONICS = "Mnemonics";
    public static final String DN_CURRENCIES = "Currencies";
    public static final String DN_PAYMENT_CONFIGURATION    = "PaymentConfiguration";

    @SuppressWarnings("unchecked")
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {

        PaymentConfiguration paymentConfiguration = (PaymentConfiguration) dict.get(DN_PAYMENT_CONFIGURATION);
        if (null == paymentConfiguration) {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_CONFIGURATION + "' not available in pipeline dictionary.");
        }

        Collection<Currency> currencies = (Collection<Currency>) dict.get(DN_CURRENCIES);
        // This is an Iterator, so it is consumed here. An iterator that was already exhausted
        // contributes nothing.
        Iterator<String> mnemonics = (Iterator<String>) dict.get(DN_MNEMONICS);

        // Using a set means a currency named in both inputs, or twice in one input, is stored only
        // once.
        HashSet<Currency> assignedCurrencies = new HashSet<Currency>();

        if (mnemonics != null) {
            CurrencyMgr cmgr = NamingMgr.getManager(CurrencyMgr.class);

            while (mnemonics.hasNext()) {
                // A mnemonic that CurrencyMgr cannot resolve yields null, and the null check on
                // the next line skips it.
                Currency cur = cmgr.getCurrency(mnemonics.next());
                // The second operand is evaluated only for unsupported currencies. For example, if
                // an unsupported currency maps to a transaction currency with a different
                // mnemonic, it is kept. If it maps to itself, it is dropped.
                if (cur != null && (paymentConfiguration.getPaymentService().getCapabilities().getSupportsCurrency(cur) || !paymentConfiguration.getServiceConfiguration().
                        getTransactionCurrency(cur).getMnemonic().equals(cur.getMnemonic()))) {
                    assignedCurrencies.add(cur);
                }
            }
        }

        if (currencies != null) {
            Iterator<Currency> currenciesIt = currencies.iterator();
            while (currenciesIt.hasNext()) {
                Currency cur = currenciesIt.next();
                // The same acceptance rule as in the mnemonic loop. Null elements in the
                // collection are skipped.
                if (cur != null && (paymentConfiguration.getPaymentService().getCapabilities().getSupportsCurrency(cur) || !paymentConfiguration.getServiceConfiguration().
                        getTransactionCurrency(cur).getMnemonic().equals(cur.getMnemonic()))) {
                    assignedCurrencies.add(cur);
                }
            }
        }

        ((PaymentConfigurationPO)paymentConfiguration).setAssignedCurrencies(assignedCurrencies);

        return PIPELET_NEXT;
    }

}
