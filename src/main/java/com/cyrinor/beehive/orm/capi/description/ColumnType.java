package com.cyrinor.beehive.orm.capi.description;

import java.util.HashSet;
import java.util.Set;

/**
 * The <code>ColumnType</code> represents a specific data type in the data 
 * store that an attribute in the meta model can be mapped to.
 * 
 */
public class ColumnType {
    /**
     * Upper-case names accepted by getColumnType only; the public constructors take any name
     * unchecked.
     */
    private static Set<String> supportedTypes;

    private final String typeName;
    private final int length;
    private final int scale;
    private final int precision;
    /**
     * Appended after the length in getType, leading space included: VARCHAR with length 10 gives
     * "VARCHAR(10 CHAR)". Passing "" through a constructor gives "VARCHAR(10)".
     */
    private String charExtension = " CHAR"; 

    static {
        supportedTypes = new HashSet<String>();
        
        supportedTypes.add("ARRAY");
        supportedTypes.add("BIGINT");
        supportedTypes.add("BINARY");
        supportedTypes.add("BIT");
        supportedTypes.add("BLOB");
        supportedTypes.add("BOOLEAN");
        supportedTypes.add("CHAR");
        supportedTypes.add("CLOB");
        supportedTypes.add("DATALINK");
        supportedTypes.add("DATE");
        supportedTypes.add("DECIMAL");
        supportedTypes.add("DISTINCT");
        supportedTypes.add("DOUBLE");
        supportedTypes.add("FLOAT");
        supportedTypes.add("INTEGER");
        supportedTypes.add("JAVA_OBJECT");
        supportedTypes.add("LONGVARBINARY");
        supportedTypes.add("LONGVARCHAR");
        supportedTypes.add("NULL");
        supportedTypes.add("NUMERIC");
        supportedTypes.add("OTHER");
        supportedTypes.add("REAL");
        supportedTypes.add("REF");
        supportedTypes.add("SMALLINT");
        supportedTypes.add("STRUCT");
        supportedTypes.add("TIME");
        supportedTypes.add("TIMESTAMP");
        supportedTypes.add("TINYINT");
        supportedTypes.add("VARBINARY");
        supportedTypes.add("VARCHAR");
        supportedTypes.add("XML");
    }

    /**
     * Init with type that has length of -1
     * 
     * @param typeName
     */
    public ColumnType(String typeName) {
        // -1 marks length, scale or precision as not set.
        this(typeName, -1, -1, -1);
    }

    /**
     * Init with type and charExtension.
     * 
     * @param typeName name of type
     * @param charExtension 
     */
    public ColumnType(String typeName, String charExtension) {
        this(typeName, -1, -1, -1, charExtension);
    }

    /**
     * Constructor.
     * 
     * @param typeName type name
     * @param length length of type
     * @param scale scale for type
     * @param precision precision for type
     */
    public ColumnType(String typeName, int length, int scale, int precision) {
        this.typeName = typeName;
        this.length = length;
        this.scale = scale;
        this.precision = precision;
    }

    /**
     * Constructor.
     * 
     * @param typeName type name
     * @param length length of type
     * @param scale scale for type
     * @param precision precision for type
     * @param charExtension charextension for type
     */
    public ColumnType(String typeName, int length, int scale, int precision, String charExtension) {
        this.typeName = typeName;
        this.length = length;
        this.scale = scale;
        this.precision = precision;
        this.charExtension = charExtension;
    }

    /**
     * Returns the type of this ColumnType; which is the name plus the length,
     * if any, or the scale and precision.
     * 
     * @return the type of this ColumnType; which is the name plus the length,
     *         if any, or the scale and precision
     */
    public String getType() {
        String type = this.typeName;
        
        // Length wins over scale and precision, which are then ignored. With length -1, scale 10
        // and precision 2 the result is "DECIMAL(10, 2)"; with precision -1 it is "DECIMAL(10)";
        // with all -1 just "DECIMAL".
        if (this.length >= 0) {
            type = type + "(" + String.valueOf(this.length) + this.charExtension + ")";
        } else if (this.scale >= 0) {
            if (this.precision >= 0) {
                type = type + "(" + String.valueOf(this.scale) + ", " 
                        + String.valueOf(this.precision) + ")";
            } else {
                type = type + "(" + String.valueOf(this.scale) + ")";
            }
        }
        
        return type;
    }

    /**
     * Returns the type name of this ColumnType.
     * 
     * @return the type name of this ColumnType
     */
    public String getTypeName() {
        return this.typeName;
    }

    /**
     * Returns the length of this ColumnType, or -1 if it does not apply. 
     * 
     * @return the length of this ColumnType, or -1 if it does not apply
     */
    public int getLength() {
        return this.length;
    }

    /**
     * Returns the scale of this ColumnType, or -1 if it does not apply.
     * 
     * @return the scale of this ColumnType, or -1 if it does not apply
     */
    public int getScale() {
        return this.scale;
    }

    /**
     * Returns the precision of this ColumnType, or -1 if it does not apply.
     * 
     * @return the precision of this ColumnType, or -1 if it does not apply
     */
    public int getPrecision() {
        return this.precision;
    }

    /**
     * Returns the type of this ColumnType which is the name plus the length,
     * if any, or the scale and precision.
     * 
     * @return the type of this ColumnType; which is the name plus the length,
     *         if any, or the scale and precision
     */
    @Override
    public String toString() {
        return this.getType();
    }

    /**
     * Returns the ColumnType representing the given data type.  If a valid
     * ColumnType could not be created for the type, then null is returned.
     * 
     * @param jdbcType A String type for a column in a database.
     * 
     * @return the ColumnType representing the given data type, or null if a
     *         valid ColumnType cannot be created for the type
     */
    public static ColumnType getColumnType(String jdbcType) {
        if (jdbcType != null) {
            int length = -1;
            String name = jdbcType;
            // Only a single integer may stand in the parentheses: "VARCHAR(255)" gives name
            // VARCHAR and length 255, but "DECIMAL(10,2)" makes parseInt throw
            // NumberFormatException. With no closing parenthesis the length stays -1.
            int index1 = jdbcType.indexOf('(');
            
            if (index1 >= 0) {
                name = jdbcType.substring(0, index1);
            
                int index2 = jdbcType.indexOf(')', index1);
                
                if (index2 >= 0) {
                    length = Integer.parseInt(jdbcType.substring(index1 + 1, index2));
                }
            }
            
            // The name is not trimmed or upper-cased, so "varchar" or "VARCHAR (255)" yields null.
            // A parsed type always has no scale or precision and the default " CHAR" extension.
            if (ColumnType.supportedTypes.contains(name)) {
                return new ColumnType(name, length, -1, -1);
            }
        }
        
        return null;
    }

    /**
     * Returns the storage class for this ColumnType.  If a ColumnType cannot
     * support a storage class, it will return an empty String.
     * 
     * @return the storage class for this ColumnType, or an empty String if
     *         it does not support a storage class
     */
    public String getStorageClause() {
        // This class always returns an empty String here.
        return "";
    }
}
