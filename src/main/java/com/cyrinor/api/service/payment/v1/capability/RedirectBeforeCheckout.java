package com.cyrinor.api.service.payment.v1.capability;

import com.cyrinor.api.data.common.v1.Money;
import com.cyrinor.api.data.payment.v1.PaymentContext;
import com.cyrinor.api.service.common.v1.Result;
import com.cyrinor.api.service.payment.v1.Payable;
import com.cyrinor.api.service.payment.v1.result.CallbackResult;

import java.net.URI;
import java.util.Map;

/**
 * Sends the customer to the payment provider before the checkout and takes the result of that redirect back.
 */
public interface RedirectBeforeCheckout extends PaymentCapability
{
    /**
     * @param context the payment context
     * @param payable the order
     * @param successURL where the provider sends the customer after success
     * @param cancelURL where the provider sends the customer after a cancel
     * @param failureURL where the provider sends the customer after a failure
     * @return the URL to send the customer to
     */
    public URI calculateRedirectURL(PaymentContext context, Payable payable, URI successURL, URI cancelURL, URI failureURL);

    /**
     * @param context the payment context
     * @param payable the order
     * @param redirectResultStatus how the customer came back
     * @param redirectResultData the data the provider sent back
     * @return the result of the redirect
     */
    public Result<? extends CallbackResult> onCallback(PaymentContext context, Payable payable,
                    EnumRedirectResultStatus redirectResultStatus, Map<String, Object> redirectResultData);

    /**
     * @param context the payment context
     * @param payable the order
     * @return <code>true</code> if the customer has to be redirected
     */
    public boolean isRedirectRequired(PaymentContext context, Payable payable);
}
