package com.cyrinor.beehive.core.bos.util;

/**
 * This class defines an attribute with a name, a type and one or multiple values.
 *
 */
public class AttributeCtnr extends EntityStateCtnr
{

    /**
     * The type codes below are listed out of order: DOUBLE is 2 and STRING is 3, as in
     * AttributesCtnr. Each enum code is its single-value code plus 3, e.g. INTEGER 1 and
     * INTEGER_ENUM 4.
     */
    private static final long serialVersionUID = 5090690887214303149L;
    // types of values
    public static final int TYPE_UNKNOWN = 0, TYPE_INTEGER = 1, TYPE_STRING = 3, TYPE_DOUBLE = 2,
            // types of multiple value
            TYPE_INTEGER_ENUM = 4, TYPE_STRING_ENUM = 6, TYPE_DOUBLE_ENUM = 5;

    /**
     * flag which say that the attribute is localized.
     */
    private boolean localized = false;

    /**
     * attribute name
     */
    private String name = null;

    /**
     * type of the attribute
     */
    private int type = TYPE_STRING;

    /**
     * single value of the attribute
     */
    private String value = null;

    /**
     * value for mutiple valued attributes.
     */
    private String[] values = null;

    /**
     * Gets the double value of the value field.
     *
     * @return double the double value.
     */
    public Double getDoubleValue()
    {
        try
        {
            // getValue never returns null, so an unset, empty or non-numeric value ends in the
            // catch below and yields 0.0 instead of throwing.
            return new Double(getValue());
        }
        catch (NumberFormatException nfe)
        {
            return new Double(0d);
        }
    }

    /**
     * Gets the integer value of the value fields.
     *
     * @return int integer value of the value field.
     */
    public Integer getIntValue()
    {
        try
        {
            // Parses a decimal integer: "42" gives 42, while "4.2", "" or a value beyond int range
            // falls back to 0.
            return java.lang.Integer.valueOf(getValue());
        }
        catch (NumberFormatException nfe)
        {
            return 0;
        }
    }

    /**
     * Gets the name of the attribute.
     *
     * @return String name of the attribute.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Gets the string value of the value field.
     *
     * @return String value.
     */
    public String getStringValue()
    {
        return getValue();
    }

    /**
     * Gets the type of the attribute.
     *
     * @return int the type of the attribute.
     */
    public int getType()
    {
        return type;
    }

    /**
     * Gets the value of the attribute.
     *
     * @return String value of the attribute.
     */
    public String getValue()
    {
        // An unset value reads as the empty string, never null, so callers need no null check.
        return value == null ? "" : value;
    }

    /**
     * Gets the values for the attribute .
     *
     * @return String[] array with multiple values.
     */
    public String[] getValues()
    {
        // Unlike getValue, this returns null when no values were set.
        return values;
    }

    /**
     * Checks if the attribute is localized.
     *
     * @return true, if is localized.
     */
    public boolean isLocalized()
    {
        return localized;
    }

    /**
     * Set the status of the localisation of the attribute.
     *
     * @param value
     *            true if the attribute is localized false otherwise.
     */
    public void setLocalized(boolean value)
    {
        localized = value;
    }

    /**
     * Sets the name of the attribute.
     *
     * @param value
     *            the name of the attribute.
     */
    public void setName(String value)
    {
        name = value;
    }

    /**
     * Sets the type of the attribute.
     *
     * @param value
     *            the type of the attribute.
     */
    public void setType(int value)
    {
        // Any int is kept; it is not checked against the TYPE_* codes.
        type = value;
    }

    /**
     * Sets the value of the attribute.
     *
     * @param value
     *            the value of the attribute.
     */
    public void setValue(Object value)
    {
        // A null argument is ignored and the previous value stays, so this setter cannot clear a
        // value. Any other object is stored as its toString form.
        if(value != null)
        {
            this.value = value.toString();
        }
    }

    /**
     * Sets the values.
     *
     * @param values
     *            The values to set.
     */
    public void setValues(String[] values)
    {
        // Stores the caller's array reference without copying.
        this.values = values;
    }

}
