package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentAuthorizationException;
import com.cyrinor.beehive.bts.capi.payment.PaymentTransaction;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;

/**
 * Determines a URL to redirecting the customer in order to abort or continue the
 * account holder authorization process and sends it to the cartridge where the request comes from.
 * 
 * @pipeletDescription "Calculates redirect URL for the authorization process."
 * <p/>
 * @pipeletInput PaymentTransaction - Payment transaction to be executed.
 * <p/>
 * @pipeletInput Email - Email of the payer.
 * <p/>
 * @pipeletOutput RedirectURL - The URL the user is being redirected to.
 * <p/>
 * @pipeletOutput AuthorizationResult - Authorization result.
 * <p/>
 * @pipeletResult NEXT - Everything was fine. 
 * <p/>
 * @pipeletResult ERROR - No redirect required or authorization failed.
 */
@Deprecated
@SuppressWarnings("deprecation")
public class DetermineRedirectURLForAuthorization extends ProcessPaymentBase
{
    /**
     * Dictionary Name : Email
     */
    public static final String DN_EMAIL = "Email";

    /**
     * Dictionary Name : RedirectURL
     */
    public static final String DN_REDIRECT_URL = "RedirectURL";

    /**
     * Dictionary Name : AuthorizationResult
     */
    public static final String DN_AUTHORIZATION_RESULT = "AuthorizationResult";

    /**
     * Holds the configured context pipeline
     */
    private String _contextURL;

    /**
     * Returns 1 (NEXT) with RedirectURL set. Returns 2 (ERROR) in two cases: when no redirect is
     * needed, and when authorization fails. Only the failure case also sets AuthorizationResult.
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // get the variables
        String email = (String)dict.get(DN_EMAIL);

        PaymentTransaction transaction = (PaymentTransaction)dict.get("PaymentTransaction");
        if (null == transaction)
        {
            // missing input parameter
            throw new PipeletExecutionException("Mandatory input parameter 'PaymentTransaction' not available in pipeline dictionary.");
        }

        // A transaction that needs no redirect leaves through ERROR without calling the payment
        // service.
        if (!transaction.requiresRedirectForAuthorization())
             return 2;

        String url;
        try
        {
            // Email may be null. _contextURL is non-empty because init rejects anything else.
            url = transaction.getPaymentService().calculateRedirectURLForAuthorization(transaction,Request.getCurrent(),email,_contextURL);
        } catch (PaymentAuthorizationException ex) {
            // The authorization result travels with the exception and is kept so the pipeline can
            // tell this exit apart from the no-redirect exit.
            dict.put(DN_AUTHORIZATION_RESULT,ex.getAuthorizationResult());
            return 2;
        }

        // Unlike the checkout pipelets, both a null URL and an empty URL throw here instead of
        // leaving through ERROR.
        if (null == url || 0 == url.length())
        {
            // no authorization URL returned by payment service
            throw new PipeletExecutionException("No authorization URL returned by payment service '" + transaction.getPaymentService().getID() + "'.");
        }
        Logger.debug(this,"Redirect URL : {}",new Object[] {url});

        dict.put(DN_REDIRECT_URL, url);

        return 1;
    }

    @Override
    public void init() throws PipelineInitializationException
    {
        // The base class is initialized before the ContextPipeline setting is read.
        super.init();
        _contextURL = (String)getConfiguration().get("ContextPipeline");
        // The setting is mandatory and is used as configured, without trimming.
        if (null == _contextURL || 0 == _contextURL.length())
        {
            // missing configuration
            throw new PipelineInitializationException("missing configuration 'ContextPipeline'.");
        }
    }
}
