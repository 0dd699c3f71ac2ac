package com.cyrinor.beehive.foundation.quantity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * This is a format class that reuses the same unit for all formatted values. It
 * dynamically fills the asterisk (*) character in the format
 * string with the unit string from <CODE>Quantity</CODE>. This class is similar to the
 * class QuantityFormat. However, QuantityFormat requires the unit string as constructor
 * argument, which makes it necessary to create a QuantityFormat object for every
 * <CODE>Quantity</CODE> with a different unit.<br><br>
 *
 * This class can also act as factory to create formatter for quantity that contain
 * the same number but different units.
 * With this a large amount of objects can be saved.
 *
 */
public class StaticQuantityFormat
        extends Format
        implements Cloneable
{

    /**
     * Unit placeholder as used in static quantity formats.
     */
    public static final String UNIT_PLACEHOLDER = "*";

    /**
     * Set by both constructors and never left null afterwards; every format and parse call goes
     * through this one instance.
     */
    private ExtendedDecimalFormat decimalFormat = null;

    /**
     * creates a StaticQuantityFormat using the given DecimalFormat
     * @param aDecimalFormat the number format used to format the number
     * @param aPattern the format pattern (e.g. "*"). The asterisk is required.
     */
    public StaticQuantityFormat(DecimalFormat aDecimalFormat, String aPattern)
    {
        // A null format or pattern throws NullPointerException here, while the symbols constructor
        // throws IllegalArgumentException for the same case.
        if ((aDecimalFormat != null) && (aPattern != null))
        {
            decimalFormat = new ExtendedDecimalFormat(aDecimalFormat);
            decimalFormat.applyPattern(aPattern);
            // BigDecimal parsing keeps the exact digits of the input; the non-BigDecimal branches
            // in parse still cover any other Number result.
            decimalFormat.setParseBigDecimal(true);
        }
        else
        {
            throw new NullPointerException();
        }
    }

    /**
     * creates a StaticQuantityFormat using the given DecimalFormatSymbols
     * @param theSymbols the number format symbols used to format the number
     * @param aPattern the format pattern (e.g. "*"). The asterisk is required.
     */
    public StaticQuantityFormat(DecimalFormatSymbols theSymbols, String aPattern)
    {
        if ((theSymbols != null) && (aPattern != null))
        {
            // A fresh default format only carries the given symbols; its default pattern is
            // replaced by the pattern applied right after.
            DecimalFormat tmpDecimalFormat = new DecimalFormat();
            tmpDecimalFormat.setDecimalFormatSymbols(theSymbols);
            decimalFormat = new ExtendedDecimalFormat(tmpDecimalFormat);
            decimalFormat.applyPattern(aPattern);
            decimalFormat.setParseBigDecimal(true);
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }

    /**
     * method to format a quantity object
     *
     * @param aQuantity    quantity to be formatted
     * @return String      the formatted String
     */
    public String format(Quantity aQuantity)
    {
        String result;

        // Format first, then put the unit in place of every "*", then trim; e.g. a formatted "5 *"
        // with unit "kg" becomes "5 kg", and spaces around an empty unit are dropped.
        result = format(((aQuantity).getValue()), aQuantity.getUnit());
        return result.trim();
    }

    private String format(BigDecimal aValue, String aUnit)
    {
        String formatted = decimalFormat.format(aValue);
        return replaceString(formatted, UNIT_PLACEHOLDER, aUnit);
    }

    /**
     * Formats an object to produce a string.
     *
     * @param object
     *             The object to format
     * @param toAppendTo
     *             Where the text is to be appended
     * @param position
     *             On input: an alignment field, if desired.
     *             On output: the offsets of the alignment field.
     * @return
     *             A new buffer with the formatted text, in which the unit
     *             placeholder is replaced by the unit.
     * @exception
     *             ClassCastException when the given object is no Quantity.
     */
    @Override
    public StringBuffer format(Object object, StringBuffer toAppendTo, FieldPosition position)
        throws ClassCastException
    {
        BigDecimal quantity = ((Quantity) object).getValue();
        StringBuffer formatted = decimalFormat.format(quantity, toAppendTo, position);
        // As format(Quantity), the unit takes the place of every "*", but untrimmed; the result is
        // a new buffer, not toAppendTo.
        return new StringBuffer(replaceString(formatted.toString(), UNIT_PLACEHOLDER, ((Quantity) object).getUnit()));
    }

    private String replaceString(String formatString, String searchString, String replacement)
    {
        // Null arguments or an empty search string return the input unchanged; an empty search
        // would match at every index without ever advancing.
        if ((formatString == null) || (searchString == null) || (replacement == null) || (searchString.length() <= 0))
        {
            return formatString;
        }
        StringBuffer buffer = new StringBuffer();
        int idx = 0, searchStart = 0, searchLength = searchString.length();
        while ((idx = formatString.indexOf(searchString, idx)) != -1)
        {
            buffer.append(formatString.substring(searchStart, idx)).append(replacement);
            // Jumping past the whole match keeps matches non-overlapping, e.g. "aa" in "aaa"
            // replaces only the first two characters.
            searchStart = idx += searchLength;
        }
        if (searchStart < formatString.length())
        {
            buffer.append(formatString.substring(searchStart));
        }
        return buffer.toString();
    }
    
    /**
     * Only units containing at least one non-digit are substituted, so an all-digit unit such as
     * "12" cannot be confused with digits of the number; an empty unit returns the text unchanged.
     */
    private String replaceNonNumericalString(String formatString, String searchString, String replacement)
    {
        if (searchString == null)
        {
            return formatString;
        }

        int length = searchString.length();
        for (int i = 0 ; i < length; i++)
        {
            if (!Character.isDigit(searchString.charAt(i)))
            {
                return replaceString(formatString, searchString, replacement);
            }
        }
        return formatString;
    }

    /**
     * method tries to parse a string to a quantity coresponding to 
     * a given Unit.
     *
     * @param parseString String representing a quantity to be constructed from
     *            this string.<br><br>
     * @param aUnit String unit used as unit for quantity result. 
     * 
     * @return Quantity   constructed quantity of parse result
     *
     * @see #format(Quantity)
     * 
     */
    public Quantity parse(String parseString, String aUnit) throws ParseException
    {
        return parse(parseString, aUnit, true);
    }
    
    /**
     * method tries to parse a string to a quantity coresponding to 
     * a given Unit.
     *
     * @param parseString String representing a quantity to be constructed from
     *            this string.<br><br>
     * @param aUnit String unit used as unit for quantity result. 
     * @param verifyParsePosition passed on to the underlying decimal format
     * 
     * @return Quantity   constructed quantity of parse result
     *
     * @see #format(Quantity)
     * 
     */
    public Quantity parse(String parseString, String aUnit, boolean verifyParsePosition) throws ParseException
    {
        Object quantity = null;
        try
        {
        	// The unit in the input is turned back into "*" so the pattern's placeholder matches,
        	// e.g. "5 kg" with unit "kg" becomes "5 *".
        	parseString = replaceNonNumericalString(parseString, aUnit, StaticQuantityFormat.UNIT_PLACEHOLDER);
            quantity = decimalFormat.parse(parseString, verifyParsePosition);
            if (quantity instanceof BigDecimal)
            {
            	return new Quantity((BigDecimal)quantity, aUnit);
            }
            // Non-BigDecimal results are rebuilt from their decimal text.
            return new Quantity(new BigDecimal(quantity.toString()), aUnit);
        }
        catch (NumberFormatException ex) {
        	// No error position is known, so the offset is -1.
        	throw new ParseException(ex.toString(), -1);
        }
    }

    /**
     * Returns a quantity with an empty unit constructed from the
     * parse result.
     * 
     * @param text The string to be parsed
     * @param aPosition A ParsePosition object with index and error information as described above.
     * @return
     *             An object representing the parsed text, or null if the text could not be parsed.
     */
    @Override
    public Object parseObject(String text, ParsePosition aPosition)
    {
        Object quantity = null;
        try
        {
            // aPosition carries the start index in and the end or error index out; a null result
            // falls through to null.
            quantity = decimalFormat.parse(text, aPosition);
            if ((quantity != null) && (quantity instanceof BigDecimal))
            {
            	// The text is not searched for a unit, so the quantity always gets an empty unit.
            	return new Quantity((BigDecimal)quantity, "");
            } 
            else if (quantity != null)
            {
            	return new Quantity(new BigDecimal(quantity.toString()), "");
            }
        }
        catch (NumberFormatException ex)
        {
        	return null;
        }
        
        return null;
    }

	@Override
	public Object clone()
	{
		// super.clone copies the field reference only; the decimal format is cloned so the copies
		// do not share mutable state, and its pattern and BigDecimal parsing are set again on the
		// clone.
		StaticQuantityFormat sqf = (StaticQuantityFormat)super.clone();
		sqf.decimalFormat = (ExtendedDecimalFormat)decimalFormat.clone();
		sqf.decimalFormat.applyPattern(decimalFormat.toPattern());
		sqf.decimalFormat.setParseBigDecimal(true);
		return sqf;
	}
    
    /**
     * Returns the underlying decimal format used by the StaticQuantityFormat instance.
     * This method exists to be able to apply a new format pattern to an existent
     * StaticQuantityFormat.
     * 
     * @return the underlying decimal format
     */
    public DecimalFormat getDecimalFormat()
    {
        // This is the live instance, so a pattern applied to it changes how this formatter formats
        // and parses.
        return decimalFormat;
    }
}
