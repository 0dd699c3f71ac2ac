package com.cyrinor.beehive.bts.internal.payment.delegate;

import com.cyrinor.api.data.common.v1.Quantity;

import java.math.BigDecimal;

/**
 * Implementation of Quantity data API.
 */
@Deprecated
public class QuantityDelegate implements Quantity
{
    /**
     * Wraps the given quantity without copying it; with no equals or hashCode override, two
     * delegates are equal only if they are the same instance.
     */
    private com.cyrinor.beehive.foundation.quantity.Quantity delegate;

    /**
     * Constructs a Quantity instance from a Capi quantity instance object.
     *
     * @param qty Capi quantity instance
     */
    public QuantityDelegate(com.cyrinor.beehive.foundation.quantity.Quantity qty)
    {
        // A null argument is accepted here but makes every getter and toString throw
        // NullPointerException.
        this.delegate = qty;
    }

    /**
     * Getter method for property unit.
     *
     * @return     Returns the unit.
     **/
    @Override
    public String getUnit()
    {
        return this.delegate.getUnit();
    }

    /**
     * Getter method for property value.
     *
     * @return     Returns the value.
     **/
    @Override
    public BigDecimal getValue()
    {
        return this.delegate.getValue();
    }

    @Override
    public String toString()
    {
        return delegate.toString();
    }
}
