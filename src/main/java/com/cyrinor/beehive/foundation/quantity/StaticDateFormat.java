package com.cyrinor.beehive.foundation.quantity;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

/**
 * Wrapper for <code>DateFormat</code>s.
 *
 * <p>The wrapped <code>DateFormat</code> is set to non-lenient parsing. Cloning
 * this wrapper also clones the wrapped <code>DateFormat</code>, so clones can be
 * used independently of each other.
 * </p>
 */
public class StaticDateFormat extends Format implements Cloneable
{

    /** Internal <code>DateFormat</code>. */
    private DateFormat dateFormat;

    /**
     * Constructs a <code>StaticDateFormat</code> instance which wraps the
     * <code>DateFormat</code> specified by the parameter <code>aDateFormat</code>.
     * Note that with this constructor the LENIENT property is set to
     * <i>false</i> for the internal <code>DateFormat</code> instance.
     *
     * @param aDateFormat specifies the <code>DateFormat</code>
     * @throws NullPointerException if <i>aDateformat</i> <i>== null</i>
     */
    public StaticDateFormat(DateFormat aDateFormat) throws NullPointerException {
        if (aDateFormat != null) {
            dateFormat = aDateFormat;
            // The given DateFormat is stored, not copied. The caller's instance becomes
            // non-lenient as well and stays shared with this wrapper.
            dateFormat.setLenient(false);   // avoid format manipulation
        }
        else {
            throw new NullPointerException();
        }
    }


    /**
     *
     * @see java.text.DateFormat#format(java.util.Date)
     */
    public String format(Date aDate)
    {
        // DateFormat keeps internal state and this wrapper adds no locking. Use a clone per
        // thread.
        return dateFormat.format(aDate);
    }


    /**
     * @see java.text.Format#format(java.lang.Object, java.lang.StringBuffer, java.text.FieldPosition)
     */
    public StringBuffer format(Object object, StringBuffer toAppendTo, FieldPosition position)
        throws IllegalArgumentException
    {
        // DateFormat accepts only Date or Number here and throws IllegalArgumentException for
        // other objects.
        return dateFormat.format(object, toAppendTo, position);
    }

    /**
     *
     * @see java.text.DateFormat#parse(java.lang.String)
     */
    public Date parse(String text) throws ParseException
    {
        // Non-lenient parsing rejects out-of-range fields, such as a month of 13, with
        // ParseException.
        return dateFormat.parse(text);
    }


    /**
     * @see java.text.Format#parseObject(java.lang.String, java.text.ParsePosition)
     */
    public Object parseObject(String text, ParsePosition aPosition)
    {
        // On failure this returns null and sets the error index on aPosition instead of throwing.
        return dateFormat.parseObject(text, aPosition);
    }


    /**
     * Creates and returns a copy of this object.
     *
     * @see java.lang.Object#clone()
     */
    public Object clone()
    {
        StaticDateFormat sdf = (StaticDateFormat) super.clone();
        // The wrapped format is cloned too, so the copy shares no parse or format state with this
        // instance.
        sdf.dateFormat = (DateFormat) dateFormat.clone();
        // to be on safe side, avoid any kind of date manipulation...
        sdf.dateFormat.setLenient(false);
        return sdf;
    }

    /**
     * Sets the lenient property of the wrapped <code>DateFormat</code>.
     *
     * @see java.text.DateFormat#setLenient(boolean)
     */
    public void setLenient(boolean lenient)
    {
        // This can switch leniency back on, overriding what the constructor set.
        dateFormat.setLenient(lenient);
    }


    /**
     * Returns the lenient property of the wrapped <code>DateFormat</code>.
     *
     * @see java.text.DateFormat#isLenient()
     */
    public boolean isLenient()
    {
        return dateFormat.isLenient();
    }


    /**
     * Returns the <code>DateFormat</code>
     *
     * @return DateFormat the <code>DateFormat</code>
     */

    public DateFormat getDateFormat()
    {
        // The live instance is returned. Changes to it affect this wrapper.
        return dateFormat;
    }

}
