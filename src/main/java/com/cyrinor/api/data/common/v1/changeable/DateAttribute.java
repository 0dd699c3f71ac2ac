package com.cyrinor.api.data.common.v1.changeable;

import java.util.Date;

/**
 * A changeable attribute with a date value.
 */
public class DateAttribute extends AttributeChangeable<Date>
{
    public DateAttribute(String name, Date value)
    {
        super(name, value);
    }
}
