package com.cyrinor.api.service.payment.v1.capability;

import com.cyrinor.api.data.common.v1.Money;
import com.cyrinor.api.data.payment.v1.PaymentContext;
import com.cyrinor.api.service.common.v1.Result;
import com.cyrinor.api.service.payment.v1.Payable;
import com.cyrinor.api.service.payment.v1.result.CaptureResult;

/**
 * Captures authorized payments.
 */
public interface Capture extends PaymentCapability
{
    /**
     * @param context the payment context
     * @param payable the order
     * @param captureAmount the amount to capture
     * @return the result of the capture
     */
    public Result<CaptureResult> capture(PaymentContext context, Payable payable, Money captureAmount);

    /**
     * @param context the payment context
     * @return <code>true</code> if the payment can be captured
     */
    public boolean canBeCaptured(PaymentContext context);
}
