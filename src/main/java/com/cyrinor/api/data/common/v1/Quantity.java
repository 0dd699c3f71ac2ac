package com.cyrinor.api.data.common.v1;

import java.math.BigDecimal;

/**
 * A quantity of the payment service API: a value in a unit.
 */
public interface Quantity
{
    /**
     * @return the amount
     */
    public BigDecimal getValue();

    /**
     * @return the unit, empty for pieces
     */
    public String getUnit();
}
