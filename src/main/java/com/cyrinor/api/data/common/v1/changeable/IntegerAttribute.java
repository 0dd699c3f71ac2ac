package com.cyrinor.api.data.common.v1.changeable;

/**
 * A changeable attribute with a integer value.
 */
public class IntegerAttribute extends AttributeChangeable<Integer>
{
    public IntegerAttribute(String name, Integer value)
    {
        super(name, value);
    }
}
