/*
 * Checks Money equality: values compare by number rather than BigDecimal scale, so 1.0 and 1.00
 * USD are equal and have equal hash codes, but a different currency is not equal. Zero money of a
 * null currency is unavailable, and NOT_AVAILABLE prints as N/A.
 */
package com.cyrinor.beehive.foundation.quantity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class MoneyTest
{
    @Test
    void equalityIgnoresScaleButNotCurrencyOrAvailability() throws Exception
    {
        Money a = new Money("USD", new BigDecimal("1.0"));
        Money b = new Money("USD", new BigDecimal("1.00"));
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new Money("EUR", new BigDecimal("1.0")));
        assertFalse(Money.getZeroMoney(null).isAvailable());
        assertEquals("N/A", Money.NOT_AVAILABLE.toString());
        assertEquals(new Money("USD", new BigDecimal("-1")), a.getNegated());
    }
}
