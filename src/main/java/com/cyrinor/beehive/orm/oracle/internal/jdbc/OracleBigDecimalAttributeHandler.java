package com.cyrinor.beehive.orm.oracle.internal.jdbc;

import com.cyrinor.beehive.orm.capi.description.ColumnType;
import com.cyrinor.beehive.orm.internal.jdbc.BigDecimalAttributeHandler;

import java.math.BigDecimal;

/**
 * Oracle specific handler of <code>java.math.BigDecimal</code> types.
 *
 */
public class OracleBigDecimalAttributeHandler extends BigDecimalAttributeHandler
{
    /**
     * Exclusive bounds around zero. 5E-131 is written as 0, while exactly 1E-130 or -1E-130 passes
     * on unchanged.
     */
    private final static BigDecimal LOWER_BOUND = new BigDecimal("-1E-130");
    private final static BigDecimal UPPER_BOUND = new BigDecimal("1E-130");
    private final boolean roundValues;
    
    /**
     * Creates a new instance of the <code>OracleBigDecimalAttributeHandler</code> class.
     * @param roundValues whether values near zero are rounded to zero
     */
    public OracleBigDecimalAttributeHandler(boolean roundValues)
    {
        super();
        this.roundValues = roundValues;
    }
    
    /**
     * Returns the value for a database representation of a BigDecimal value. For values between
     * 1.0 x 10-130 and -1.0 x 10-130 <code>0</code> is returned.
     * 
     * @param value
     *        the BigDecimal value, which should be normalized for database storage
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
            // A non-null value must be a BigDecimal; any other type throws ClassCastException
            // here.
            BigDecimal number = (BigDecimal)value;
            
            // compareTo ignores scale, so 0.00 also falls in this range and becomes
            // BigDecimal.ZERO.
            if (number.compareTo(LOWER_BOUND) > 0 && number.compareTo(UPPER_BOUND) < 0)
            {
                // Returned directly, so the super class normalization is skipped for these values.
                return BigDecimal.ZERO;
            }
        }
        return super.getNormalizedValue(value, columnType);
    }
}
