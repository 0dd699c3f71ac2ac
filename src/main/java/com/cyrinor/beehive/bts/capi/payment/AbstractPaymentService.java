package com.cyrinor.beehive.bts.capi.payment;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.internal.orderprocess.LineItemCtnrPO;
import com.cyrinor.beehive.bts.internal.orderprocess.ProductLineItemPO;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.property.PropertyEngineMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.platform.property.capi.PropertyEngine;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;
import com.cyrinor.platform.property.capi.validation.ConstraintViolation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Provides minimal implementations for the {@link PaymentService} methods.
 * 
 * @deprecated
 */
@Deprecated
public abstract class AbstractPaymentService implements PaymentService
{

    /**
     * This flag is set together with configuration; once it is true, setConfiguration may not be
     * called again.
     */
    private boolean isConfigured = false;
    private PaymentServiceConfiguration configuration;


    /**
     * Creates a new property key based on the ID of this payment service
     * and the given key. 
     * 
     * @param key the given key.
     * @return the property key name
     **/
    @Override
    public final String getPropertyKey(String key)
    {
        // The method is final, so every service reads its properties under one prefix. For
        // example, ID "X" and key "currencies" give "cyrinor.payment.X.currencies".
        return "cyrinor.payment." + getID() + "." + key;
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#getConfiguration()
     */
    @Override
    public PaymentServiceConfiguration getConfiguration() throws IllegalStateException
    {
        // This throws until setConfiguration has received a non-null configuration.
        if (configuration == null)
        {
            throw new IllegalStateException("This service instance is not associated with a configuration domain.");
        }
        return configuration;
    }


    /**
     * Sets the configuration for this payment service implementation.
     * 
     * @param configuration the configuration. A <code>null</code> value results in no operation.
     * @throws IllegalStateException If the configuration for this service was already set.
     **/
    @Override
    public void setConfiguration(PaymentServiceConfiguration configuration) throws IllegalStateException
    {
        // Once a configuration is set, every further call throws, even with null or the same
        // object. A null argument before that is only logged and leaves the service unconfigured.
        if (isConfigured)
        {
            throw new IllegalStateException();
        }

        if (configuration != null)
        {
            synchronized (this)
            {
                isConfigured = true;
                this.configuration = configuration;
            }
        }
        else
        {
            // The call is logged at debug level only, and getConfiguration keeps throwing until a
            // real configuration arrives.
            Logger.debug(this, "Tried to set a 'null' configuration at service '" + getID() + "'. Skipped!");
        }
    }


    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof AbstractPaymentService))
        {
            return false;
        }
        AbstractPaymentService other = (AbstractPaymentService) obj;
        // Equal services need the same ID and equal configurations, with both configurations null
        // counting as equal. getID must not return null, here or in hashCode.
        return  this.getID().equals(other.getID()) &&
                (this.configuration == null ? other.configuration == null : this.configuration.equals(other.configuration));
    }


    @Override
    public int hashCode()
    {
        // Only the ID is hashed. This stays consistent with equals, since equal services always
        // share an ID. Services that differ only in configuration get the same hash.
        return this.getID().hashCode();
    }


    @Override
    public boolean requiresRedirectForAuthorization(PaymentTransaction transaction)
    {
        // Only transactions of this very service, with the same ID and configuration, are
        // accepted. The answer then comes from the capabilities flag.
        if (!this.equals(transaction.getPaymentService()))
        {
            throw new IllegalArgumentException("The given payment transaction is for an forign payment service.");
        }

        return transaction.getPaymentService().getCapabilities().isRedirectForAuthorizationPossiblyRequired();
    }


    /* (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#checkConfiguration()
     */
    @Override
    public Map<String, String> checkConfiguration()
    {
        // should never be called, as isConfigurationCheckSupported always false

        return null;
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#verifyPaymentCheckoutData(PaymentInstrumentInfo, Map)
     */
    @Override
    public PIIDataVerificationResult verifyPaymentCheckoutData(PaymentInstrumentInfo paymentInstrumentInfo,
                                                               Map<String, String> pIIData)
    {
        // No checks are made; the result is built from this service and the given data.
        return new PIIDataVerificationResult(this, pIIData);
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#verifyPaymentInstrumentData(PaymentInstrumentInfo, Map)
     */
    @Override
    public PIIDataVerificationResult verifyPaymentInstrumentData(PaymentInstrumentInfo paymentInstrumentInfo,
                                                                 Map<String, String> pIIData)
    {
        return new PIIDataVerificationResult(this, pIIData);
    }


    @Override
    public void beforeRemovePaymentInstrumentInfo(PaymentInstrumentInfo info)
    {

    }    
    
    
    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#calculateFastCheckoutURL(PaymentInstrumentInfo, Request, String, Money, String, String)
     */
    @Override
    public String calculateFastCheckoutURL(PaymentInstrumentInfo paymentInstrumentInfo,
                                           Request currentRequest,
                                           String mailAddress,
                                           Money authorizeAmount,
                                           String targetPipeline,
                                           String afterAuthorizationTargetPipeline)
    {
        // should never be called, as isFastCheckoutSupported always false
        throw new UnsupportedOperationException();
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#calculateFastCheckoutURL(PaymentInstrumentInfo, Request, String, Money, String, String, LineItemCtnr)
     */
    @Override
    public String calculateFastCheckoutURL(PaymentInstrumentInfo paymentInstrumentInfo,
                                           Request currentRequest,
                                           String mailAddress,
                                           Money authorizeAmount,
                                           String targetPipeline,
                                           String afterAuthorizationTargetPipeline,
                                           LineItemCtnr lineItemCtnr)
    {
        // should never be called, as isFastCheckoutSupported always false
        throw new UnsupportedOperationException();
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#calculateRedirectBeforeCheckoutURL(PaymentInstrumentInfo, String, String, String)
     */
    @Override
    public String calculateRedirectBeforeCheckoutURL(PaymentInstrumentInfo paymentInstrumentInfo,
                                                     String successURL,
                                                     String failURL,
                                                     String cancelURL)
    {
        // should never be called, as isRedirectBeforeCheckoutRequired always false
        throw new UnsupportedOperationException();
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#calculateRedirectBeforeCheckoutURL(PaymentInstrumentInfo, Request, String, Money, Address, String, String)
     */
    @Override
    public String calculateRedirectBeforeCheckoutURL(PaymentInstrumentInfo paymentInstrumentInfo,
                                                     Request currentRequest,
                                                     String mailAddress,
                                                     Money authorizeAmount,
                                                     Address shippingAddress,
                                                     String targetPipeline,
                                                     String afterAuthorizationTargetPipeline)
    {
        // should never be called, as isRedirectBeforeCheckoutRequired always false
        throw new UnsupportedOperationException();
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#calculateRedirectBeforeCheckoutURL(PaymentInstrumentInfo, Request, String, Money, Address, String, String, LineItemCtnr)
     */
    @Override
    public String calculateRedirectBeforeCheckoutURL(PaymentInstrumentInfo paymentInstrumentInfo,
                                                     Request currentRequest,
                                                     String mailAddress,
                                                     Money authorizeAmount,
                                                     Address shippingAddress,
                                                     String targetPipeline,
                                                     String afterAuthorizationTargetPipeline,
                                                     LineItemCtnr lineItemCtnr)
    {
        // should never be called, as isRedirectBeforeCheckoutRequired always false
        throw new UnsupportedOperationException();
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#calculateRedirectURLForAuthorization(PaymentTransaction, Request, String, String)
     */
    @Override
    public String calculateRedirectURLForAuthorization(PaymentTransaction transaction,
                                                       Request currentRequest,
                                                       String mailAddress,
                                                       String targetPipeline) throws PaymentAuthorizationException
    {
        // should never be called, as isRedirectForAuthorizationRequired always false
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#prepareBOHistoryView(PaymentTransaction, Domain, String)
     */
    @Override
    public Map<String, Object> prepareBOHistoryView(PaymentTransaction transaction, Domain domain, String targetPipeline)
    {
        // should never be called, as isPaymentHistorySupported always false        
        throw new UnsupportedOperationException();
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#prepareEditCheckout(PaymentInstrumentInfo, Domain, String)
     */
    @Override
    public Map<String, Object> prepareEditCheckout(PaymentInstrumentInfo paymentInstrumentInfo,
                                                   Domain domain,
                                                   String targetPipeline)
    {
        // should never be called, as isPaymentOnDelivery always false
        return null;
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#prepareEditPII(Domain, String)
     */
    @Override
    public Map<String, Object> prepareEditPII(Domain domain, String targetPipeline)
    {
        // should never be called, as isStandardPIICreationSupported always true
        return null;
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#prepareEditPII(Basket, User, Domain, String)
     */
    @Override
    public Map<String, Object> prepareEditPII(Basket basket, User user, Domain domain, String targetPipeline)
    {
        // intentionally left empty, only needed for legacy method
        return null;
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#prepareEditPII(PaymentInstrumentInfo, Domain, String)
     */
    @Override
    public Map<String, Object> prepareEditPII(PaymentInstrumentInfo paymentInstrumentInfo,
                                              Domain domain,
                                              String targetPipeline)
    {
        // intentionally left empty, default edit PII mechanism is used for most services
        return null;
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#processAuthorize(PaymentTransaction, Map)
     */
    @Override
    public PaymentAuthorizationResult processAuthorize(PaymentTransaction transaction, Map<String, String> additionalData)
    {
        // should never be called, as isAutorizationSupported always false
        throw new UnsupportedOperationException();
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#processCancelPayment(PaymentTransaction)
     */
    @Override
    public PaymentCancelResult processCancelPayment(PaymentTransaction transaction)
    {
        // should never be called, as isCancelSupport always false
        throw new UnsupportedOperationException();
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#processCapture(PaymentTransaction)
     */
    @Override
    public PaymentCaptureResult processCapture(PaymentTransaction transaction)
    {
        // should never be called, as isCaptureSupported always false
        throw new UnsupportedOperationException();
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#processReduceToAmount(PaymentTransaction, Money)
     */
    @Override
    public PaymentReduceResult processReduceToAmount(PaymentTransaction transaction, Money reducedAmount)
    {
        // should never be called, as isReduceSupported always false
        throw new UnsupportedOperationException();
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#processReduceWithAmount(PaymentTransaction, Money)
     */
    @Override
    public PaymentReduceResult processReduceWithAmount(PaymentTransaction transaction, Money amountToReduce)
    {
        // should never be called, as isReduceSupported always false
        throw new UnsupportedOperationException();
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#processRefund(PaymentTransaction, Money, String, String)
     */
    @Override
    public PaymentRefundResult processRefund(PaymentTransaction transaction,
                                             Money refundAmount,
                                             String documentNo,
                                             String refundReason)
    {
        // should never be called, as isRefundSupported always false
        throw new UnsupportedOperationException();
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#transactionCanBeAuthorized(PaymentTransaction)
     */
    @Override
    public boolean transactionCanBeAuthorized(PaymentTransaction transaction)
    {
        // should never be called, as isAuthorizationSupported always false
        return false;
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#transactionCanBeCancelled(PaymentTransaction)
     */
    @Override
    public boolean transactionCanBeCancelled(PaymentTransaction transaction)
    {
        // should never be called, as isCancelSupported always false
        return false;
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#transactionCanBeCaptured(PaymentTransaction)
     */
    @Override
    public boolean transactionCanBeCaptured(PaymentTransaction transaction)
    {
        // should never be called, as isCaptureSupported always false
        return false;
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#transactionCanBeReduced(PaymentTransaction)
     */
    @Override
    public boolean transactionCanBeReduced(PaymentTransaction transaction)
    {
        // should never be called, as isReduceSupported always false
        return false;
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#transactionCanBeRefunded(PaymentTransaction)
     */
    @Override
    public boolean transactionCanBeRefunded(PaymentTransaction transaction)
    {
        // should never be called, as isRefundSupported always false
        return false;
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#transactionHasBeenAuthorized(PaymentTransaction)
     */
    @Override
    public boolean transactionHasBeenAuthorized(PaymentTransaction transaction)
    {
        // should never be called, as isAuthorizationSupported always false
        return false;
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#transactionHasBeenCaptured(PaymentTransaction)
     */
    @Override
    public boolean transactionHasBeenCaptured(PaymentTransaction transaction)
    {
        // should never be called, as isCaptureService always false
        return false;
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#updatePaymentInstrument(PaymentInstrumentInfo, Map)
     */
    /**
     * @return true, because its called also for zero payment services
     */
    @Override
    public boolean updatePaymentInstrument(PaymentInstrumentInfo info, Map<String, String> data)
    {
        return true;
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#verifyBasketValidForPayment(Basket, Map)
     */
    @Override
    public boolean verifyBasketValidForPayment(Basket basket, Map<String, String> result)
    {
        Money totalAmount = basket.getGrandTotalGrossPricePC();
        // The zero amount is built in the basket's own currency, so the comparison is between like
        // currencies.
        Money zeroAmount = Money.getZeroMoney(totalAmount.getCurrencyMnemonic());
    
        // Only an available, non-zero gross total is valid. Otherwise the result map gets
        // ERROR_ASSIGNABLE = NotDisplay, so the caller must pass a non-null, writable map.
        if (totalAmount.isAvailable() && !totalAmount.isEqual(zeroAmount))
        {
            return true;
        }
        else
        {
            result.put("ERROR_ASSIGNABLE", "NotDisplay");
            return false;
        }
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#verifyPaymentInstrument(PaymentInstrumentInfo)
     */
    @Override
    public boolean verifyPaymentInstrument(PaymentInstrumentInfo paymentInstrumentInfo)
    {
        return true;
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#determineTenderBalance(PaymentInstrumentInfo)
     */
    @Override
    public TenderBalanceResult determineTenderBalance(PaymentInstrumentInfo pii)
    {
        // should never be called, as tender balance check is turned off for open tenders
        throw new UnsupportedOperationException();
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#isSamePaymentInstrument(PaymentInstrumentInfo, PaymentInstrumentInfo)
     */
    @Override
    public boolean isSamePaymentInstrument(PaymentInstrumentInfo pii1,
                                           PaymentInstrumentInfo pii2)
    {
        // Null on either side never counts as the same instrument, not even when both are null.
        if (pii1 != null && pii2 != null)
        {
            Iterator<AttributeValue> attrValues1 = pii1.createCustomAttributesIterator();
            Iterator<AttributeValue> attrValues2 = pii2.createCustomAttributesIterator();

            Map<String, String> aMap = new HashMap<String, String>();
            Map<String, String> bMap = new HashMap<String, String>();

            // The iterators are walked in step, so only as many attributes as the shorter side
            // holds are read; the check below rejects instruments whose counts differ. Only
            // attributes with a name and a non-null string value are kept. Their values are read
            // back through getAttribute and cast to String.
            while (attrValues1.hasNext() && attrValues2.hasNext())
            {
                AttributeValue a = attrValues1.next();
                AttributeValue b = attrValues2.next();

                if (a != null && a.getName() != null && !a.getStringValueNull())
                {
                    aMap.put(a.getName(), (String)pii1.getAttribute(a.getName()));
                }
                
                if (b != null && b.getName() != null && !b.getStringValueNull())
                {
                    bMap.put(b.getName(), (String)pii2.getAttribute(b.getName()));
                }
            }

            // Leftover attributes on either side, or a different number of kept entries, mean the
            // instruments differ. Because the maps are keyed by name, the order of the attributes
            // does not matter.
            if (attrValues1.hasNext() || attrValues2.hasNext() || aMap.size() != bMap.size())
            {
                return false;
            }

            for (String key : aMap.keySet())
            {
                if (!aMap.get(key).equals(bMap.get(key)))
                {
                    return false;
                }
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Determines the shipping address for a LineItemCtnr when a payment service is assigned.
     * The assignment is part of the checkout process where every product LineItemCPO has to have an assigned ShippingMethod
     * which in advance triggers the assignment of the ShippingAddress.
     * Because in some cases LineItemCPO could have different Shipping addresses the one with the highest frequency will be returned.
     * @param lineItemCntr the LineItemCtnr to find the address for.
     **/    
    @Override
    public Address getShippingAddress(LineItemCtnr lineItemCntr)
    {
        List<Address> differentShippingAddresses = new ArrayList<Address>();
        List<BigDecimal> frequencyForAddresses = new ArrayList<BigDecimal>();
        // The cast requires a LineItemCtnrPO; any other LineItemCtnr fails with a
        // ClassCastException.
        Collection<ProductLineItemPO> productLineItemPOs = ((LineItemCtnrPO)lineItemCntr).getProductLineItemPOs();
        for (ProductLineItemPO productLineItemPO : productLineItemPOs)
        {
            Address shipToAddressPLI = productLineItemPO.getShipToAddress();
            // Addresses are compared with equals, and quantities are summed per distinct address.
            // For example, lines of 1 and 2 to address A and 5 to address B give A=3 and B=5. A
            // null ship-to address is never added to the list, so the else branch never matches it
            // either, and such lines are skipped.
            if (shipToAddressPLI != null && !differentShippingAddresses.contains(shipToAddressPLI))
            {
                differentShippingAddresses.add(shipToAddressPLI);
                frequencyForAddresses.add(productLineItemPO.getQuantity().getValue());
            }
            else if (differentShippingAddresses.contains(shipToAddressPLI))
            {
                int indexOf = differentShippingAddresses.indexOf(shipToAddressPLI);
                BigDecimal oldValue = frequencyForAddresses.get(indexOf);
                frequencyForAddresses.set(indexOf, oldValue.add(productLineItemPO.getQuantity().getValue()));
            }
        }

        // If no line item has a ship-to address, including when the container is empty, the result
        // is null.
        if(differentShippingAddresses.isEmpty())
        {
            return null;
        }
        
        // This picks the address with the largest summed quantity. The strict comparison keeps the
        // earliest address on ties. intValue drops fractions, so totals of 2.7 and 2.2 both count
        // as 2 and the first one wins. Starting at -1 lets an address whose total is 0 still be
        // picked.
        int indexForHighestFrequency = -1;
        int highestFrequency = -1;
        int currentIndex = 0;
        for (BigDecimal currentFrequency : frequencyForAddresses)
        {
            if (highestFrequency < currentFrequency.intValue())
            {
                highestFrequency = currentFrequency.intValue();
                indexForHighestFrequency = currentIndex;
            }
            currentIndex++;
        }
        return differentShippingAddresses.get(indexForHighestFrequency);
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#isManagedService()
     */
    @Override
    public boolean isManagedService()
    {
        return false;
    }

	@Override
	public PropertyGroupDescriptor getPaymentParameterDefinitions()
	{
        // The property engine is looked up through NamingMgr on every call. What to look up comes
        // from getPaymentParameterDescriptor.
        PropertyEngine engine = NamingMgr.getManager(PropertyEngineMgr.class).getPropertyEngine();
        return engine.getPropertyGroupDescriptor(getPaymentParameterDescriptor());
	}

	@Override
	public List<ConstraintViolation> verifyPaymentData(Map<String, Object> data)
	{
		// There are no violations by default, and a new, writable list is returned on each call.
		return new ArrayList<ConstraintViolation>();
	}
	
	@Override
	public PropertyGroupDescriptor getRedirectResultParameterDefinitions()
	{
        // This uses the same lookup as getPaymentParameterDefinitions, for
        // getRedirectResultParameterDescriptor.
        PropertyEngine engine = NamingMgr.getManager(PropertyEngineMgr.class).getPropertyEngine();
        return engine.getPropertyGroupDescriptor(getRedirectResultParameterDescriptor());
	}
	
    /**
     * Maps the empty string to <code>null</code>.
     * 
     * @param value the value
     * @return the corresponding value
     */
    protected String mapEmptyToNull(String value)
    {
        // Only the empty string is mapped. Whitespace-only values and null come back unchanged.
        if (value != null && value.isEmpty())
        {
            return null;
        }
        else
        {
            return value;
        }
    }

}
