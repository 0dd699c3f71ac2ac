package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.capi.payment.PaymentCost;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This pipelet checks if the given payment configurations are valid;
 * if not, an error is returned
 * @deprecated
 */
@Deprecated
public class CheckPaymentMethodApplicable extends ProcessPaymentBase
{

    /**
     * 1st Input parameter
     */
    public static final String DN_BASKET = "Basket";

    /**
     * 2nd Input parameter
     */
    public static final String DN_PAYMENT_CONFIGURATIONS = "PaymentConfigurations";



    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Logger.debug(this, "running CheckPaymentMethodApplicable");
        // Basket and configuration list are both mandatory and are checked in this order.
        Basket basket = (Basket)dict.get(DN_BASKET);
        if(null == basket)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_BASKET + "' not available in pipeline dictionary.");
        }

        @SuppressWarnings("unchecked")
        List<PaymentConfiguration> paymentConfigurations = (List<PaymentConfiguration>)dict.get(DN_PAYMENT_CONFIGURATIONS);
        if(null == paymentConfigurations)
        {

            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_CONFIGURATIONS + "' not available in pipeline dictionary.");
        }

        // Errors are keyed by instrument UUID. Each value is that instrument's map of error codes,
        // so every failing instrument is reported, not only the first.
        Map<String, Map<String, String>> errors = new HashMap<String, Map<String, String>>();
        Iterator<PaymentInstrumentInfo> it = basket.createPaymentInstrumentInfoIterator();

        // The same gross grand total, in payment currency, is checked against every instrument,
        // not a per-instrument share.
        Money grandTotalGPInPaymentCurrency = basket.getGrandTotalGrossPricePC();
        // One low-precision calculator is shared by all rule checks in this run.
        MoneyCalculator mc = MoneyCalculator.createLowPrecisionCalculator();
        while (it.hasNext())
        {
            PaymentInstrumentInfo instrument = it.next();
            // A null result means the instrument passed every check.
            Map<String, String> error = checkPII(basket, grandTotalGPInPaymentCurrency, paymentConfigurations, instrument, mc);
            if(null != error)
            {
                Logger.debug(this, "error for PII {}", instrument.getPaymentService().getID());
                errors.put(instrument.getUUID(), error);
            }
        }

        if(errors.isEmpty())
        {
            Logger.debug(this, "No payment instrument errors.");
            return PIPELET_NEXT;
        }
        else
        {
            Logger.debug(this, "Some payment instruments failed the tests and are not applicable for the basket.");
            // Errors is put into the dictionary only on the error exit. On success it is left
            // untouched.
            dict.put("Errors", errors);
            return PIPELET_ERROR;
        }
    }

    /**
     * This method checks a <code>PaymentInstrumentInfo</code> object
     * against the given <code>PaymentConfiguration</code> objects.
     * If the instrument info is not allowed to use for the basket/user/organization,
     * an error is retuned in the Map.
     *
     * @param basket
     * the basket
     * @param grandTotalGPInPaymentCurrency
     * the gross total price of the basket in payment currency
     * @param paymentConfigurations
     * the list of paymentConfigurations that are used; they MAY match the basket AND SHALL match the payment instrument
     * @param instrument
     * the inpection object
     * @param mc
     * a MoneyCalculator
     *
     * @return a Map with error codes and maybe error messages as values,
     * or <code>null</code> if there are no issues
     */
    private Map<String, String> checkPII(Basket basket, Money grandTotalGPInPaymentCurrency, List<PaymentConfiguration> paymentConfigurations,
                                         PaymentInstrumentInfo instrument, MoneyCalculator mc)
    {
        // This map is also handed to the payment service below, so codes the service writes stay
        // in the returned result.
        Map<String, String> result = new HashMap<String, String>();

        //determine the used payment configuration
        String serviceID = instrument.getPaymentServiceID();
        PaymentConfiguration conf = null;
        // The first configuration whose service ID matches the instrument's wins. Later
        // configurations with the same service are never consulted.
        for(PaymentConfiguration next : paymentConfigurations)
        {
            //check retrieved payment service for correctness:
            if(next.getPaymentService().getID().equals(serviceID))
            {
                conf = next;
                break;
            }
        }
        // Without a matching configuration, no cost rule or service check runs.
        if(null == conf)
        {
            //we cannot find a configuration for the instrument, so it must be wrong somehow:
            result.put("ERROR_PaymentNotValid", "true");
            return result;
        }
        
        Logger.debug(this, "using PaymentConfiguration with ID: {}", conf.getID());

        //check all the business rules
        PaymentService ps = conf.getPaymentService();
        Iterator<PaymentCost> pcIt = conf.getPaymentCosts();
        while (pcIt.hasNext())
        {
            PaymentCost pc = pcIt.next();

            // For each cost the minimum is checked before the maximum, and the first failure
            // returns. So each instrument carries at most one of these two codes.
            if(checkMinOrderAmountRule(grandTotalGPInPaymentCurrency, pc, ps, mc))
            {
                Logger.debug(this, "min order value");
                result.put("ERROR_MinimumOrderValue", "true");
                return result;
            }
            if(checkMaxOrderAmountRule(grandTotalGPInPaymentCurrency, pc, ps, mc))
            {
                Logger.debug(this, "max order value");
                result.put("ERROR_MaximumOrderValue", "true");
                return result;
            }
        }

        //check with service
        Logger.debug(this, "check with service");
        // The service is asked only after every cost rule has passed. Anything it wrote into
        // result before returning false is kept alongside ERROR_PaymentNotValid.
        if(!ps.verifyBasketValidForPayment(basket, result))
        {
            Logger.debug(this, "verifyBasketValidForPayment");
            result.put("ERROR_PaymentNotValid", "true");
            return result;
        }
        
        Logger.debug(this, "no errors");
        return null; //error cases return already above, this is the case without error!
    }



    /**
     * @param grandTotalGPInPaymentCurrency
     * the grand total price
     * @param pc
     * the payment cost object
     * @param ps
     * the payment service
     * @param mc
     * the calculator to use
     * @return
     * <code>true</code> if the order value is below the minimum order amount, <code>false</code> otherwise
     */
    private boolean checkMinOrderAmountRule(Money grandTotalGPInPaymentCurrency, PaymentCost pc, PaymentService ps, MoneyCalculator mc)
    {
        // check for the specific payment cost with the same currency as the money object
        String paymCostCurrMnemonic = pc.getPaymentCost().getCurrencyMnemonic();
        // A cost in another currency is skipped and counts as passing. For example, with the total
        // in EUR, a USD cost's limits are never compared.
        if(paymCostCurrMnemonic.equals(grandTotalGPInPaymentCurrency.getCurrencyMnemonic()))
        {
            Money minAmount = pc.getMinOrderAmount();
            // The minimum amount must also be in the cost's currency, or the rule is treated as
            // passed.
            if(minAmount.getCurrencyMnemonic().equals(paymCostCurrMnemonic))
            {
                try
                {
                    // This is a strict comparison, so a total equal to the minimum passes. For
                    // example, a minimum of 10.00 and a total of 10.00 is accepted.
                    if(mc.isLessThan(grandTotalGPInPaymentCurrency, minAmount))
                    {
                        //order value has not yet reached the minumum value
                        return true;
                    }
                }
                catch (CurrencyException e)
                {
                    // A currency error is only logged, and the rule then counts as passed.
                    Logger.error(this, "Currency error", e);
                }
            }
        }
        return false;
    }

    /**
     * @param grandTotalGPInPaymentCurrency
     * the grand total price
     * @param pc
     * the payment cost object
     * @param ps
     * the payment service
     * @param mc
     * the calculator to use
     *
     * @return
     * <code>true</code> if the order value exceeds the maximum order amount, <code>false</code> otherwise
     */
    private boolean checkMaxOrderAmountRule(Money grandTotalGPInPaymentCurrency, PaymentCost pc, PaymentService ps, MoneyCalculator mc)
    {
        // check for the specific payment cost with the same currency as the money object
        String paymCostCurrMnemonic = pc.getPaymentCost().getCurrencyMnemonic();
        // The same currency gating applies as for the minimum: a mismatch means no check and a
        // pass.
        if(paymCostCurrMnemonic.equals(grandTotalGPInPaymentCurrency.getCurrencyMnemonic()))
        {
            Money maxAmount = pc.getMaxOrderAmount();
            if(maxAmount.getCurrencyMnemonic().equals(paymCostCurrMnemonic))
            {
                try
                {
                    // This is strict as well, so a total exactly at the maximum passes.
                    if(mc.isGreaterThan(grandTotalGPInPaymentCurrency, maxAmount))
                    {
                        //order value has already exceeded the maximum value
                        return true;
                    }
                }
                catch (CurrencyException e)
                {
                    // As with the minimum, a currency error is logged and treated as no violation.
                    Logger.error(this, "Currency error", e);
                }
            }
        }
        return false;
    }

}
