package com.cyrinor.beehive.foundation.quantity;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * Wrapper for <code>DecimalFormat</code>s.
 *
 * <p>
 * The given <code>DecimalFormat</code> is wrapped into an
 * <code>ExtendedDecimalFormat</code>, which is used for all formatting and
 * parsing operations.
 * </p>
 */
public class StaticDecimalFormat extends Format
{

    // the decimal format used
    private ExtendedDecimalFormat decimalFormat;

    /**
     * Constructs a <code>StaticDecimalFormat</code> instance which wraps the
     * <code>DecimalFormat</code> specified by the parameter
     * <code>aDecimalFormat</code>.
     *
     * @param aDecimalFormat the decimal format to wrap
     * @throws NullPointerException if <i>aDecimalFormat</i> <i>== null</i>
     */
    public StaticDecimalFormat(DecimalFormat aDecimalFormat)
        throws NullPointerException
    {
        if (aDecimalFormat == null)
        {
            throw new NullPointerException();
        }
        // All formatting and parsing go through this ExtendedDecimalFormat, never directly through
        // aDecimalFormat.
        this.decimalFormat = new ExtendedDecimalFormat(aDecimalFormat);
    }

    /**
     * @see java.text.NumberFormat#format(double)
     */
    public String format(double aDouble)
    {
        return decimalFormat.format(aDouble);
    }

    /**
     * @see java.text.NumberFormat#format(long)
     */
    public String format(long aLong)
    {
        return decimalFormat.format(aLong);
    }

    /**
     * @see java.text.Format#format(java.lang.Object)
     */
    public String format(Double aDouble)
    {
        return decimalFormat.format(aDouble);
    }

    /**
     * @see java.text.Format#format(java.lang.Object)
     */
    public String format(Long aLong)
    {
        return decimalFormat.format(aLong);
    }

    /**
     * @see java.text.Format#format(java.lang.Object, java.lang.StringBuffer,
     *      java.text.FieldPosition)
     */
    public StringBuffer format(
        Object object,
        StringBuffer toAppendTo,
        FieldPosition position)
        throws IllegalArgumentException
    {
        return decimalFormat.format(object, toAppendTo, position);
    }

    /**
     * @see java.text.NumberFormat#parse(java.lang.String)
     */
    public Number parse(String text) throws ParseException
    {
        // Every parse method passes true as the second argument, so all three behave alike.
        return decimalFormat.parse(text, true);
    }

    /**
     * @see java.text.NumberFormat#parse(java.lang.String)
     */
    public long parseLong(String text) throws ParseException
    {
        // Any fractional part of the parsed number is dropped by longValue.
        return decimalFormat.parse(text, true).longValue();
    }

    /**
     * @see java.text.NumberFormat#parse(java.lang.String)
     */
    public double parseDouble(String text) throws ParseException
    {
        // Converting to double may lose digits of the parsed number.
        return decimalFormat.parse(text, true).doubleValue();
    }

    /**
     * @see java.text.Format#parseObject(java.lang.String,
     *      java.text.ParsePosition)
     */
    public Object parseObject(String text, ParsePosition aPosition)
    {
        return decimalFormat.parseObject(text, aPosition);
    }


    /**
     * Returns the internal <code>DecimalFormat</code>.
     *
     * @return DecimalFormat the <code>DecimalFormat</code>
     */

    public DecimalFormat getDecimalFormat()
    {
        // The ExtendedDecimalFormat wrapper is returned, not the DecimalFormat passed to the
        // constructor. Changes to it affect this formatter.
        return decimalFormat;
    }
}
