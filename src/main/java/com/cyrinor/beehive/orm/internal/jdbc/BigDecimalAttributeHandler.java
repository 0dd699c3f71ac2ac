/*
 * Maps BigDecimal attributes to decimal columns through the JDBC BigDecimal getter and setter,
 * with no conversion of its own.
 */
package com.cyrinor.beehive.orm.internal.jdbc;

import com.cyrinor.beehive.orm.capi.description.ColumnType;
import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Handler class used for handling the {@link java.math.BigDecimal} attribute type.
 *
 */
public class BigDecimalAttributeHandler extends AttributeHandler {
    @Override
    public Object getAttributeValue(ResultSet result, int index) throws SQLException {
        return result.getBigDecimal(index);
    }

    @Override
    public void setAttributeValue(PreparedStatement ps, int index, Object value) throws SQLException {
        ps.setBigDecimal(index, (BigDecimal)value);
    }

    @Override
    public Object getNormalizedValue(Object value, ColumnType columnType) {
        // Normalizing keeps the value as it is: a BigDecimal is returned unchanged and null stays
        // null, whatever the column type.
        if (null != value) {
            BigDecimal d = (BigDecimal)value;
            return d;
        }
        return null;
    }
}
