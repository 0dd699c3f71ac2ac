package com.cyrinor.beehive.orm.oracle.internal.jdbc;

import com.cyrinor.beehive.orm.capi.description.ColumnType;
import com.cyrinor.beehive.orm.internal.jdbc.CharArrayAttributeHandler;

/**
 * Oracle implementation of the <code>CharArrayAttributeHandler</code>. This implementation converts
 * zero length arrays and empty strings to null values.
 *
 */
public class OracleCharArrayAttributeHandler extends CharArrayAttributeHandler
{

    /**
    * Returns the value for a database representation of a char array value.
    *
    * @param value
    *            the char array value, which should be normalized for database storage
    * @param columnType
    *            it is possible to provide an additional parameter in order to
    *            specify custom conversions of database data. This is the table
    *            column type of the value, defined by the java artifact. Using
    *            this parameter one may tailor the conversion to the destination
    *            column
    * @return <code>null</code> for empty arrays or strings, the characters of a string,
    *         or the original value otherwise
    */
    public Object getNormalizedValue(Object value, ColumnType columnType)
    {
        // Null stays null. This override never calls the super class.
        if (value == null)
        {
            return value;
        }
        else if (value instanceof char[])
        {
            // An empty array becomes null, the same as an empty string below.
            if (((char[])value).length == 0)
            {
                return null;
            }
            return value;
        }
        else if (value instanceof String)
        {
            // Strings are accepted too, so both input types leave this method as char[] or null.
            final String attrValue = (String)value;
            
            if (attrValue.isEmpty())
            {
                return null;
            }

            return attrValue.toCharArray();
        }
        else
        {
            // Any other type passes through unchanged.
            return value;
        }
    }
}
