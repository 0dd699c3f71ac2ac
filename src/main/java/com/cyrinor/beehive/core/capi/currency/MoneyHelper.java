package com.cyrinor.beehive.core.capi.currency;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Helper class for money calculations like addition, division,..
 *
 */
public class MoneyHelper
{

    //-----------------------------------------------------------------------------------
    // methods for rounding values

    /**
     * Method to round a money object with a given precision, roundmode and currency base precision.
     *
     * @param value the money value to round
     * @param precision the precision
     * @param currencyBasedPrecision <code>true</code> if currency precision is used
     * @param roundMode the roundmode: <code>RoundingMode</code>
     * @return the created money
     */
    public static Money round(final Money value, final int precision, final boolean currencyBasedPrecision,
            final RoundingMode roundMode)
    {
        // A null value yields null rather than an exception. An unavailable value is returned as
        // it is, so N/A stays N/A.
        if (value == null)
        {
            return null;
        }

        // numbers not available
        if (!value.isAvailable())
        {
            return value;
        }

        // When currencyBasedPrecision is set, precision is relative to the currency. Precision 0
        // with a currency of precision 2 gives scale 2, precision 1 gives 3, and -2 gives 0.
        // Otherwise precision is the scale itself. A negative scale rounds left of the decimal
        // point, e.g. -2 turns 1234.5 into 1.2E+3 with HALF_UP.
        int p = precision;

        if (currencyBasedPrecision)
        {
            CurrencyMgr cMgr = (NamingMgr.getManager(CurrencyMgr.class));
            // The manager is looked up on every call. An unknown mnemonic is an error here, not
            // N/A.
            Currency c = cMgr.getCurrency(value.getCurrencyMnemonic());

            if (c == null)
            {
                throw new RuntimeException("Currency '" + value.getCurrencyMnemonic() + "' can not be found.");
            }

            p += c.getPrecision();
        }

        // Example: 12.345 at scale 2 gives 12.35 with HALF_UP and 12.34 with DOWN. UNNECESSARY
        // throws ArithmeticException if digits would be lost.
        BigDecimal r = value.getValue().setScale(p, roundMode);

        return new Money(value.getCurrencyMnemonic(), r);
    }

    //-----------------------------------------------------------------------------------
    // methods for money calculation

    /**
     * Simple add of two money objects.
     * Both money objects have to be of same currency.
     *
     * @param a
     *            the first money object for addition
     * @param b
     *            the second money object for addition
     *
     * @return the result of the addition itself
     */
    public static Money add(final Money a, final Money b)
    {
        // if any of given amounts is N/A standard money implementation behaviour is to return N/A!
        if (!a.isAvailable() || !b.isAvailable())
        {
            // N/A is checked before the currency check, so an N/A combined with a money of another
            // currency does not throw.
            return Money.NOT_AVAILABLE;
        }

        validateSameCurrency(a, b);
        // No rounding is done. The result keeps the larger scale of the two summands, e.g. 1.5 +
        // 2.25 = 3.75.
        return new Money(a.getCurrencyMnemonic(), a.getValue().add(b.getValue()));
    }

    /**
     * Simple add of two or more money objects.
     * All money objects have to be of same currency.
     * To add two or more money objects at least 2 money parameters are needed.
     *
     * @param moneys
     *            at least 2 money object for addition
     *
     * @return the result of the addition itself
     */
    public static Money add(final Money ... moneys)
    {
        // Fewer than two arguments, including an empty call, are rejected rather than returning
        // the single value or zero.
        if (moneys.length < 2)
        {
            throw new IllegalArgumentException("At least 2 money values are needed.");
        }

        Money result = null;

        for (Money money : moneys)
        {
            // The first element seeds the sum and every further one goes through add(Money,
            // Money). One N/A makes the whole result N/A, and a currency mismatch anywhere throws.
            result = (result == null) ? money : add(result, money);
        }

        return result;
    }

    /**
     * Simple subtraction of 2 money objects.
     * Both money objects have to be of same currency.
     *
     * @param a
     *            the first money object
     * @param b
     *            the second money object
     *
     * @return the result of the subtraction (a - b) itself
     */
    public static Money subtract(final Money a, final Money b)
    {
        // Null operands give null here, before the N/A check.
        if (a == null || b == null)
        {
            return null;
        }

        // if any of given amounts is N/A standard money implementation behaviour is to return N/A!
        if (!a.isAvailable() || !b.isAvailable())
        {
            return Money.NOT_AVAILABLE;
        }

        validateSameCurrency(a, b);
        return new Money(a.getCurrencyMnemonic(), a.getValue().subtract(b.getValue()));
    }


    /**
     * Simple multiplication of a money object with a BigDecimal.
     * The result has the currency of the multiplicand.
     *
     * @param multiplicand
     *            The <code>Money</code> value which should be multiplicated.
     * @param multiplier
     *            The value for multiplication.
     * @return the multiplication result
     */
    public static Money multiply(final Money multiplicand, final BigDecimal multiplier)
    {
        if ((multiplicand == null) || (multiplier == null))
        {
            return null;
        }

        // if any of given amounts is N/A standard money implementation behaviour is to return N/A!
        if (!multiplicand.isAvailable())
        {
            return Money.NOT_AVAILABLE;
        }

        // No rounding is done. The scale is the sum of both scales, e.g. 2.50 * 1.19 = 2.9750.
        BigDecimal result = multiplicand.getValue().multiply(multiplier);
        return new Money(multiplicand.getCurrencyMnemonic(), result);
    }

    /**
     * Simple division of a money object by a BigDecimal.
     * @param dividend
     *            The <code>Money</code> value which should be divided.
     * @param divisor
     *            The value that will be used as divisor
     * @param precision
     *           the precision for the dividend
     * @param currencyBasedPrecision if true the value of get precision will be added to the precision of this method.
     * @param roundMode
     *            The round mode for the division
     * @return the result of the division itself.
     */
    @Deprecated
    public static Money divide(final Money dividend, final BigDecimal divisor,
            final int precision, final boolean currencyBasedPrecision, final RoundingMode roundMode)
    {
        if ((dividend == null) || (divisor == null))
        {
            return null;
        }

        // if any of given amounts is N/A standard money implementation behaviour is to return N/A!
        if (!dividend.isAvailable())
        {
            return Money.NOT_AVAILABLE;
        }

        int p = precision;

        if (currencyBasedPrecision)
        {
            CurrencyMgr cMgr = (NamingMgr.getManager(CurrencyMgr.class));
            Currency currency = cMgr.getCurrency(dividend.getCurrencyMnemonic());
            if (currency == null)
            {
                throw new RuntimeException("Currency '" + dividend.getCurrencyMnemonic() + "' can not be found.");
            }
            p += currency.getPrecision();
        }

        // The dividend is rounded to scale p first, and the quotient keeps that scale, so rounding
        // can happen twice. Example: 10.00 / 3 at p = 2 with HALF_UP gives 3.33. A zero divisor
        // throws ArithmeticException.
        BigDecimal result = dividend.getValue().setScale(p, roundMode).divide(divisor, roundMode);
        return new Money(dividend.getCurrencyMnemonic(), result);
    }

    /**
     * Simple division of a money object by a BigDecimal.
     *
     * The currency manager is provided from outside instead of being looked up.
     *
     * @param dividend
     *            The <code>Money</code> value which should be divided.
     * @param divisor
     *            The value that will be used as divisor
     * @param precision
     *           the precision for the dividend
     * @param currencyBasedPrecision if true the value of get precision will be added to the precision of this method.
     * @param roundMode
     *            The round mode for the division
     * @param cMgr
     *            The currency manager
     * @return the result of the division itself.
     */
    public static Money divide(final Money dividend,
                               final BigDecimal divisor,
                               final int precision,
                               final boolean currencyBasedPrecision,
                               final RoundingMode roundMode,
                               final CurrencyMgr cMgr)
    {
        if ((dividend == null) || (divisor == null))
        {
            return null;
        }

        // if any of given amounts is N/A standard money implementation behaviour is to return N/A!
        if (!dividend.isAvailable())
        {
            return Money.NOT_AVAILABLE;
        }

        int p = precision;

        // cMgr is only used inside this branch, so it may be null when currencyBasedPrecision is
        // false.
        if (currencyBasedPrecision)
        {
            Currency currency = cMgr.getCurrency(dividend.getCurrencyMnemonic());
            if (currency == null)
            {
                throw new RuntimeException("Currency '" + dividend.getCurrencyMnemonic() + "' can not be found.");
            }
            p += currency.getPrecision();
        }

        BigDecimal result = dividend.getValue().setScale(p, roundMode).divide(divisor, roundMode);
        return new Money(dividend.getCurrencyMnemonic(), result);
    }

    /**
     * Compares the money object with the parameter besides currency.
     * This means: the currency for both objects are the same and the values itself
     * will be compared.
     * See {@link java.math.BigDecimal#compareTo}
     *
     * @param a
     *            The <code>Money</code> value which should be compared.
     * @param b
     *            The <code>Money</code> value to compare with <code>a</code>
     * @return the value <code>0</code> if <code>a</code> is numerically equal
     * to <code>b</code>; a value less than <code>0</code> if <code>a</code>
     * is numerically less than <code>b</code> and greather than <code>0</code>
     * if <code>a</code> is numerically greater than <code>b</code>.
     * Throws a Runtime exception if currencies are different
     */
    public static int compare(final Money a, final Money b)
    {
        // BigDecimal.compareTo ignores scale, so 1.0 and 1.00 compare as 0.
        validateSameCurrency(a, b);
        return a.getValue().compareTo(b.getValue());
    }

    /**
     * Validates Money's with different currency
     *
     * @param a first <code>Money</code> object which should be validated.
     * @param b second <code>Money</code> object which should be validated.
     */
    private static void validateSameCurrency(final Money a, final Money b)
    {
        if (!a.isOfSameCurrency(b))
        {
            throw new RuntimeException("Trying to handle money values for different currencies '"
                    + a.getCurrencyMnemonic() + "' and '" + b.getCurrencyMnemonic() + "'.");
        }
    }

}
