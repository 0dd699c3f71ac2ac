package com.cyrinor.api.remote.resource.object.common.base.v1;

import java.math.BigDecimal;

/**
 * Resource object of a quantity, as exchanged as JSON with a remote service.
 * 
 */
public class QuantityRO
{
    private BigDecimal value;

    /**
     * Gets the value of the quantity.
     * 
     * @return the value, or <code>null</code> if the service sent none
     */
    public BigDecimal getValue()
    {
        return value;
    }

    /**
     * Sets the value of the quantity.
     * 
     * @param value the value
     */
    public void setValue(BigDecimal value)
    {
        this.value = value;
    }
}
