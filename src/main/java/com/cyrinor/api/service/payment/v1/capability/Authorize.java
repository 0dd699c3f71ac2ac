package com.cyrinor.api.service.payment.v1.capability;

import com.cyrinor.api.data.common.v1.Money;
import com.cyrinor.api.data.payment.v1.PaymentContext;
import com.cyrinor.api.service.common.v1.Result;
import com.cyrinor.api.service.payment.v1.Payable;
import com.cyrinor.api.service.payment.v1.result.AuthorizationResult;

/**
 * Authorizes payments.
 */
public interface Authorize extends PaymentCapability
{
    /**
     * @param context the payment context
     * @param payable the order
     * @param authorizationAmount the amount to authorize
     * @return the result of the authorization
     */
    public Result<AuthorizationResult> authorize(PaymentContext context, Payable payable, Money authorizationAmount);

    /**
     * @return <code>true</code> if an authorization captures the amount at once
     */
    public boolean isCapturingAuthorization();

    /**
     * @param context the payment context
     * @return <code>true</code> if the payment can be authorized
     */
    public boolean canBeAuthorized(PaymentContext context);
}
