package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.currency.ExchangeRateProvider;
import com.cyrinor.beehive.core.capi.currency.MoneyHelper;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.ExchangeRate;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;

import java.math.RoundingMode;

/**
 * This super Class provides functionality to pipelets, which are concerned with the
 * processing of Payment, such as Authorization, Capture, Reduce, Cancel or Refund
 *
 */
@Deprecated
public abstract class ProcessPaymentBase extends Pipelet
{
    /**
     * This method converts the amount into the amount in the transaction currency
     * specified by the Payment Service. If no transaction currency is specified,
     * the lead currency is the default.
     *
     * @param amount the amount to convert
     * @param paymentService the payment service has the transaction currency
     * @return the equivalent amount in the transaction currency
     * null is return if the amount cannot be converted.
     */
    protected Money convertMoney(Money amount, PaymentService paymentService)
    {
       // in case of NA there is nothing to convert
       if (!amount.isAvailable())
       {
           // An unavailable amount is returned unchanged, without any currency lookup or rounding.
           return amount;
       }
       // The transaction currency is looked up for the amount's currency. When none is configured,
       // the lead currency is used.
       String currency = paymentService.getConfiguration().getTransactionCurrency(amount.getCurrencyMnemonic());
       Logger.debug(this, "transaction currency from service=" + currency);
       if (null == currency)
       {
           CurrencyMgr currencyMgr = (CurrencyMgr)NamingMgr.getInstance().lookupManager("CurrencyMgr");
           Currency cur = currencyMgr.getLeadCurrency();
           currency = cur.getMnemonic();
       }

       // Amounts already in the target currency are returned as they are, neither converted nor
       // rounded.
       if (!currency.equals(amount.getCurrencyMnemonic()))
       {
           // A high precision calculator keeps the converted value exact until the final rounding.
           MoneyCalculator mc = MoneyCalculator.createHighPrecisionCalculator();
           ExchangeRateProvider rateProvider = (ExchangeRateProvider)NamingMgr.getInstance().lookupProvider("ExchangeRateProvider");
           ExchangeRate rate;
           try
           {
               rate = rateProvider.getExchangeRate(amount.getCurrencyMnemonic(), currency);
           }
           catch (CurrencyException ex)
           {
               Logger.error(this, "Couldn't get exchange rate to convert order total price from '" + amount.getCurrencyMnemonic() + "' to payment transaction currency " + currency);
               // Null is returned on every conversion failure, so callers must check for it.
               return null;
           }

           if (rate == null)
           {
               Logger.error(this, "Couldn't get exchange rate to convert order total price from '" + amount.getCurrencyMnemonic() + "' to requisition currency " + currency);
               return null;
           }

           // change currency
           try
           {
               amount = mc.convert(rate, amount);
           }
           catch (CurrencyException ex)
           {
               Logger.error(this, "Error converting order total price to payment transaction currency." + ex);
               return null;
           }
           // Only converted amounts are rounded here, half up.
           amount = MoneyHelper.round(amount, 0, true, RoundingMode.HALF_UP);
       }
        return amount;
    }

}
