package com.cyrinor.beehive.bts.internal.payment.delegate;

import com.cyrinor.api.data.common.v1.Money;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Implementation of Money data API.
 */
@Deprecated
public class MoneyDelegate implements Money
{
    /**
     * Wraps the given money without copying it, so every getter reads the wrapped instance on each
     * call.
     */
    private com.cyrinor.beehive.foundation.quantity.Money delegate;

    /**
     * Constructs a Money instance from a Capi money instance object.
     *
     * @param money Capi money instance
     */
    public MoneyDelegate(com.cyrinor.beehive.foundation.quantity.Money money)
    {
        // A null argument is accepted here but makes every getter, toString, equals and hashCode
        // throw NullPointerException.
        this.delegate = money;
    }

    /**
     * Getter method for property currency.
     *
     * @return     Returns the currency.
     **/
    @Override
    public String getCurrency()
    {
        return this.delegate.getCurrencyMnemonic();
    }


    /**
     * Getter method for property value.
     *
     * @return     Returns the value.
     **/
    @Override
    public BigDecimal getValue()
    {
        return this.delegate.getValue();
    }

    @Override
    public String toString()
    {
        return delegate.toString();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        // The getClass check above ensures obj is also a MoneyDelegate, so this cast cannot fail.
        Money other = (Money) obj;
        // compare 'value'
        if (!Objects.equals(this.getValue(), other.getValue()))
        {
            return false;
        }
        // compare 'currency'
        if (!Objects.equals(this.getCurrency(), other.getCurrency()))
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Uses the same two fields as equals, so equal instances always share a hash code.
        return Objects.hash(getValue(), getCurrency());
    }
}
