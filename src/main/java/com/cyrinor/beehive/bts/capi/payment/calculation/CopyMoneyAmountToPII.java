/*
 * Runs as a spreadsheet calculation rule that pushes computed money amounts onto payment
 * instrument infos and their payment transactions. The constructor captures the selectors for both
 * cell groups and resolves the currency manager and exchange rate provider once. execute pairs
 * payment cells with money cells by their position in the two collections. It sets each info's
 * calculated amount, then sets each of that info's transactions to the amount that convertMoney
 * converts into the payment service's transaction currency.
 */
package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.capi.payment.PaymentTransaction;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.currency.ExchangeRateProvider;
import com.cyrinor.beehive.core.capi.currency.MoneyHelper;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.ExchangeRate;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.component.spreadsheet.capi.Output;

import java.math.RoundingMode;
import java.util.Collection;
import java.util.Iterator;

/**
 * Computation rule: Copies the Money Amount of a Money Item to a PaymentInstrumentInfo of a Payment Item.
 */
public class CopyMoneyAmountToPII extends CalculationRule<ComputedItem, ComputedItem, LineItemCtnr>
{
    private final CellSelector.Group<ComputedPaymentInstrumentItem> pIIGroup;
    private final CellSelector.Group<ComputedMoneyItem> amountGroup;
    private final CurrencyMgr currencyMgr;
    private final ExchangeRateProvider rateProvider;

    /**
     * Creates a computation rule for transforming item state into payment.
     *
     * @param target Group containing computed payment items
     * @param source Group containing computed money items (amounts)
     */
    public CopyMoneyAmountToPII(GroupIn<ComputedPaymentInstrumentItem> target, GroupIn<ComputedMoneyItem> source)
    {
        super(target, source);

        pIIGroup = target.getSelector();
        amountGroup = source.getSelector();
        
        // Resolved once here so that convertMoney can fall back to the lead currency and look up
        // exchange rates without further registry lookups.
        currencyMgr =  NamingMgr.getManager(CurrencyMgr.class);
        rateProvider = (ExchangeRateProvider) NamingMgr.getInstance()
                        .lookupProvider("ExchangeRateProvider");
    }

    public void execute(Output output, Input input, Context context)
    {
        Collection<ComputedPaymentInstrumentItem> pIIs = input.getItems(pIIGroup);
        Collection<ComputedMoneyItem> amounts = input.getItems(amountGroup);
        Iterator<ComputedPaymentInstrumentItem> pIIsIt = pIIs.iterator();
        Iterator<ComputedMoneyItem> amountsIt = amounts.iterator();
        while (pIIsIt.hasNext())
        {
            PaymentInstrumentInfo pii = pIIsIt.next().getPaymentInstrumentInfo();
            // The amount iterator advances before the null check below, so a payment cell without
            // a record still uses up its money cell and later pairs stay aligned; with three
            // payment cells and two money cells, the third gets Money.NOT_AVAILABLE.
            Money calculatedAmount = amountsIt.hasNext() ? amountsIt.next().getMoney() : Money.NOT_AVAILABLE;
            if (pii == null)
            {
                continue;
            }
            pii.setCalculatedPaymentAmount(calculatedAmount);
            
            // transfer amount to transactions
            Iterator<PaymentTransaction> ptIt = pii.createPaymentTransactionIterator();
            while (ptIt.hasNext())
            {
                PaymentTransaction pt = ptIt.next();

                // Conversion is repeated for each transaction of the info, using the info's own
                // payment service.
                Money transactionAmount = convertMoney(calculatedAmount, pii.getPaymentService());

                pt.setAmount(transactionAmount);
            }
        }
    }

    /**
     * Convert a certain amount into the currency of a payment service.
     * 
     * @param amount
     * @param paymentService
     * @return the converted {@link Money}
     */
    @Deprecated
    private Money convertMoney(Money amount, PaymentService paymentService)
    {
        // Unavailable amounts are returned unchanged, without consulting the service or the rate
        // provider.
        if (!amount.isAvailable())
        {
            return amount;
        }

        String currency = null;

        try
        {
            // The service configuration picks a transaction currency based on the amount's
            // currency. An IllegalStateException here, for example from a disabled service, is
            // logged and leaves currency null.
            currency = paymentService.getConfiguration().getTransactionCurrency(amount.getCurrencyMnemonic());
            Logger.debug(this, "transaction currency from service=" + currency);
        }
        catch (IllegalStateException e)
        {
            Logger.warn(this,
                            "Unable to access transaction currency of payment service "
                                            + "(service may be disabled). " + "Using lead currency.", e);
        }

        // A null currency, whether returned by the configuration or left by the exception, falls
        // back to the currency manager's lead currency.
        if (null == currency)
        {
            Currency leadCurrency = currencyMgr.getLeadCurrency();
            currency = leadCurrency.getMnemonic();
        }

        // Only differing currencies are converted; an amount already in the transaction currency
        // is returned as is, without rounding.
        if (!currency.equals(amount.getCurrencyMnemonic()))
        {
            MoneyCalculator mc = MoneyCalculator.createHighPrecisionCalculator();
            ExchangeRate rate = null;

            try
            {
                // A CurrencyException, a null rate or a failed conversion each logs an error and
                // makes this method return null instead of Money.
                rate = rateProvider.getExchangeRate(amount.getCurrencyMnemonic(), currency);
            }
            catch (CurrencyException ex)
            {
                Logger.error(this,
                                "Couldn't get exchange rate to convert order total "
                                                + "price from '" + amount.getCurrencyMnemonic()
                                                + "' to payment transaction currency " + currency);
                return null;
            }
            if (rate == null)
            {
                Logger.error(this,
                                "Couldn't get exchange rate to convert order total price "
                                                + "from '" + amount.getCurrencyMnemonic()
                                                + "' to requisition currency " + currency);
                return null;
            }
            try
            {
                amount = mc.convert(rate, amount);
            }
            catch (CurrencyException ex)
            {
                Logger.error(this,"Error converting order total price to payment transaction currency." + ex);
                return null;
            }
            // The converted amount is rounded with HALF_UP before it is returned; rounding happens
            // only on the conversion path.
            amount = MoneyHelper.round(amount, 0, true, RoundingMode.HALF_UP);
        }
        return amount;
    }


}
