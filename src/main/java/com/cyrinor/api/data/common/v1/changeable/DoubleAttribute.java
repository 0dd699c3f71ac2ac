package com.cyrinor.api.data.common.v1.changeable;

/**
 * A changeable attribute with a double value.
 */
public class DoubleAttribute extends AttributeChangeable<Double>
{
    public DoubleAttribute(String name, Double value)
    {
        super(name, value);
    }
}
