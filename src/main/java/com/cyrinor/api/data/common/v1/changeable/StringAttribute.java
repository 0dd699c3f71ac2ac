package com.cyrinor.api.data.common.v1.changeable;

/**
 * A changeable attribute with a string value.
 */
public class StringAttribute extends AttributeChangeable<String>
{
    public StringAttribute(String name, String value)
    {
        super(name, value);
    }
}
