package com.cyrinor.beehive.foundation.xmlutil;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * 
 * Manages the codec mapping for Factory objects. Maps the java type
 * to specific codec.
 */
public class TypeCodecMapping
{
    /**
     * Primitive names map to Class objects that Class.forName cannot resolve.
     */
    private static final Map<String, Class<?>> primitiveTypes = new HashMap<String, Class<?>>();
    private static final Map<String, Class<?>> simpleTypeMapping = new HashMap<String, Class<?>>();
    private static final Map<String, Class<?>> builtInComplexTypeMapping = new HashMap<String, Class<?>>();

    static
    {
        primitiveTypes.put("byte", Byte.TYPE);
        primitiveTypes.put("short", Short.TYPE);
        primitiveTypes.put("int", Integer.TYPE);
        primitiveTypes.put("long", Long.TYPE);
        primitiveTypes.put("float", Float.TYPE);
        primitiveTypes.put("double", Double.TYPE);
        primitiveTypes.put("boolean", Boolean.TYPE);
        primitiveTypes.put("char", Character.TYPE);

        // Simple codecs are keyed by tag name and are used only when an element carries no
        // dbo.type.
        simpleTypeMapping.put("String", StringSAXCodec.class);
        simpleTypeMapping.put("Byte", ByteSAXCodec.class);
        simpleTypeMapping.put("Boolean", BooleanSAXCodec.class);
        simpleTypeMapping.put("Character", CharacterSAXCodec.class);
        simpleTypeMapping.put("Double", DoubleSAXCodec.class);
        simpleTypeMapping.put("Float", FloatSAXCodec.class);
        simpleTypeMapping.put("Integer", IntegerSAXCodec.class);
        simpleTypeMapping.put("Long", LongSAXCodec.class);
        simpleTypeMapping.put("Short", ShortSAXCodec.class);

        simpleTypeMapping.put("Date", DateSAXCodec.class);
        simpleTypeMapping.put("BigDecimal", BigDecimalSAXCodec.class);

        // Complex codecs are keyed by the full type name, matching the dbo.type written by the
        // encoders.
        builtInComplexTypeMapping.put("java.util.Vector", VectorSAXCodec.class);
        builtInComplexTypeMapping.put("java.util.Hashtable", HashtableSAXCodec.class);

        builtInComplexTypeMapping.put("com.cyrinor.beehive.foundation.quantity.ExchangeRate", ExchangeRateSAXCodec.class);
        builtInComplexTypeMapping.put("com.cyrinor.beehive.foundation.quantity.Money", MoneySAXCodec.class);
        builtInComplexTypeMapping.put("com.cyrinor.beehive.foundation.quantity.Quantity", QuantitySAXCodec.class);
    }

    /**
     * returns A handler for the specified type. The type can be set explicitly
     * or will be determined from the tag
     *
     * @param localName name tag
     * @param dboType the explicit type, may be null
     * @return a SAXCodec for this name, or null if no codec exists
     */
    public static SAXCodec getSAXCodecforType(String localName, String dboType) throws SAXException
    {
        SAXCodec codec = null;
        Class<?> instanceClass = null;
        

        try
        {
            // A non-empty dbo.type takes precedence over the tag name. An unmapped type loads the
            // class named type plus "SAXCodec" without initializing it, so "a.b.Foo" becomes
            // "a.b.FooSAXCodec". A codec needs a public no-argument constructor. Any failure,
            // including a class that is not a SAXCodec, becomes a SAXException wrapping the cause.
            if (null != dboType && dboType.length() > 0)
            {
                instanceClass = builtInComplexTypeMapping.get(dboType);
                if (null == instanceClass)
                {
                    Class<? extends SAXCodec> codecClass = Class.forName(dboType + "SAXCodec", false,
                        TypeCodecMapping.class.getClassLoader()).asSubclass(SAXCodec.class);
                    codec = codecClass.newInstance();
                }
                else
                {
                    codec = (SAXCodec)instanceClass.newInstance();
                }
            }
            else
            {
                // An unknown tag without dbo.type returns null instead of throwing, and each
                // caller decides whether that is an error.
                instanceClass = simpleTypeMapping.get(localName);
                if (null != instanceClass)
                {
                    codec = (SAXCodec)instanceClass.newInstance();
                }
            }
        }
        catch (Exception ex)
        {
            throw new SAXException(ex);
        }

        return codec;
    }
    
    /**
     * Returns a java.lang.Class for this type. Also for primitive types
     * @param name the class name
     * @return the class object
     */
    public static Class<?> getType(String name) throws ClassNotFoundException
    {
        Class<?> type = null;

        // Primitive names are checked first, because Class.forName("int") throws
        // ClassNotFoundException.
        type = primitiveTypes.get(name);
        
        if (null == type)
            type = Class.forName(name);

        return type;
    }
}
