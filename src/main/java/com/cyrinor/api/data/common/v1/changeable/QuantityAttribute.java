package com.cyrinor.api.data.common.v1.changeable;

import com.cyrinor.api.data.common.v1.Quantity;

/**
 * A changeable attribute with a quantity value.
 */
public class QuantityAttribute extends AttributeChangeable<Quantity>
{
    public QuantityAttribute(String name, Quantity value)
    {
        super(name, value);
    }
}
