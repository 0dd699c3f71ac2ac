package com.cyrinor.api.data.common.v1;

import java.math.BigDecimal;

/**
 * An amount of money of the payment service API: a value in a currency.
 */
public interface Money
{
    /**
     * @return the amount
     */
    public BigDecimal getValue();

    /**
     * @return the ISO code of the currency
     */
    public String getCurrency();
}
