package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.foundation.quantity.Money;

/**
 * The <b>DetermineRedirectURLFastCheckout</b> pipelet determines the URL, to which the
 * client will be redirected to perform Fast Checkout.
 * 
 * <p>
 * See also documentation of the {@link PaymentService#calculateFastCheckoutURL(PaymentInstrumentInfo, Request, String, Money, String, String, LineItemCtnr) PaymentService.calculateFastCheckoutURL(..)}
 * method for more details on the data handling and the general conduct of the transaction.
 * </p>
 * 
 * @pipeletDescription Calculates the redirect URL for the Fast Checkout process.
 * <p/>
 * @pipeletInput PaymentInstrumentInfo - The {@link PaymentInstrumentInfo} to be authorized.
 * <p/>
 * @pipeletInput AuthorizationAmount - The amount to be authorized.
 * <p/>
 * @pipeletInput EMail - The email address.
 * <p/>
 * @pipeletOutput RedirectURL - The URL the browser is being redirected to. 
 * <p/>
 * @pipeletResult NEXT - Everything was fine. 
 * <p/>
 * @pipeletResult ERROR - Error occurred.
 */
@Deprecated
@SuppressWarnings("deprecation")
public class DetermineRedirectURLFastCheckout extends ProcessPaymentBase
{
    /**
     * Input Dictionary Name : EMail
     */
    public static final String DN_EMAIL = "EMail";

    /**
     * Input Dictionary Name : AuthorizationAmount
     */
    public static final String DN_AUTHORIZATION_AMOUNT = "AuthorizationAmount";

    /**
     * Input Dictionary Name : PaymentInstrumentInfo
     */
    public static final String DN_PAYMENT_INSTRUMENT_INFO = "PaymentInstrumentInfo";

    /**
     * Output Dictionary Name : RedirectURL
     */
    public static final String DN_REDIRECT_URL = "RedirectURL";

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
     * Configuration Name : AfterAuthorizationContextPipeline
     */
    public static final String CN_AFTER_AUTHORIZATION_CONTEXT_PIPELINE = "AfterAuthorizationContextPipeline";
    /**
     * Holds the AfterAuthorizationContextPipeline setting. After init it is a non-blank configured
     * value or null, never an empty string.
     */
    private String cfg_afterAuthorizationContextPipeline = "";

    /**
     * Performs this Pipelet. <p>
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // get the variables
        PaymentInstrumentInfo paymentInstrumentInfo = (PaymentInstrumentInfo)dict.get(DN_PAYMENT_INSTRUMENT_INFO);
        // A missing PaymentInstrumentInfo is a hard error rather than an ERROR exit, because the
        // payment service is taken from it.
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

        // EMail is optional and goes to the payment service as found, possibly null.
        String email = (String)dict.get(DN_EMAIL);

        PaymentService ps = paymentInstrumentInfo.getPaymentService();

        // Converts the amount for this payment service. A null result ends in ERROR before any URL
        // is calculated.
        authorizationAmount = convertMoney(authorizationAmount,ps);
        if (null == authorizationAmount) {
            return 2;
        }

        // calculate the redirect URL where to send the customer
        Request r = Request.getCurrent();

        String url = null;

        // The basket is read with getRequired, unlike the other inputs, and is passed to the
        // payment service.
        LineItemCtnr basket = (LineItemCtnr)dict.getRequired("Basket");
        
        // pass ContextPipeline and AfterAuthorizationContextPipeline set in this pipelet.
        url = ps.calculateFastCheckoutURL(
                      paymentInstrumentInfo,
                      r,
                      email,
                      authorizationAmount,
                      cfg_contextPipeline,
                      cfg_afterAuthorizationContextPipeline,
                      basket
               );

        // check the URL to be valid
        if(url == null) {
            // Only a null URL counts as failure. An empty string would still be written as
            // RedirectURL.
            return 2;
        }

        // put the payment URL into the dictionary
        dict.put(DN_REDIRECT_URL, url);

        // Success is the only path that writes RedirectURL.
        return 1;
    }

    @Override
    public void init() throws PipelineInitializationException
    {
        // Both configuration fields are fixed here once, and execute uses them as they are.
        cfg_contextPipeline = (String)getConfiguration().get(CN_CONTEXT_PIPELINE);
        if (null == cfg_contextPipeline ||
            0 == cfg_contextPipeline.trim().length())
        {
            // missing configuration
            throw new PipelineInitializationException("Mandatory attribute '" + CN_CONTEXT_PIPELINE + "' not found in pipelet configuration.");
        }
        // Stored trimmed, so surrounding blanks never reach the payment service.
        cfg_contextPipeline = cfg_contextPipeline.trim();


        // This setting is optional. Missing and blank values both become null. A non-blank value
        // is kept untrimmed.
        cfg_afterAuthorizationContextPipeline = (String)getConfiguration().get(CN_AFTER_AUTHORIZATION_CONTEXT_PIPELINE);
        // This pipeline does not need to be maintained by the admin. It is no error if it is empty.
        // null contextPipeline has to be prevented
        if (null != cfg_afterAuthorizationContextPipeline && 0 == cfg_afterAuthorizationContextPipeline.trim().length())
        {
            cfg_afterAuthorizationContextPipeline = null;
        }

    }
}
