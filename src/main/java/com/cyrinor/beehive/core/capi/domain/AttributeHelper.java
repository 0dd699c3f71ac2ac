package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.capi.impex.binding.ConversionUtils;
import com.cyrinor.beehive.core.capi.localization.InputParser;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.internal.domain.ProxyXMLCustomAttribute;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;
import com.cyrinor.beehive.orm.capi.description.AttributeType;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 *
 * This helper class calculates the value of the specified
 * ExtensibleObject or AttributeValue as String.
 */
public class AttributeHelper
{

	/**
	 * Returns the value of a AttributeValue object as String which can consists
	 * of a String represantation of the value according to the type of the AttributeValue.
	 *
	 * @param av	AttributeValue object to print.
	 * @return	String representation of the value (or null if the value could not found)
	 */
    public static String toStringValue(final AttributeValue av)
    {
        String value = null;
        // The type codes are the same in every method of this class: 1 int, 2 double, 3 string, 4
        // to 6 multiple ints, doubles and strings, 7 object, 8 long, 9 boolean, 10 date, 11
        // decimal, 12 money, 13 quantity, 14 text, 15 to 18 multiple longs, booleans, dates and
        // decimals.
        switch (av.getType())
        {
	        case 9: // boolean
	        	value = String.valueOf(av.getBooleanValue()); break;
	        case 10: // date
	        	// String.valueOf on a null object reference yields the text "null", not Java null,
	        	// for date, decimal, money and quantity. The ExtensibleObject overload checks for
	        	// null before converting.
	        	value = String.valueOf(av.getDateValue()); break;
	        case 11: // decimal
	        	value = String.valueOf(av.getDecimalValue()); break;
	        case 2: // double
	        	value = String.valueOf(av.getDoubleValue()); break;
	        case 1: // integer
	        	value = String.valueOf(av.getIntValue()); break;
	        case 8: // long
	        	value = String.valueOf(av.getLongValue()); break;
	        case 12: // money
	        	value = String.valueOf(av.getMoneyValue()); break;
            case 13: // quantity
                value = String.valueOf(av.getQuantityValue()); break;
	        case 14: // text
	        	// Text is returned directly, so a null text stays null.
	        	value = av.getTextValue(); break;
	        default:
	        	// Unlisted codes, including multiple types, fall back to the string column.
	        	value = av.getStringValue(); break;
        }
        return value;
    }

	/**
	 * Returns the value of a AttributeValue object as String which can consists
	 * of a String represantation of the value according to the type of the
	 * AttributeValue and formated using the patterns used by Impex.
	 *
	 * @param av	AttributeValue object to print.
	 * @return	String representation of the value (or null if the value could not found)
	 */
    public static String toImportString(final AttributeValue av)
    {
        String value = null;
        switch (av.getType())
        {
        case 9: // boolean
        	value = String.valueOf(av.getBooleanValue()); break;
        case 10: // date
        	// Dates, money and quantities use the Impex patterns so the output can be read back on
        	// import.
        	value = ConversionUtils.printImpexDateTimePattern(av.getDateValue()); break;
        case 11: // decimal
        	value = String.valueOf(av.getDecimalValue()); break;
        case 2: // double
        	value = String.valueOf(av.getDoubleValue()); break;
        case 1: // integer
        	value = String.valueOf(av.getIntValue()); break;
        case 8: // long
        	value = String.valueOf(av.getLongValue()); break;
        case 12: // money
        	value = ConversionUtils.printImpexMoneyPattern(av.getMoneyValue()); break;
        case 13: // quantity
            value = ConversionUtils.printImpexQuantityPattern(av.getQuantityValue()); break;
        case 14: // text
        	value = av.getTextValue(); break;
        case 17: // multiple dates
            // This branch requires getObject to return an Iterator for type 17; any other object
            // makes the cast throw ClassCastException.
            value = ConversionUtils.printMultipleImpexDateTimePattern((Iterator) av.getObject()); break;
        default:
        	value = av.getStringValue();
        }
        return value;
    }

	/**
	 * Returns the value of a ExtensibleObject specified by name as String which can consists
	 * of a String represantation of the value according to the type of the ExtensibleObject.
	 *
	 * @param extensibleObject ExtensibleObject that holds the value
	 * @param attributeName	name of the atttribute to print
	 * @return	String representation of the value (or null if the attribute could not found)
	 */
	public static String toStringValue(final ExtensibleObject extensibleObject, final String attributeName)
	{
		String value = null;
        // The attribute's own stored type chooses the getter, so the caller does not need to know
        // it.
        final int cap = extensibleObject.getAttributeType(attributeName);

        switch (cap)
        {
	        case 9: // boolean
	            final Boolean boolAttrib = extensibleObject.getBoolean(attributeName);
	            // Each typed branch leaves value null when the attribute is absent, instead of
	            // producing the text "null".
	            if (boolAttrib != null)
	            {
					value = String.valueOf(boolAttrib.booleanValue());
	            }
	            break;
	        case 10: // date
	            final Date dateAttrib = extensibleObject.getDate(attributeName);
	            if (dateAttrib != null)
	            {
	                value = String.valueOf(dateAttrib);
	            }
	            break;
	        case 11: // decimal
	            final BigDecimal bigDecAttrib = extensibleObject.getDecimal(attributeName);
	            if (bigDecAttrib != null)
	            {
	            	value = String.valueOf(bigDecAttrib);
	            }
	            break;
	        case 2: // double
	        	final Double doubleAttrib = extensibleObject.getDouble(attributeName);
	        	if (doubleAttrib != null)
	        	{
	        		value = String.valueOf(doubleAttrib.doubleValue());
	        	}
	            break;
	        case 1: // integer
	        	final Integer integerAttrib = extensibleObject.getInteger(attributeName);
	        	if (integerAttrib != null)
	        	{
	        		value = String.valueOf(integerAttrib.intValue());
	        	}
	            break;
	        case 8: // long
	        	final Long longAttrib = extensibleObject.getLong(attributeName);
	        	if (longAttrib != null)
	        	{
	        		value = String.valueOf(longAttrib.longValue());
	        	}
	            break;
	        case 12: // money
	            final Money moneyAttrib = extensibleObject.getMoney(attributeName);
	            if (moneyAttrib != null)
	            {
	            	value = String.valueOf(moneyAttrib);
	            }
	            break;
            case 13: // quantity
                final Quantity quantityAttrib = extensibleObject.getQuantity(attributeName);
                if (quantityAttrib != null)
                {
                    value = String.valueOf(quantityAttrib);
                }
                break;
	        case 14: // text
	            // Text and string getters already return String and are passed through, so null
	            // stays null.
	            value = extensibleObject.getText(attributeName);
	            break;
	        default:
	            value = extensibleObject.getString(attributeName);
        }

		return value;
	}


	/**
     * This method sets a custom attribute for the given Extensible object.
     *
     * @param extensibleObj The extensible object to set the attribute.
     * @param attrID The ID of the attribute to be set.
     * @param attrType The numeric type of the attribute.
     * @param li The LocaleInformation. If null, the attribute will be set non
     *         localized.
     * @param value The new attribute value. If null, the attribute will be
     *         removed from the list of attributes. The type must match.
     * @throws IllegalArgumentException If the provided value does not match
     *         the provided attrType or if the <code>attrType</code> is
     *         unknown.
     */
    public static void setValue(final ExtensibleObject extensibleObj, final String attrID, final int attrType,
                                final LocaleInformation li, final Object value)
    {
        // A null value removes the attribute instead of storing null. A non-null LocaleInformation
        // removes only that locale's entry.
        if (value == null)
        {
            // Remove the attribute
            if (li != null)
            {
                extensibleObj.removeLocalizedAttribute(attrID, li);
            }
            else
            {
                extensibleObj.removeAttribute(attrID);
            }
            return;
        }

        // Set the attribute
        final Object convertedValue = convertValue(value, attrType, li);
        
        switch (attrType)
        {
            case 9: // boolean
                if (li != null)
                {
                    extensibleObj.putLocalizedBoolean(attrID, (Boolean)convertedValue, li);
                }
                else
                {
                    extensibleObj.putBoolean(attrID, (Boolean)convertedValue);
                }
                break;

            case 12: // money
                if (li != null)
                {
                    extensibleObj.putLocalizedMoney(attrID, (Money)convertedValue, li);
                }
                else
                {
                    extensibleObj.putMoney(attrID, (Money) convertedValue);
                }
                break;

            case 13: // quantity
                if (li != null)
                {
                    extensibleObj.putLocalizedQuantity(attrID, (Quantity)convertedValue, li);
                }
                else
                {
                    extensibleObj.putQuantity(attrID, (Quantity) convertedValue);
                }
                break;

            case 3: // string
                if (li != null)
                {
                    extensibleObj.putLocalizedString(attrID, (String)convertedValue, li);
                }
                else
                {
                    extensibleObj.putString(attrID, (String)convertedValue);
                }
                break;

            case 14: // text
                if (li != null)
                {
                    extensibleObj.putLocalizedText(attrID, (String)convertedValue, li);
                }
                else
                {
                    extensibleObj.putText(attrID, (String)convertedValue);
                }
                break;

            case 1: // integer
                if (li != null)
                {
                    extensibleObj.putLocalizedInteger(attrID, (Integer)convertedValue, li);
                }
                else
                {
                    extensibleObj.putInteger(attrID, (Integer)convertedValue);
                }
                break;

            case 8: // long
                if (li != null)
                {
                    extensibleObj.putLocalizedLong(attrID, (Long)convertedValue, li);
                }
                else
                {
                    extensibleObj.putLong(attrID, (Long)convertedValue);
                }
                break;

            case 10: // date
                if (li != null)
                {
                    extensibleObj.putLocalizedDate(attrID, (Date)convertedValue, li);
                }
                else
                {
                    extensibleObj.putDate(attrID, (Date)convertedValue);
                }
                break;

            case 11: // decimal
                if (li != null)
                {
                    extensibleObj.putLocalizedDecimal(attrID, (BigDecimal)convertedValue, li);
                }
                else
                {
                    extensibleObj.putDecimal(attrID, (BigDecimal)convertedValue);
                }
                break;

            case 2: // double
                if (li != null)
                {
                    extensibleObj.putLocalizedDouble(attrID, (Double)convertedValue, li);
                }
                else
                {
                    extensibleObj.putDouble(attrID, (Double)convertedValue);
                }
                break;

            case 4: // multiple integers
                if (li != null)
                {
                    extensibleObj.putMultipleLocalizedIntegers(attrID, (Iterator)convertedValue, li);
                }
                else
                {
                    extensibleObj.putMultipleIntegers(attrID, (Iterator)convertedValue);
                }
                break;

            case 15: // multiple longs
                if (li != null)
                {
                    extensibleObj.putMultipleLocalizedLongs(attrID, (Iterator)convertedValue, li);
                }
                else
                {
                    extensibleObj.putMultipleLongs(attrID, (Iterator)convertedValue);
                }
                break;

            case 16: // multiple booleans
                if (li != null)
                {
                    extensibleObj.putMultipleLocalizedBooleans(attrID, (Iterator)convertedValue, li);
                }
                else
                {
                    extensibleObj.putMultipleBooleans(attrID, (Iterator)convertedValue);
                }
                break;

            case 17: // multiple dates
                if (li != null)
                {
                    extensibleObj.putMultipleLocalizedDates(attrID, (Iterator)convertedValue, li);
                }
                else
                {
                    extensibleObj.putMultipleDates(attrID, (Iterator)convertedValue);
                }
                break;

            case 18: // multiple decimals
                if (li != null)
                {
                    extensibleObj.putMultipleLocalizedDecimals(attrID,(Iterator)convertedValue, li);
                }
                else
                {
                    extensibleObj.putMultipleDecimals(attrID, (Iterator)convertedValue);
                }
                break;

            case 5: // multiple doubles
                if (li != null)
                {
                    extensibleObj.putMultipleLocalizedDoubles(attrID,(Iterator)convertedValue, li);
                }
                else
                {
                    extensibleObj.putMultipleDoubles(attrID, (Iterator)convertedValue);
                }
                break;

            case 6: // multiple strings
                if (li != null)
                {
                    extensibleObj.putMultipleLocalizedStrings(attrID,(Iterator)convertedValue, li);
                }
                else
                {
                    extensibleObj.putMultipleStrings(attrID, (Iterator)convertedValue);
                }
                break;

            default:
                // Only reached for a code that convertValue accepted but this switch has no case
                // for.
                throw new IllegalArgumentException("Unsupported attribute type '" + attrType + "'.");
        }
    }

    /**
     * Sets the value of the provided attribute value object. Multiple value
     * types are only set if the attribute value is a
     * <code>ProxyXMLCustomAttribute</code>; unknown types are ignored.
     *
     * @param attrVal The attribute value for value setting.
     * @param attrType The requested attribute type.
     * @param value The new attribute value.
     * @return Always true.
     */
    public static boolean setAVValue(final AttributeValue attrVal, final int attrType, final Object value)
    {
        switch (attrType)
        {
        case 1: // integer
            if (value == null)
            {
                attrVal.setIntValueNull(true);
            }
            else
            {
                attrVal.setIntValue(((Integer)value).intValue());
            }
            break;

        case 8: // long
            if (value == null)
            {
                attrVal.setLongValueNull(true);
            }
            else
            {
                attrVal.setLongValue(((Long)value).longValue());
            }
            break;

        case 2: // double
            if (value == null)
            {
                attrVal.setDoubleValueNull(true);
            }
            else
            {
                attrVal.setDoubleValue(((Double)value).doubleValue());
            }
            break;

        case 3: // string
            // String and text pass null straight to the setter, while the other single-value types
            // use their null flags.
            attrVal.setStringValue((String)value);
            break;

        case 7: // object
            // The stored type name is that of the value's runtime class; the value must be a
            // String, or the cast on the next line throws ClassCastException.
            attrVal.setObjectType(value != null ? value.getClass().getName() : null);
            attrVal.setObjectValue((String)value);
            break;

        case 9: // boolean
            if (value == null)
            {
                attrVal.setBooleanValueNull(true);
            }
            else
            {
                attrVal.setBooleanValue(((Boolean)value).booleanValue());
            }
            break;

        case 10: // date
            if (value == null)
            {
                attrVal.setDateValueNull(true);
            }
            else
            {
                attrVal.setDateValue((Date)value);
            }
            break;

        case 11: // decimal
            if (value == null)
            {
                attrVal.setDecimalValueNull(true);
            }
            else
            {
                attrVal.setDecimalValue((BigDecimal)value);
            }
            break;

        case 12: // money
            if (value == null)
            {
                attrVal.setMoneyValueNull(true);
            }
            else
            {
                attrVal.setMoneyValue((Money)value);
            }
            break;

        case 13: // quantity
            if (value == null)
            {
                attrVal.setQuantityValueNull(true);
            }
            else
            {
                attrVal.setQuantityValue((Quantity)value);
            }
            break;

        case 14: // text
            attrVal.setTextValue((String)value);
            break;

        case 4: // multiple integers
            // Multiple values are stored only on a ProxyXMLCustomAttribute; on any other
            // AttributeValue the value is dropped without an error.
            if (attrVal instanceof ProxyXMLCustomAttribute)
            {
                ((ProxyXMLCustomAttribute)attrVal).setMultipleIntegers((Iterator)value);
            }
            break;

        case 5: // multiple doubles
            if (attrVal instanceof ProxyXMLCustomAttribute)
            {
                ((ProxyXMLCustomAttribute)attrVal).setMultipleDoubles((Iterator)value);
            }
            break;

        case 15: // multiple longs
            if (attrVal instanceof ProxyXMLCustomAttribute)
            {
                ((ProxyXMLCustomAttribute)attrVal).setMultipleLongs((Iterator)value);
            }
            break;

        case 16: // multiple booleans
            if (attrVal instanceof ProxyXMLCustomAttribute)
            {
                ((ProxyXMLCustomAttribute)attrVal).setMultipleBooleans((Iterator)value);
            }
            break;

        case 17: // multiple dates
            if (attrVal instanceof ProxyXMLCustomAttribute)
            {
                ((ProxyXMLCustomAttribute)attrVal).setMultipleDates((Iterator)value);
            }
            break;

        case 18: // multiple decimals
            if (attrVal instanceof ProxyXMLCustomAttribute)
            {
                ((ProxyXMLCustomAttribute)attrVal).setMultipleDecimals((Iterator)value);
            }
            break;

        case 6: // multiple strings
            if (attrVal instanceof ProxyXMLCustomAttribute)
            {
                ((ProxyXMLCustomAttribute)attrVal).setMultipleStrings((Iterator)value);
            }
            break;

        default:
            // Unknown type codes are ignored, and the method still reports true.
            break;
        }
        
        // The result is always true, whatever the type or the outcome.
        return true;
    }


    /**
     * This method returns a string type entry for a given type in the AttributeValue table.
     *
     * @param attrType The numeric attribute type.
     * @return The name of the type.
     * @throws IllegalArgumentException If the type is not supported.
     */
    public static String toStringType(final int attrType)
    {
        final String type;

        switch(attrType)
        {
            // Each single type and its multiple counterpart share one name. Money, quantity and
            // text have no multiple code, and object (7) is not mapped.
            case 9: // boolean
            case 16: // multiple booleans
                type = "boolean";
                break;

            case 10: // date
            case 17: // multiple dates
                type = "Date";
                break;

            case 11: // decimal
            case 18: // multiple decimals
                type = "BigDecimal";
                break;

            case 2: // double
            case 5: // multiple doubles
                type = "double";
                break;

            case 1: // integer
            case 4: // multiple integers
                type = "int";
                break;

            case 8: // long
            case 15: // multiple longs
                type = "long";
                break;

            case 3: // string
            case 6: // multiple strings
                type = "string";
                break;

            case 12: // money
                type = "Money";
                break;

            case 13: // quantity
                type = "Quantity";
                break;

            case 14: // text
                type = "text";
                break;

            default:
                throw new IllegalArgumentException("Unsupported attribute type '" +
                                                   attrType + "'.");
        }

        return type;
    }

    /**
     * Returns an Object constructed from a string.
     * Used for reading extension attribute values from xml annotations.
     *
     * @param type  The type of the result object.
     * @param value A string whose value type is described by type.
     * @return an Object created from value. For a boolean value
     *         Boolean.TRUE for "1", otherwise Boolean.valueOf(value);
     *         for a char value a Character from value[0];
     *         for a double, int, long and String values the corresponding wrappers
     *         of the primitive types;
     *         for CLOB the string, for CHAR_ARRAY its characters,
     *         for BIG_DECIMAL a BigDecimal and for DATE the parsed date
     *         (null if it cannot be parsed);
     *         otherwise null.
     */
    public static Object getValueFromString(final AttributeType type, final String value)
    {
        Object retObj = null;

        if (type == AttributeType.BOOLEAN)
        {
            // "1" is accepted as true in addition to Boolean.valueOf, which yields TRUE only for
            // "true" in any case. Anything else, including null, gives FALSE.
            if ("1".equals(value))
            {
                retObj = Boolean.TRUE;
            }
            else
            {
                retObj = Boolean.valueOf(value);
            }
        }
        else if (type == AttributeType.CHAR &&  value.length() > 0)
        {
            retObj = new Character(value.charAt(0));
        }
        else if (type == AttributeType.DOUBLE)
        {
            // Number parsing throws NumberFormatException on bad input instead of returning null.
            retObj = Double.valueOf(value);
        }
        else if (type == AttributeType.INT)
        {
            retObj = Integer.valueOf(value);
        }
        else if (type == AttributeType.LONG)
        {
            retObj = Long.valueOf(value);
        }
        else if (type == AttributeType.STRING)
        {
            retObj = value;
        }
        else if (type == AttributeType.CLOB)
        {
            retObj = value;
        }
        else if (type == AttributeType.CHAR_ARRAY)
        {
            retObj = value.toCharArray();
        }
        else if (type == AttributeType.BIG_DECIMAL)
        {
            retObj = new BigDecimal(value);
        }
        else if (type == AttributeType.DATE)
        {
            try
            {
                // Parsing uses the default locale's short date and time format. Unlike the numeric
                // branches, a parse failure returns null.
                retObj = DateFormat.getInstance().parse(value);
            }
            catch (ParseException e)
            {
                retObj = null;
            }
        }

        return retObj;
    }

    /**
     * Converts the provided value to the target type using the provided locale
     * for localized attributes.
     *
     * @param inValue The value to be converted.
     * @param attrType The target type.
     * @param li The locale information or null if locale information is not
     *         available, e.g. for non-localized value conversion.
     * @return The converted value.
     * @throws IllegalArgumentException If the value is null, the attribute type
     *         is unknown or the input value could not be converted.
     */
    public static Object convertValue(final Object inValue, final int attrType, final LocaleInformation li)
    {
        if (inValue == null)
        {
            // A null value is rejected here; setValue handles null as a removal before it ever
            // calls this method.
            throw new IllegalArgumentException("Cannot convert value since input " +
                                               "attribute value is null.");
        }
        try
        {
            if (attrType == AttributeValue.INTEGER)
            {
                // Integer conversion

                if (inValue instanceof Number)
                {
                    // Any Number is narrowed, not checked: 3.9 becomes 3, and the Long 4294967301
                    // keeps only its low 32 bits and becomes 5.
                    return ((Number) inValue).intValue();
                }
                else
                {
                    // Text outside the int range, e.g. "4294967301", fails as a parse error.
                    return new InputParser().parseInteger(inValue.toString(), null, li);
                }
            }
            else if (attrType == AttributeValue.LONG)
            {
                // Long conversion

                if (inValue instanceof Number)
                {
                    return ((Number) inValue).longValue();
                }
                else
                {
                    return new InputParser().parseLong(inValue.toString(), null, li).longValue();
                }
            }
            else if (attrType == AttributeValue.BOOLEAN)
            {
                // Boolean conversion
                if (inValue instanceof Boolean)
                {
                    return inValue;
                }
                else
                {
                    return new InputParser().parseBoolean(inValue.toString());
                }
            }
            else if (attrType == AttributeValue.DATE)
            {
                // Date conversion
                if (inValue instanceof Date)
                {
                    return inValue;
                }
                else
                {
                    return new InputParser().parseDate(inValue.toString(), null, li);
                }
            }
            else if (attrType == AttributeValue.DECIMAL)
            {
                // BigDecimal conversion
                if (inValue instanceof BigDecimal)
                {
                    return inValue;
                }
                else
                {
                    return new InputParser().parseDecimal(inValue.toString(), null, li);
                }
            }
            else if (attrType == AttributeValue.MONEY)
            {
                // Money conversion
                if (inValue instanceof Money)
                {
                    return inValue;
                }
                else
                {
                    // Get value + mnemonic string
                    final String v = inValue.toString().trim();

                    // Take the currency mnemonic after the first space
                    final String currencyMnemonic = v.substring(v.indexOf(' ')).trim();

                    // Build money from known value and currency
                    return new InputParser().parseMoney(v, currencyMnemonic, null, li);
                }
            }
            else if (attrType == AttributeValue.QUANTITY)
            {
                // Quantity conversion
                if (inValue instanceof Quantity)
                {
                    return inValue;
                }
                else
                {
                    // Get value + unit string
                    final String v = inValue.toString().trim();

                    // Take the unit after the first space
                    final String unit = v.substring(v.indexOf(' ')).trim();

                    // Build quantity from known value and unit
                    return new InputParser().parseQuantity(v, unit, null, li);
                }
            }
            else if (attrType == AttributeValue.DOUBLE)
            {
                // Double conversion
                if (inValue instanceof Number)
                {
                    // Any Number is accepted here, so a BigDecimal with more digits than a double
                    // holds is rounded.
                    return ((Number) inValue).doubleValue();
                }
                else
                {
                    return new InputParser().parseDouble(inValue.toString(), null, li);
                }
            }
            else if (attrType == AttributeValue.STRING ||
                     attrType == AttributeValue.TEXT)
            {
                // String or Text cast
                return inValue.toString();
            }
            else if (attrType == AttributeValue.MULTIPLE_INTEGER ||
                     attrType == AttributeValue.MULTIPLE_LONG ||
                     attrType == AttributeValue.MULTIPLE_BOOLEAN ||
                     attrType == AttributeValue.MULTIPLE_DATE ||
                     attrType == AttributeValue.MULTIPLE_DECIMAL ||
                     attrType == AttributeValue.MULTIPLE_DOUBLE ||
                     attrType == AttributeValue.MULTIPLE_STRING)
            {
                // Multiple types conversion
                return getIteratorValue(inValue);
            }
            else
            {
                // Type 7 (object) and any unlisted code end here, so setValue cannot store an
                // object attribute.
                throw new IllegalArgumentException("Unsupported attribute type: " + attrType);
            }
        }
        catch (ParseException pe)
        {
            // Only parse failures are wrapped, with the ParseException kept as the cause; other
            // runtime exceptions from the parser pass through unchanged.
            throw new IllegalArgumentException("Cannot convert value due to a parsing error.", pe);
        }
    }

    /**
     * Method returning an iterator using the provided input value, where the
     * type holds either an <code>Iterator</code> or a <code>Collection</code>.
     * If the value is a <code>Collection</code> the method uses the iterator()
     * for iterator retrieval. A <code>ResettableIterator</code> is returned
     * as is, any other <code>Iterator</code> is wrapped.
     *
     * @param value The input value holding either an iterator or a collection.
     * @return A resettable iterator.
     * @throws IllegalArgumentException If the value is neither a collection
     *         nor an iterator.
     */
    private static ResettableIterator getIteratorValue(final Object value)
    {
        ResettableIterator result = null;
        // The order matters: a ResettableIterator is tested before the general Iterator test, so
        // it is returned as is instead of being wrapped a second time.
        if (value instanceof Collection)
        {
            result = Iterators.createResettableIterator(((Collection)value).iterator());
        }
        else if (value instanceof ResettableIterator)
        {
            result = (ResettableIterator)value;
        }
        else if (value instanceof Iterator)
        {
            result = Iterators.createResettableIterator((Iterator)value);
        }
        else
        {
            // The value is never null here, because convertValue rejects null first, so getClass
            // is safe.
            throw new IllegalArgumentException("Cannot convert " + value.getClass().getName() +
                                                                        " into an iterator.");
        }

        return result;
    }

    /**
     * Returns the best fitting attribute type for the provided value. If the
     * value cannot be determined within this class or an unsupported type has
     * been detected the return value is 0.
     *
     * @param value The value that should be used for type detection.
     * @return The object attribute type or 0 if the type could not been
     *         determined.
     */
    public static int getObjectType(final Object value)
    {
        int result = 0;

        if (value == null)
        {
            // Null throws instead of returning 0.
            throw new IllegalArgumentException("Cannot determine value type since input value is null.");
        }
        else if (value.getClass() == int.class || value.getClass() ==  Integer.class)
        {
            result =  1;
        }
        else if (value.getClass() == double.class || value.getClass() ==  Double.class)
        {
            result =  2;
        }
        else if (value.getClass() == long.class || value.getClass() ==  Long.class)
        {
            result =  8;
        }
        else if (value.getClass() == boolean.class || value.getClass() ==  Boolean.class)
        {
            result =  9;
        }
        else if (value instanceof Date)
        {
            result =  10;
        }
        else if (value instanceof BigDecimal)
        {
            result =  11;
        }
        else if (value instanceof Money)
        {
            result =  12;
        }
        else if (value instanceof Quantity)
        {
            result =  13;
        }
        else if (value instanceof String)
        {
            result =  3;
        }
        else
        {
        	// unsupported type
        	return 0;
        }

        return result;
    }
}
