package com.cyrinor.api.data.common.v1.changeable;

/**
 * A changeable attribute with a long value.
 */
public class LongAttribute extends AttributeChangeable<Long>
{
    public LongAttribute(String name, Long value)
    {
        super(name, value);
    }
}
