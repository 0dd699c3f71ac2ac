package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.security.StateChangeSafetyMgr;
import com.cyrinor.beehive.foundation.quantity.Money;

/**
 * Determines the redirect URL to redirect to the external PSP authorization page after the user has decided to proceed
 * with the checkout flow.
 * 
 * @pipeletDescription "Calculates redirect URL for the external PSP authorization process."
 * <p/>
 * @pipeletInput PaymentInstrumentInfo - The {@link PaymentInstrumentInfo} to be authorized.
 * <p/>
 * @pipeletInput AuthorizationAmount - The authorization amount to be used.
 * <p/>
 * @pipeletInput ShippingAddress - Shipping address.
 * <p/>
 * @pipeletInput EMail - The email address.
 * <p/>
 * @pipeletOutput RedirectURL - The URL the user is being redirected to. 
 * <p/>
 * @pipeletResult NEXT - Everything was fine.
 * <p/>
 * @pipeletResult ERROR - Something went wrong.
 *
 */
@Deprecated
@SuppressWarnings("deprecation")
public class DetermineRedirectURLBeforeCheckout extends ProcessPaymentBase
{

    /**
     * Dictionary Name : AuthorizationAmount
     */
    public static final String DN_AUTHORIZATION_AMOUNT = "AuthorizationAmount";
    
    /**
     * Dictionary Name : EMail
     */
    public static final String DN_EMAIL = "EMail";
    
    /**
     * Dictionary Name : RedirectURL
     */
    public static final String DN_REDIRECT_URL = "RedirectURL";
    

    /**
     * Dictionary Name : PaymentInstrumentInfo
     */
    public static final String DN_PAYMENT_INSTRUMENT_INFO = "PaymentInstrumentInfo";
    


    /**
     * Configuration Name : AfterAuthorizationContextPipeline
     */
    public static final String CN_AFTER_AUTHORIZATION_CONTEXT_PIPELINE = "AfterAuthorizationContextPipeline";


    /**
     * Holds the AfterAuthorizationContextPipeline setting. After init it is either a non-blank
     * configured value or null, never an empty string.
     */
    private String cfg_afterAuthorizationContextPipeline = "";



    /**
     * Configuration Name : ContextPipeline
     */
    public static final String CN_CONTEXT_PIPELINE = "ContextPipeline";

    

    /**
     * Holds the ContextPipeline setting, trimmed. Init guarantees it is non-blank, or the pipelet
     * fails to initialize.
     */
    private String cfg_contextPipeline = "";
    
    
    

    /**
     * This method is called before execute is called.
     * It prevents the entity from content changes caused by app built-in 
     * functionality.
     * 
     * @see #execute(PipelineDictionary)
     * @see #postExecute()
     */
    public void preExecute()
    {
        NamingMgr.getManager(StateChangeSafetyMgr.class).startSafeChangesBlock();
    }

    /**
     * This method is called after execute is called.
     * It enables again the regular catching of state changes.
     * 
     * @see #preExecute()
     * @see #execute(PipelineDictionary)
     */
    public void postExecute()
    {
        NamingMgr.getManager(StateChangeSafetyMgr.class).endSafeChangesBlock();
    }


    /**
     * Returns 1 (NEXT) with RedirectURL set. Returns 2 (ERROR) when the amount cannot be converted
     * or no URL comes back. A missing PaymentInstrumentInfo or AuthorizationAmount throws instead.
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {

        PaymentInstrumentInfo paymentInstrumentInfo = (PaymentInstrumentInfo)dict.get(DN_PAYMENT_INSTRUMENT_INFO);
        if (null == paymentInstrumentInfo)
        {
           // missing input parameter
           throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_INSTRUMENT_INFO + "' not available in pipeline dictionary.");
        }

        Money authorizationAmount = (Money)dict.get(DN_AUTHORIZATION_AMOUNT);
        if (null == authorizationAmount)
        {
           // missing input parameter
           throw new PipeletExecutionException("Mandatory input parameter '" + DN_AUTHORIZATION_AMOUNT + "' not available in pipeline dictionary.");
        }

        // get the variables
        Address shippingAddress = (Address)dict.get("ShippingAddress");
        // ShippingAddress and EMail are optional and are handed to the payment service as found,
        // possibly null.
        String email = (String)dict.get(DN_EMAIL);
        
        PaymentService ps = paymentInstrumentInfo.getPaymentService();

        // The amount is converted for this payment service before use. A null result ends in ERROR
        // before the payment service is ever asked for a URL.
        authorizationAmount = convertMoney(authorizationAmount,ps);
        if (null == authorizationAmount) {
            return 2;
        }

        Request r = Request.getCurrent();

        String url = null;
        
        // The basket is read with getRequired, unlike the other inputs, and is passed on to the
        // payment service.
        LineItemCtnr basket = (LineItemCtnr)dict.getRequired("Basket");
        
        url = ps.calculateRedirectBeforeCheckoutURL(
                        paymentInstrumentInfo,
                        r,
                        email,
                        authorizationAmount,
                        shippingAddress,
                        cfg_contextPipeline,
                        cfg_afterAuthorizationContextPipeline,
                        basket
                );

        // Only null counts as failure here. An empty string would be stored as the redirect URL.
        if(url == null) {
            return 2;
        }

        // RedirectURL is written only on this success path, so the ERROR exits leave it untouched.
        dict.put(DN_REDIRECT_URL, url);

        return 1;
    }

    @Override
    public void init() throws PipelineInitializationException
    {
        // Both configuration fields are settled here once, and execute reads them without checking
        // again.
        cfg_contextPipeline = (String)getConfiguration().get(CN_CONTEXT_PIPELINE);
        if (null == cfg_contextPipeline ||
            0 == cfg_contextPipeline.trim().length())
        {
            // missing configuration
            throw new PipelineInitializationException("Mandatory attribute '" + CN_CONTEXT_PIPELINE + "' not found in pipelet configuration.");
        }
        // Stored trimmed, so surrounding blanks in the configuration never reach the payment
        // service.
        cfg_contextPipeline = cfg_contextPipeline.trim();


        // This setting is optional. A missing value and a blank value both end up null. A
        // non-blank value is kept as configured, without trimming.
        cfg_afterAuthorizationContextPipeline = (String)getConfiguration().get(CN_AFTER_AUTHORIZATION_CONTEXT_PIPELINE);
        //this pipeline does not need to be maintained by the admin so it is no error if it is empty
        //null contextPipeline has to be prevented
        if (null != cfg_afterAuthorizationContextPipeline && 0 == cfg_afterAuthorizationContextPipeline.trim().length())
        {
            cfg_afterAuthorizationContextPipeline = null;
        }

    }
}
