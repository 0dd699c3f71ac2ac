/*
 * Translates JDBC column types into Oracle column types through a fixed table that is filled once
 * in the constructor and only read afterwards. getDatabaseType looks up the given type's name and
 * handles three cases: a stored ColumnType is returned as it is; a stored plain name is wrapped in
 * a new ColumnType that keeps the given type's length, scale and precision; a null entry or an
 * unknown name yields null.
 */
package com.cyrinor.beehive.orm.oracle.internal.jdbc;

import com.cyrinor.beehive.orm.capi.description.ColumnType;
import com.cyrinor.beehive.orm.capi.jdbc.TypeMapping;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of type mapping for the Oracle database.
 *
 */
public class OracleTypeMapping implements TypeMapping
{
    /**
     * Values are of mixed kinds (ColumnType, String or null), which is why the map holds Object
     * and getDatabaseType checks the kind before casting.
     */
    private final Map<String, Object> mappings;

    /**
     * A default constructor.
     */
    public OracleTypeMapping()
    {
        mappings = new HashMap<String, Object>();
        
        // Null entries mark JDBC types with no Oracle counterpart; get returns null for them
        // exactly as for a name missing from the map.
        mappings.put("ARRAY", null);
        // The numeric arguments sit in the positions that getDatabaseType fills from getLength,
        // getScale and getPrecision.
        mappings.put("BIGINT", new ColumnType(
                        "NUMBER", -1, 21, -1));
        mappings.put("BINARY", new ColumnType(
                        "RAW"));
        mappings.put("BIT", new ColumnType(
                        "NUMBER", -1, 1, -1));
        mappings.put("BLOB", new ColumnType(
                        "BLOB"));
        mappings.put("BOOLEAN", new ColumnType(
                        "NUMBER", -1, 1, -1));
        mappings.put("CHAR", new ColumnType(
                        "VARCHAR2", 1, -1, -1));
        mappings.put("CLOB", new ColumnType(
                        "CLOB"));
        mappings.put("XML", new ColumnType(
                        "CLOB"));
        mappings.put("DATALINK", null);
        mappings.put("DATE", new ColumnType(
                        "TIMESTAMP", -1, 9, -1));
        mappings.put("DECIMAL", new ColumnType(
                        "NUMBER", -1, 38, 6));
        mappings.put("DISTINCT", null);
        mappings.put("DOUBLE", new ColumnType(
                        "FLOAT", -1, 126, -1));
        mappings.put("FLOAT", new ColumnType(
                        "FLOAT", -1, 63, -1));
        mappings.put("INTEGER", new ColumnType(
                        "NUMBER", -1, 11, -1));
        mappings.put("JAVA_OBJECT", null);
        mappings.put("LONGVARBINARY", new ColumnType(
                        "LONG RAW"));
        mappings.put("LONGVARCHAR", new ColumnType(
                        "LONG"));
        mappings.put("NULL", null);
        mappings.put("NUMERIC", new ColumnType(
                        "FLOAT", -1, 126, -1));
        mappings.put("OTHER", null);
        mappings.put("REAL", null);
        mappings.put("REF", null);
        mappings.put("SMALLINT", new ColumnType(
                        "NUMBER", -1, 6, -1));
        mappings.put("STRUCT", null);        
        mappings.put("TIME", new ColumnType(
                        "TIMESTAMP", -1, 9, -1));
        mappings.put("TIMESTAMP", new ColumnType(
                        "TIMESTAMP", -1, 9, -1));
        mappings.put("TINYINT", new ColumnType(
                        "NUMBER", -1, 4, -1));
        mappings.put("VARBINARY", new ColumnType(
                        "RAW"));
        // a plain type name keeps length, scale and precision of the given JDBC type
        mappings.put("VARCHAR", "VARCHAR2");
    }

    /**
     * This method returns a ColumnType for the given JDBC type according to 
     * the mapping of types defined by this TypeMapping.
     * 
     * @see TypeMapping#getDatabaseType(com.cyrinor.beehive.orm.capi.description.ColumnType)
     */
    @Override
    public ColumnType getDatabaseType(ColumnType jdbcType)
    {
        // The lookup uses the exact name, so a name that differs only in case finds no entry and
        // produces null.
        String name = jdbcType.getTypeName();
        Object type = mappings.get(name);
        if (type != null && type instanceof String)
        {
            // For example, a VARCHAR of length 100 comes back as a VARCHAR2 of length 100 with the
            // same scale and precision.
            return new ColumnType((String)type, jdbcType.getLength(), jdbcType.getScale(), jdbcType.getPrecision());
        }
        else
        {
            // For fixed entries the very instance held in the map is returned, so every call for
            // BIGINT, for example, shares one object; a null entry or a missing name returns null.
            return (ColumnType)type;
        }
    }

}
