package com.cyrinor.api.data.common.v1.changeable;

/**
 * A changeable attribute with a boolean value.
 */
public class BooleanAttribute extends AttributeChangeable<Boolean>
{
    public BooleanAttribute(String name, Boolean value)
    {
        super(name, value);
    }
}
