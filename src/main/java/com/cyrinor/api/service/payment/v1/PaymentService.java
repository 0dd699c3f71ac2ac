package com.cyrinor.api.service.payment.v1;

import com.cyrinor.api.data.payment.v1.PaymentContext;
import com.cyrinor.api.service.common.v1.Result;
import com.cyrinor.api.service.payment.v1.capability.PaymentCapability;
import com.cyrinor.api.service.payment.v1.result.ApplicabilityResult;

import java.util.Collection;

/**
 * A payment service of the payment service API. What it can do beyond telling its applicability is
 * offered as capabilities.
 */
public interface PaymentService
{
    /**
     * @return the ID of the payment service
     */
    public String getID();

    /**
     * @param context the payment context
     * @return the classes that describe the parameters the service needs from the customer
     */
    public Collection<Class<?>> getPaymentParameterDescriptors(PaymentContext context);

    /**
     * @param payable the order to pay
     * @return whether the service can pay the order, in the state "Applicable", "Restricted" or
     *         "NotApplicable"
     */
    public Result<ApplicabilityResult> getApplicability(Payable payable);

    /**
     * @param capability the capability type
     * @return the capability, or <code>null</code> if the service does not support it
     */
    public <T extends PaymentCapability> T getCapability(Class<T> capability);
}
