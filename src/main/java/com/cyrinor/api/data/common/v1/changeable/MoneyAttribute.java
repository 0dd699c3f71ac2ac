package com.cyrinor.api.data.common.v1.changeable;

import com.cyrinor.api.data.common.v1.Money;

/**
 * A changeable attribute with a money value.
 */
public class MoneyAttribute extends AttributeChangeable<Money>
{
    public MoneyAttribute(String name, Money value)
    {
        super(name, value);
    }
}
