package com.cyrinor.beehive.bts.capi.payment;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.foundation.quantity.Money;

/**
 * Represents the payment cost for a payment configuration.
 *
 * @see PaymentConfiguration
 *
 */
public interface PaymentCost extends ExtensibleObject {

    /**
     * Gets the assigned ID of the tax category.
     *
     * @return the assigned ID of the tax category
     */
    String getTaxClassID();

    /**
     * Gets the minimum order amount for the payment cost.
     *
     * @return the minimum order amount for the payment cost
     */
    Money getMinOrderAmount();

    /**
     * Sets the minimum order amount for the payment cost.
     *
     * @param minOrderAmount the minimum order amount for the payment cost
     */
    void setMinOrderAmount(Money minOrderAmount);

    /**
     * Answers whether or not the business object attribute {@code 'minOrderAmount'} is currently set to null or not.
     * @return <code>true</code> if and only if the business object attribute {@code 'minOrderAmount'} is considered to be NULL, <code>false</code> otherwise.
     */
    boolean getMinOrderAmountNull();

    /**
     * Sets the fact, whether or not the attribute {@code 'minOrderAmount'}
     * should be treated as if it has a NULL value.
     * @param isNull the new setting
     */
    void setMinOrderAmountNull(boolean isNull);

    /**
     * Gets the maximum order amount for the payment cost.
     *
     * @return the maximum order amount for the payment cost
     */
    Money getMaxOrderAmount();

    /**
     * Sets the maximum order amount for the payment cost.
     *
     * @param maxOrderAmount the maximum order amount for the payment cost
     */
    void setMaxOrderAmount(Money maxOrderAmount);

    /**
     * Answers whether or not the business object attribute {@code 'maxOrderAmount'} is currently set to null or not.
     * @return <code>true</code> if and only if the business object attribute {@code 'maxOrderAmount'} is considered to be NULL, <code>false</code> otherwise.
     */
    boolean getMaxOrderAmountNull();

    /**
     * Sets the fact, whether or not the attribute {@code 'maxOrderAmount'}
     * should be treated as if it has a NULL value.
     * @param isNull the new setting
     */
    void setMaxOrderAmountNull(boolean isNull);

    /**
     * Gets the payment cost value.
     *
     * @return the payment cost value
     */
    Money getPaymentCost();

    /**
     * Sets the payment cost value.
     *
     * @param paymentCost the payment cost value
     */
    void setPaymentCost(Money paymentCost);

    /**
     * Gets the threshold for freeshipping.
     * <p>The cost of the payment is stated as zero if the order balance is equal or higher.</p>
     * @return the threshold for freeshipping
     */
    Money getThreshold();

    /**
     * Sets the threshold for freeshipping.
     * <p>The cost of the payment is stated as zero if the order balance is equal or higher.</p>
     * @param threshold the threshold for freeshipping
     */
    void setThreshold(Money threshold);

    /**
     * Answers whether or not the business object attribute {@code 'threshold'} is currently set to null or not.
     * @return <code>true</code> if and only if the business object attribute {@code 'threshold'} is considered to be NULL, <code>false</code> otherwise.
     */
    boolean getThresholdNull();

    /**
     * Sets the fact, whether or not the attribute {@code 'threshold'}
     * should be treated as if it has a NULL value.
     * @param isNull the new setting
     */
    void setThresholdNull(boolean isNull);
}
