package com.cyrinor.beehive.orm.oracle.internal.jdbc;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.orm.capi.description.ColumnType;
import com.cyrinor.beehive.orm.internal.jdbc.StringAttributeHandler;

/**
 * Oracle specific handler of <code>java.lang.String</code> types. In Oracle NULL values and the empty
 * string values are equivalent, so an empty string is evaluated to be stored as NULL.
 */
public class OracleStringAttributeHandler extends StringAttributeHandler
{

    /**
     * <p>
     * Creates a new instance of the <code>OracleStringAttributeHandler</code> class.
     * 
     * @param truncateStrings
     *            whether or not strings should automatically be truncated if they are too long
     * @param maxBytes
     *            the maximum allowed length of a String field in bytes
     * @param maxBytesPerCharacter
     *            the maximum bytes of a char
     */
    public OracleStringAttributeHandler(boolean truncateStrings, int maxBytes, int maxBytesPerCharacter)
    {
        super(truncateStrings, maxBytes, maxBytesPerCharacter);
    }
    
    /**
     * Returns the value for a database representation of a String value. An empty string is
     * evaluated to be stored as NULL; other values are normalized by the super class and a warning
     * is logged if they were truncated.
     * 
     * @param value
     *            the String value, which should be normalized for database storage
     * @param columnType
     *            it is possible to provide an additional parameter in order to specify custom
     *            conversions of database data. This is the table column type of the value, defined
     *            by the java artifact. Using this parameter one may tailor the conversion to the
     *            destination column.
     * @return null in case of empty strings, otherwise the normalized, possibly truncated, string.
     */
    @Override
    public Object getNormalizedValue(Object value, ColumnType columnType)
    {
        // Checked before the super class, so an empty string never reaches truncation and always
        // becomes null. A null value fails this test and goes on to the super class.
        if ("".equals(value))
        {
            return null;
        }
        
        // The super class applies the length limits; truncateStrings is its field.
        Object normalizedValue = super.getNormalizedValue(value, columnType);
        
        // Truncation is detected by comparing character counts. A result with the same number of
        // characters is not reported.
        if (this.truncateStrings && normalizedValue != null && (((String)normalizedValue).length() < ((String)value)
            .length()))
        {
            // Both the full input and the truncated value are written to the log.
            Logger.warn(this, "String value '{}' truncated to '{}'", value, normalizedValue);
        }
        
        return normalizedValue;
    }
}
