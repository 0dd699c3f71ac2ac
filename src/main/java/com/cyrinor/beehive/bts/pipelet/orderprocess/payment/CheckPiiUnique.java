package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOFactory;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Pipelet to check PaymentInstrument Uniqueness
 * 
 * @pipelet CheckPiiUnique
 * 
 * @spip OutputDictionaryEntry <code>SamePaymentInstrumentInfo</code> - If a similar PaymentInstrument already exists
 *       available SamePaymentInstrument otherwise null.
 * 
 * @spip InputDictionaryEntry <code>PaymentInstrumentInfo</code> (PaymentInstrument) -A PaymentInstrument used to
 *       compare with already existing PaymentInstument.
 * @spip InputDictionaryEntry User (User) <code>User</code> - A User to compare his PaymentInstrumentInfos.
 * @spip InputDictionaryEntry <code>Cart</code> (Basket) - A Basket to compare his PaymentInstrumentInfos.
 * 
 * @spip Configuration Value<code>LetPaymentMethodDecide</code> - Define how to compare CustomAttributes of
 *       PaymentInstrumens. True: Let PaymetnMethod because of PaymenTlService use isPaymentPaymentInstrument() to
 *       decide False: Compare all CustomAttributes of the PaymentInstrumentInfo individually to decide.
 * 
 * @spip ReturnKey Success: PaymentInstrument is unique
 * @spip ReturnKey Error: PaymentInstrument already exists
 * 
 */
@Deprecated
public class CheckPiiUnique extends Pipelet
{

    /**
     * Expect a User from pipeline dictionary.
     */
    public static final String DN_USER = "User";
    /**
     * Expect a Basket from pipeline dictionary.
     */
    public static final String DN_CART = "Cart";

    /**
     * Expect PaymentInstrumentInfo from pipeline dictionary.
     */
    public static final String DN_PAYMENT_INSTRUMENT_INFO = "PaymentInstrumentInfo";

    /**
     * Stays false unless init() reads the value "true", so attributes are compared one by one by
     * default.
     */
    private boolean cfg_letPaymentMethodDecide = false;
    /**
     * Name of Configuration Value: PaymentService decides PaymentInstrument uniqueness.
     */
    public static final String CN_LET_PAYMENT_METHOD_DECIDE = "LetPaymentMethodDecide";

    /**
     * Name of of a PaymentInstrumentInfo
     */
    public static final String DN_SAME_PAYMENT_INSTRUMENT_INFO = "SamePaymentInstrumentInfo";

    // ------------------------------------------------------------

    /**
     * @see PipelineInitialization#init()
     * 
     * @throws PipelineInitializationException
     *             if the initialization fails
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        // Boolean.valueOf gives true only for "true" in any case; a missing entry or any other
        // text gives false.
        cfg_letPaymentMethodDecide = Boolean.valueOf((String)getConfiguration().get(CN_LET_PAYMENT_METHOD_DECIDE));
    }

    // ------------------------------------------------------------

    /**
     * @see PipeletExecution#execute(PipelineDictionary dict)
     * 
     * @param dict
     *            pipeline dictionary where input and output parameters are stored
     * @return the execution status of this pipelet, a value in the range of 1..the maximum number of the endpoints
     * 
     * @exception PipeletExecutionException
     *                if the execution fails and a exception handling should be based on the defined error handling
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        PaymentInstrumentInfo paymentInstrumentInfo = (PaymentInstrumentInfo)dict.get(DN_PAYMENT_INSTRUMENT_INFO);
        if(null == paymentInstrumentInfo)
        {
            throw new PipeletExecutionException(
                            "Mandatory input parameter '" + DN_PAYMENT_INSTRUMENT_INFO + "' not available in pipeline dictionary.");
        }

        Basket cart = (Basket)dict.get(DN_CART);
        User user = (User)dict.get(DN_USER);

        // At least one of Cart or User is required; when both are present, both are searched.
        if(null == cart && null == user)
        {
            throw new PipeletExecutionException(
                            "Neither input parameter '" + DN_CART + "' nor '" + DN_USER + "' available in pipeline dictionary.");
        }

        PaymentInstrumentInfo samePII = null;

        // The user's stored instruments are checked before the cart's; the first match ends the
        // search, so the cart is not examined.
        if(user != null)
        {
            PaymentInstrumentInfoPOFactory piiFactory = (PaymentInstrumentInfoPOFactory)NamingMgr.getInstance()
                            .lookupFactory(PaymentInstrumentInfoPO.class);
            // The query is already limited to the new instrument's payment service; isPiiUnique
            // still checks the service ID of each element.
            Iterator<PaymentInstrumentInfo> userPiis = piiFactory.findPaymentInstrumentInfosByUser(user,
                            paymentInstrumentInfo.getPaymentService());
            
            samePII = isPiiUnique(userPiis, paymentInstrumentInfo);
            if(samePII != null)
            {
                dict.put(DN_SAME_PAYMENT_INSTRUMENT_INFO, samePII);
                // Return key 2 is the Error endpoint: an equal instrument exists and is exposed as
                // SamePaymentInstrumentInfo.
                return 2;
            }
        }
        
        if(cart != null)
        {
            Iterator<PaymentInstrumentInfo> basketPiis = cart.createPaymentInstrumentInfoIterator();
            samePII = isPiiUnique(basketPiis, paymentInstrumentInfo);
            if(samePII != null)
            {
                dict.put(DN_SAME_PAYMENT_INSTRUMENT_INFO, samePII);
                return 2;
            }
        }
        
        // The output is always written, set to null when no match was found.
        dict.put(DN_SAME_PAYMENT_INSTRUMENT_INFO, null);
        return 1;
    }


    /**
     * Check for PaymentInstrumentInfo uniqueness.
     * 
     * @param piis
     *            existing PaymentInstrumentInfos to compare with
     * @param newPii
     *            the PaymentInstrumentInfo to check
     * @return the existing PaymentInstrumentInfo equal to the new one, or NULL if there is none
     */
    private PaymentInstrumentInfo isPiiUnique(Iterator<PaymentInstrumentInfo> piis, PaymentInstrumentInfo newPii)
    {
        // Returns the first matching element, not a boolean; null means unique. The iterator is
        // consumed, so it can't be reused.
        while(piis.hasNext())
        {
            PaymentInstrumentInfo pii = piis.next();

            // Different PaymentServices can't have the same PaymentInstrument. Skip test.
            if(!pii.getPaymentService().getID().equals(newPii.getPaymentService().getID()))
            {
                continue;
            }

            if(cfg_letPaymentMethodDecide)
            {
                // Both instruments share the same service ID at this point, so the existing
                // instrument's service decides.
                if(pii.getPaymentService().isSamePaymentInstrument(pii, newPii))
                {
                    return pii;
                }
            }
            else if(isCustomAttributesEqual(pii.createCustomAttributesIterator(), newPii.createCustomAttributesIterator()))
            {
                return pii;
            }
        }
        return null;
    }


    /**
     * <p>
     * Method that compares CustomAttributeValuePO Iterators. Only values in both iterators containing equal values will
     * return TRUE. This Method can be used to compare two PaymentInstruments if there is no need for the PaymentService
     * the PaymentInstruments are based on to perform additional processing.
     * </p>
     * 
     * <p>
     * The Method will return FALSE if one or both of the iterators is not iterated completely.
     * </p>
     * 
     * @param attributes1
     *            CustomAttributeValuePO Iterator of first object.
     * @param attributes2
     *            CustomAttributeValuePO Iterator of second object.
     * @return TRUE if the iterators return object with equal values only.
     * 
     * @see isSamePaymentInstrument(PaymentInstrumentInfo PaymentInstrumentInfo1, PaymentInstrumentInfo
     *      PaymentInstrumentInfo2)
     */
    private boolean isCustomAttributesEqual(Iterator<AttributeValue> attributes1, Iterator<AttributeValue> attributes2)
    {
        // Keyed by attribute name; if a name repeats, the last value wins.
        Map<String, String> aMap = new HashMap<String, String>();
        Map<String, String> bMap = new HashMap<String, String>();

        // The two iterators advance in lockstep, one element each per step. Skipped entries (null,
        // unnamed or null-valued) still use up a step. Example: 3 attributes against 2 leaves one
        // unread in the first iterator, so the result is false.
        while(attributes1.hasNext() && attributes2.hasNext())
        {
            AttributeValue attrA = attributes1.next();
            AttributeValue attrB = attributes2.next();

            if(attrA != null && attrA.getName() != null && !attrA.getStringValueNull())
            {
                aMap.put(attrA.getName(), attrA.getStringValue());
            }
            if(attrB != null && attrB.getName() != null && !attrB.getStringValueNull())
            {
                bMap.put(attrB.getName(), attrB.getStringValue());
            }
        }

        // Both iterators must be empty.
        if(attributes1.hasNext() || attributes2.hasNext())
        {
            return false;
        }

        // With equal sizes, the key sets match when every key of aMap is found in bMap with an
        // equal value. A key missing from bMap compares against null and fails.
        if(aMap.size() != bMap.size())
        {
            return false;
        }
        else
        {
            for(Iterator<String> it = aMap.keySet().iterator(); it.hasNext();)
            {
                String key = it.next();
                if(!aMap.get(key).equals(bMap.get(key)))
                {
                    return false;
                }
            }
        }
        // Two empty attribute lists are equal, so two instruments of the same service with no
        // custom attributes count as the same.
        return true;
    }
}
