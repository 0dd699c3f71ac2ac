package com.cyrinor.beehive.orm.oracle.internal.jdbc;

import com.cyrinor.beehive.orm.capi.description.ColumnType;
import com.cyrinor.beehive.orm.internal.jdbc.DoubleAttributeHandler;

/**
 * Oracle specific handler of <code>java.lang.Double</code> types.
 *
 */
public class OracleDoubleAttributeHandler extends DoubleAttributeHandler
{
    private final boolean roundValues;
    
    /**
     * Creates a new instance of the <code>OracleDoubleAttributeHandler</code> class.
     */
    public OracleDoubleAttributeHandler(boolean roundValues)
    {
        super();
        this.roundValues = roundValues;
    }
    
    /**
     * Returns the value for a database representation of a Double value. For values between 1.0 x
     * 10-130 and -1.0 x 10-130 <code>0</code> is returned.
     * 
     * @param value
     *        the double value, which should be normalized for database storage
     * @param columnType
     *        it is possible to provide an additional parameter in order to specify custom
     *        conversions of database data. This is the table column type of the value, defined by
     *        the java artifact. Using this parameter one may tailor the conversion to the
     *        destination column.
     * @return the original value if the value is greater than <code>1.0e-130</code> or lower than
     *         <code>-1.0e-130</code> or <code>0</code> otherwise. 
     */
    public Object getNormalizedValue(Object value, ColumnType columnType)
    {
        if (this.roundValues && null != value)
        {
            // A non-null value must be a Double; other types throw ClassCastException.
            Double number = (Double)value;
            
            // Bounds are exclusive: 5e-131 becomes 0.0, 1e-130 is kept, and -0.0 becomes 0.0. NaN
            // fails both tests and is kept. When rounding is on, the super class is skipped for
            // every value, not only for small ones.
            return ((number.doubleValue() < 1.0e-130 && number.doubleValue() > -1.0e-130)
                ? new Double(0) : number);
        }
        return super.getNormalizedValue(value, columnType);
    }
}
