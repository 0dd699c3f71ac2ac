package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.capi.payment.PaymentCost;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.capi.payment.PaymentServiceSelectionStrategy;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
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
 * A pipelet that checks if a given payment service can be
 * assigned (at all) to the basket. If no service to be checked
 * is supplied, a list of payment service that cannot be assigned
 * to the basket is returned instead (<code>ERROR_NotAssignablePaymentServices</code>).
 * @deprecated
 */
@Deprecated
public class CheckPaymentServiceAssignable extends ProcessPaymentBase
  {

    /**
     * 1st Input parameter: The basket
     */
    public static final String DN_BASKET = "Basket";

    /**
     * 2nd Input parameter: A list of available payment services
     * for the user and channel
     */
    public static final String DN_ALL_PAYMENT_SERVICES_FOR_USER_AND_CHANNEL = "AllPaymentServicesForUserAndChannel";

    /**
     * 3rd Input parameter: An optional payment service to check, 
     * or <code>null</code> if the result shall be a list of 
     * payment services that cannot be assigned at all to the basket
     */
    public static final String DN_SERVICE_TO_BE_CHECKED = "ServiceToBeChecked";

    /**
     * 4th Input parameter: The flag that indicates if the basket is covered by non open tenders, 
     *  true:  basket is covered by non open tenders
     *  false: basket is not covered by non open tenders 
     */
    public static final String DN_BASKET_COVERED = "BasketCovered";
    
    /**
     * Error indicator in dict: Payment service not assignable
     */
    public static final String DN_ERROR_PAYMENT_SERVICE_NOT_ASSIGNABLE = "ERROR_PaymentServiceNotAssignable";

    /**
     * Non mandatory output parameter in dict: A map of payment service IDs to the errors of the not-assignable services
     */
    public static final String DN_ERROR_NOT_ASSIGNABLE_PAYMENT_SERVICES = "ERROR_NotAssignablePaymentServices";

    /**
     * 4th Input parameter: The list of payment configurations
     */
    public static final String DN_PAYMENT_CONFIGURATIONS = "PaymentConfigurations";

    /**
     * 5th Input parameter: The uncovered amount of the basket
     */
    public static final String DN_UNCOVERED_AMOUNT = "UncoveredAmount";

    /**
     * 6th Input parameter: The uncovered max OpenTenders amount of the basket
     */
    public static final String DN_UNCOVERED_BY_OPEN_TENDERS_AMOUNT = "UncoveredByOpenTendersAmount";    

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @SuppressWarnings({ "unchecked"})
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // This amount is mandatory in both modes, even when only a single service is being
        // checked.
        Money uncoveredByOpenTendersAmount = (Money)dict.get(DN_UNCOVERED_BY_OPEN_TENDERS_AMOUNT);
        if(null == uncoveredByOpenTendersAmount)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_UNCOVERED_BY_OPEN_TENDERS_AMOUNT + "' not available in pipeline dictionary.");
        }
        Boolean basketCovered = (Boolean)dict.get(DN_BASKET_COVERED);
        if(null == basketCovered)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_BASKET_COVERED + "' not available in pipeline dictionary.");
        }

        Basket basket = (Basket)dict.get(DN_BASKET);
        if(null == basket)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_BASKET + "' not available in pipeline dictionary.");
        }
        
        Money uncoveredBasketAmount = null;
          
        // A covered basket is checked with zero in the purchase currency. Zero is below any
        // positive minimum in that currency, so such costs flag ERROR_MinimumOrderValue. For
        // example, a minimum of 5.00 against 0.00 is flagged.
        if(basketCovered)
          {
            uncoveredBasketAmount = Money.getZeroMoney(basket.getPurchaseCurrencyCode());
          }
        else
          {
            // UncoveredAmount is required only when the basket is not covered.
            uncoveredBasketAmount = (Money)dict.get(DN_UNCOVERED_AMOUNT);
            if(null == uncoveredBasketAmount)
            {
                throw new PipeletExecutionException("Input parameter '" + DN_UNCOVERED_AMOUNT + "' not available in pipeline dictionary inspite of uncovered basket!");
            }  
          }
 
         // This optional input selects the mode. If present, one service is checked. If absent,
         // every service is checked and a map of failures is built.
         PaymentService serviceToBeChecked = (PaymentService)dict.get(DN_SERVICE_TO_BE_CHECKED);
        
        List<PaymentService> allPaymentServicesForUserAndChannel = (List<PaymentService>)dict.get(DN_ALL_PAYMENT_SERVICES_FOR_USER_AND_CHANNEL);
        if(null == allPaymentServicesForUserAndChannel)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_ALL_PAYMENT_SERVICES_FOR_USER_AND_CHANNEL + "' not available in pipeline dictionary.");
        }
        
		// The selection strategy is looked up by provider name, and a missing provider aborts the
		// pipelet.
		PaymentServiceSelectionStrategy pss = (PaymentServiceSelectionStrategy)NamingMgr.getInstance().lookupProvider("PaymentServiceSelectionProvider");
		if (null == pss)
		{
			throw new PipeletExecutionException("Cannot lookup provider: PaymentServiceSelectionProvider");
		}
		
		if(null != serviceToBeChecked)
		{
			//check if the service is in the list of available payment services for the given basket coverage
          List<PaymentService> availablePaymentServices = pss.determineAvailablePaymentServices(allPaymentServicesForUserAndChannel, basket, basketCovered);
			// Membership relies on the list's contains, so the given service must compare equal to
			// an element produced by the strategy for this basket and coverage.
			if(availablePaymentServices.contains(serviceToBeChecked))
			{
			    return PIPELET_NEXT;
			}
			else
			{
			    //serviceToBeChecked not in list, even if initially created for the user and channel
			    dict.put(DN_ERROR_PAYMENT_SERVICE_NOT_ASSIGNABLE, true);
			    // The error flag is set only on this exit. The success exit leaves the dictionary
			    // untouched.
			    return PIPELET_ERROR;
			}
		}
		else
		{
            // The configuration list is mandatory only in list mode.
            List<PaymentConfiguration> paymentConfigurations = (List<PaymentConfiguration>)dict.get(DN_PAYMENT_CONFIGURATIONS);
            if(null == paymentConfigurations)
            {
                throw new PipeletExecutionException("Mandatory input parameter 'paymentConfigurations' not available in pipeline dictionary.");
            }
            
			//check for all payment service if it is assignable
		    //collect the not assignable payment services in result
			Map<String, Map<String, String>> notAssignablePaymentServices = new HashMap<String, Map<String, String>>();
			// Every service is asked to verify the basket, and each gets its own fresh result map
			// for its codes.
			for (PaymentService service : allPaymentServicesForUserAndChannel)
			{
				Map<String, String> result = new HashMap<String, String>();
				if ( ! service.verifyBasketValidForPayment(basket, result) )
				{
					// A non-empty ERROR_ASSIGNABLE value written by the service is kept. Otherwise
					// the key is added with an empty value, so every failing service carries it.
					if ( result.get("ERROR_ASSIGNABLE") == null || result.get("ERROR_ASSIGNABLE").isEmpty())
					{
						result.put("ERROR_ASSIGNABLE", "");
					}

					notAssignablePaymentServices = addErrorToNotAssignalePaymentMap(notAssignablePaymentServices, service.getID(), result);
				}
			}

		    //collect also the not assignable payment configurations in result
			MoneyCalculator mcLowPrecision = MoneyCalculator.createLowPrecisionCalculator();
			PaymentConfiguration conf = null;
			// Null entries in the list are skipped rather than failing the run.
			for(PaymentConfiguration next : paymentConfigurations)
			{
				conf = next;
				if(null == conf)
				{
					//nothing to check without a configuration
					continue;
				}
				else
				{
					//check for uncovered purchase
					Iterator<PaymentCost> costs = conf.getPaymentCosts();
					PaymentService ps = conf.getPaymentService();
					// Open-tender services are measured against the amount not covered by open
					// tenders. All others are measured against the uncovered basket amount.
					boolean psIsOpenTender = ps.getCapabilities().isOpenTender();
					while (costs.hasNext())
					{
						PaymentCost cost = costs.next();

						Money amount = null; 

						if(psIsOpenTender)
						{
        					amount = uncoveredByOpenTendersAmount;
						}
						else
						{
							amount = uncoveredBasketAmount;
						}

                        // Both minimum and maximum are checked for every cost, with no early exit.
                        // All codes for one service are merged under its ID, together with any
                        // verification errors from above.
                        if ( checkMinOrderAmountRule(amount, cost, ps, mcLowPrecision) )
                        {
                            Map<String, String> result = new HashMap<String, String>();
                            result.put("ERROR_MinimumOrderValue", "");
                            notAssignablePaymentServices = addErrorToNotAssignalePaymentMap(notAssignablePaymentServices, ps.getID(), result);
                        
                        }

                        if ( checkMaxOrderAmountRule(amount, cost, ps, mcLowPrecision) )
                        {
                            Map<String, String> result = new HashMap<String, String>();
                            result.put("ERROR_MaximumOrderValue", "");
                            notAssignablePaymentServices = addErrorToNotAssignalePaymentMap(notAssignablePaymentServices, ps.getID(), result);
                        
                        }
					}
				}
			}

	            // The map is published only when at least one service failed. In this mode the
	            // pipelet always returns PIPELET_NEXT, so callers must look for the key.
	            if(!notAssignablePaymentServices.isEmpty())
	            {
					dict.put(DN_ERROR_NOT_ASSIGNABLE_PAYMENT_SERVICES, notAssignablePaymentServices);
				}
            	
            	return PIPELET_NEXT;
        }
    }

	/**
	 * @param notAssignalePaymentServices
	 * the Map to add the paymentServiceId and associated errors
	 * @param paymentServiceId
	 * the ID of the payment service
	 * @param errors
	 * the error contained in Map     
	 * @return
	 * a complte Map containing all payment services and theirs errors
	 */
	private Map<String, Map<String, String>> addErrorToNotAssignalePaymentMap(Map<String, Map<String, String>> notAssignalePaymentServices, String paymentServiceId, Map<String, String> errors)
  	{
    	// An existing entry for the service is merged in place. The same error key from a later
    	// call overwrites the earlier value.
    	if (notAssignalePaymentServices.containsKey(paymentServiceId))
    	{
    		Map<String, String> oldData = notAssignalePaymentServices.get(paymentServiceId);
    		oldData.putAll(errors);
         notAssignalePaymentServices.put(paymentServiceId, oldData);
    	}
    	else
    	{
    		// On first insert, the caller's map itself is stored, so later merges for this service
    		// write into that object.
    		notAssignalePaymentServices.put(paymentServiceId, errors);
        }
        return notAssignalePaymentServices;
    }

    /**
     * @param remainingAmount
     * the uncovered amount of the basket. Should never be <code>null</code>!
     * @param pc
     * the payment cost object
     * @param ps
     * the payment service
     * @param mc
     * the calculator to use
     * @return <code>true</code> if the amount is below the minimum order amount, <code>false</code> otherwise
     * @throws
     * PipeletExecutionException if there's a currency mismatch
     */
    private boolean checkMinOrderAmountRule(Money remainingAmount, PaymentCost pc, PaymentService ps, MoneyCalculator mc) throws PipeletExecutionException
    {
        // check for the specific payment cost with the same currency as the money object
        String paymCostCurrMnemonic = pc.getPaymentCost().getCurrencyMnemonic();
        // A cost whose currency differs from the amount's is skipped and counts as passing.
        if(paymCostCurrMnemonic.equals(remainingAmount.getCurrencyMnemonic()))
        {
            Money minAmount = pc.getMinOrderAmount();
            if(minAmount.getCurrencyMnemonic().equals(paymCostCurrMnemonic))
            {
                try
                {
                    // This is a strict comparison, so an amount equal to the minimum is accepted.
                    if(mc.isLessThan(remainingAmount, minAmount))
                    {
                        //order value has not yet reached the minumum value
                        return true;
                    }
                }
                catch (CurrencyException e)
                {
                    // Unlike the basket-wide check, a currency error here aborts the pipelet
                    // instead of counting as a pass.
                    throw new PipeletExecutionException("Currency mismatch when checking minimun payment cost!", e);
            }
        }
        }
        return false;
    }

    /**
     * @param remainingAmount
     * the uncovered amount that should get checked. Should never be <code>null</code>!
     * @param pc
     * the payment cost object
     * @param ps
     * the payment service
     * @param mc
     * the calculator to use
     *
     * @return
     * <code>true</code> if the amount exceeds the maximum order amount, <code>false</code> otherwise
     * 
     * @throws PipeletExecutionException if there's a currency mismatch
     */
    private boolean checkMaxOrderAmountRule(Money remainingAmount, PaymentCost pc, PaymentService ps, MoneyCalculator mc) throws PipeletExecutionException
    {
        // check for the specific payment cost with the same currency as the money object
        String paymCostCurrMnemonic = pc.getPaymentCost().getCurrencyMnemonic();
        if(paymCostCurrMnemonic.equals(remainingAmount.getCurrencyMnemonic()))
        {
            Money maxAmount = pc.getMaxOrderAmount();
            if(maxAmount.getCurrencyMnemonic().equals(paymCostCurrMnemonic))
            {
                try
                {
                    // This is strict as well, so an amount exactly at the maximum is accepted.
                    if(mc.isGreaterThan(remainingAmount, maxAmount))
                    {
                        //order value has already exceeded the maximum value
                        return true;
                    }
                }
                catch (CurrencyException e)
                {
                    // A currency error while checking the maximum also aborts the pipelet.
                    throw new PipeletExecutionException("Currency mismatch when checking minimun payment cost!", e);
            }
        }
    }
        return false;
    }

  }
