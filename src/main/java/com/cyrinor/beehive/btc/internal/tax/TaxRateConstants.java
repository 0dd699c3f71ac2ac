/*
 * Holds a zero BigDecimal constant used by the tax-rate code.
 */
package com.cyrinor.beehive.btc.internal.tax;

import java.math.BigDecimal;

public interface TaxRateConstants
{
    /**
     * Has scale one, so equals against BigDecimal.ZERO is false, while compareTo gives zero.
     */
    public static final BigDecimal ZERO = new BigDecimal("0.0");
}
