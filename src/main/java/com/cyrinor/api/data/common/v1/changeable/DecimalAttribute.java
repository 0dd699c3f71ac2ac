package com.cyrinor.api.data.common.v1.changeable;

import java.math.BigDecimal;

/**
 * A changeable attribute with a decimal value.
 */
public class DecimalAttribute extends AttributeChangeable<BigDecimal>
{
    public DecimalAttribute(String name, BigDecimal value)
    {
        super(name, value);
    }
}
