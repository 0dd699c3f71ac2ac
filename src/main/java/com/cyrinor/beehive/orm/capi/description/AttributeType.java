/*
 * Provides a fixed set of attribute types plus any added at runtime, each pairing a type name with
 * its Java class and a default value. The constants are built first, then the static block
 * registers each under its type name in a shared map. getAttributeType reads that map and, for a
 * name it has not seen, builds a new type from the class that ClassUtils resolves for the name and
 * caches it, so the map grows as new names are requested.
 */
package com.cyrinor.beehive.orm.capi.description;

import com.cyrinor.beehive.orm.internal.util.ClassUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLXML;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * This class provides a type-safe enumeration of the possible types available
 * to attributes in the meta model.
 * 
 */
public class AttributeType {
    /**
     * Keyed by the exact type name string, such as "int" or "java.lang.String"; filled by the
     * static block and extended by getAttributeType.
     */
    private static Map<String, AttributeType> attributeTypes;

    /**
     * Primitive types use the wrapper's TYPE field, so getType returns the primitive class
     * (boolean.class here) while the default is the boxed zero or false.
     */
    public static final AttributeType BOOLEAN = new AttributeType(
            "boolean",
            Boolean.TYPE,
            Boolean.FALSE);

    public static final AttributeType BYTE = new AttributeType(
            "byte",
            Byte.TYPE,
            new Byte((byte)0));

    /**
     * Array and most reference types have a null default, so callers must handle null from
     * getDefaultValue.
     */
    public static final AttributeType BYTE_ARRAY = new AttributeType(
            "byte[]",
            byte[].class,
            null);

    public static final AttributeType CHAR = new AttributeType(
            "char",
            Character.TYPE,
            new Character('\0'));

    public static final AttributeType CHAR_ARRAY = new AttributeType(
            "char[]",
            char[].class,
            null);

    public static final AttributeType DOUBLE = new AttributeType(
            "double",
            Double.TYPE,
            new Double(0.0D));

    public static final AttributeType FLOAT = new AttributeType(
            "float",
            Float.TYPE,
            new Float(0.0f));

    public static final AttributeType INT = new AttributeType(
            "int", 
            Integer.TYPE,
            new Integer(0));

    public static final AttributeType LONG = new AttributeType(
            "long",  
            Long.TYPE,
            new Long(0));

    public static final AttributeType SHORT = new AttributeType(
            "short", 
            Short.TYPE,
            new Short((short) 0));

    public static final AttributeType STRING = new AttributeType(
            "java.lang.String",  
            String.class,
            null);

    /**
     * BigDecimal is the only reference type given a non-null default, a zero value.
     */
    public static final AttributeType BIG_DECIMAL = new AttributeType(
            "java.math.BigDecimal",  
            BigDecimal.class,
            new BigDecimal("0"));

    public static final AttributeType DATE = new AttributeType(
            "java.util.Date", 
            Date.class,
            null);

    public static final AttributeType CLOB = new AttributeType(
            "java.sql.Clob",  
            Clob.class,
            null);

    public static final AttributeType XML = new AttributeType(
            "java.sql.SQLXML",  
            SQLXML.class,
            null);

    public static final AttributeType BLOB = new AttributeType(
            "java.sql.Blob",  
            Blob.class,
            null);

    public static final AttributeType SERIALIZABLE = new AttributeType(
            "java.io.Serializable",
            Serializable.class,
            null);

    private final String typeName;
    private final Class<?> type;
    private final Object defaultValue;

    
    static {
        // Static initializers run in textual order, so every constant above already exists when it
        // is registered here.
        attributeTypes = new HashMap<String, AttributeType>();
        
        attributeTypes.put(BOOLEAN.getTypeName(), BOOLEAN);
        attributeTypes.put(BYTE.getTypeName(), BYTE);
        attributeTypes.put(BYTE_ARRAY.getTypeName(), BYTE_ARRAY);
        attributeTypes.put(CHAR.getTypeName(), CHAR);
        attributeTypes.put(CHAR_ARRAY.getTypeName(), CHAR_ARRAY);
        attributeTypes.put(DOUBLE.getTypeName(), DOUBLE);
        attributeTypes.put(FLOAT.getTypeName(), FLOAT);
        attributeTypes.put(INT.getTypeName(), INT);
        attributeTypes.put(LONG.getTypeName(), LONG);
        attributeTypes.put(SHORT.getTypeName(), SHORT);
        attributeTypes.put(STRING.getTypeName(), STRING);
        attributeTypes.put(BIG_DECIMAL.getTypeName(), BIG_DECIMAL);
        attributeTypes.put(DATE.getTypeName(), DATE);
        attributeTypes.put(BLOB.getTypeName(), BLOB);
        attributeTypes.put(CLOB.getTypeName(), CLOB);
        attributeTypes.put(XML.getTypeName(), XML);
        attributeTypes.put(SERIALIZABLE.getTypeName(), SERIALIZABLE);
    }

    /**
     * Private, so instances come only from the constants or from getAttributeType.
     */
    private AttributeType(String typeName, Class<?> type, Object defaultValue) {
        this.typeName = typeName;
        this.type = type;
        this.defaultValue = defaultValue;
    }

    /**
     * Returns the class represented by this AttributeType.
     * 
     * @return the class represented by this AttributeType
     */
    public Class<?> getType() {
        return this.type;
    }

    /**
     * Returns the String name of the type represented by this AttributeType.
     * 
     * @return the String name of the type represented by this AttributeType
     */
    public String getTypeName() {
        return this.typeName;
    }

    /**
     * Returns a default value for this AttributeType.
     * 
     * @return a default value for this AttributeType
     */
    public Object getDefaultValue() {
        return this.defaultValue;
    }

    /**
     * Returns the AttributeType instance which represents the given attribute 
     * type.
     * 
     * @param attributeType A String which represents the name of an 
     *                      AttributeType
     *                      
     * @return the AttributeType instance which represents the given attribute 
     *         type
     */
    public static AttributeType getAttributeType(String attributeType) {
        // Matching is on the exact string; "int" returns INT, but "java.lang.Integer" is not a key
        // and falls through to the class lookup below.
        AttributeType type = AttributeType.attributeTypes.get(
                attributeType);
        
        if (type == null) {
            // The default is null for every type created here, whatever class the name resolves
            // to.
            Class<?> tClass = ClassUtils.getClass(attributeType);
            type = new AttributeType(attributeType, tClass, null);
            // Caching the new instance means later calls with the same name return this same
            // object.
            AttributeType.attributeTypes.put(attributeType, type);
        }
        
        return type;
    }
}
