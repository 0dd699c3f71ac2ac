package com.cyrinor.beehive.core.capi.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;

/**
 * A CustomAttribute object represents a single attribute
 * of an <CODE>ExtensibleObject<CODE>. This object is returned by the 
 * <CODE>CustomAttributeIterator<CODE>. The method 
 * {@link CustomAttribute#getType} 
 * returns the type of the custom attribute. The 
 * different types are represented by the
 * constants <CODE>TYPE_INTEGER</CODE>,<CODE>TYPE_DOUBLE</CODE>,
 * and <CODE>TYPE_STRING</CODE>.
 * <BR>
 * The method {@link #getObject} allows to retrieve the object for the stored attribute.
 * 
 * @see CustomAttributeIterator
 * 
 * @deprecated
 */
@Deprecated
public class CustomAttribute 
{
    /**
     * Set only by the AttributeValue constructor. When it is non-null, every getter delegates to
     * it and the fields below are ignored.
     */
    private AttributeValue attributeValue;
    private String stringValue;
    private Double doubleValue;
    private Integer integerValue;
    /**
     * Type code for standalone values: 1 integer, 2 double, 3 string. It stays 0 when built from
     * an AttributeValue, where getType delegates instead.
     */
    private int type;
    private String name;
    
    /**
     * Constructor for string custom attributes.
     * 
     * @param name name of the attribute
     * @param stringValue string value of the attribute which
     *        may be <CODE>null</CODE>
     */
    public CustomAttribute(String name, String stringValue)
    {
        this.stringValue = stringValue; 
        this.type = 3; // string
        this.name = name;
    }
    
    /**
     * Constructor for int custom attributes.
     * 
     * @param name name of the attribute
     * @param intValue int value of the attribute which
     *        may be <CODE>null</CODE>
     */
    public CustomAttribute(String name, Integer intValue)
    {
        this.integerValue = intValue; 
        this.type = 1; // integer
        this.name = name;
    }
    
    /**
     * Constructor for double custom attributes.
     * 
     * @param name name of the attribute
     * @param doubleValue double value of the attribute which
     *        may be <CODE>null</CODE>
     */
    public CustomAttribute(String name, Double doubleValue)
    {
        this.doubleValue = doubleValue; 
        this.type = 2; // double
        this.name = name;
    }
    
    /**
     * Constructor used for attributes which are 
     * dealt with direct custom attributes.
     * 
     * @param attributeValue attribute value used to obtain
     *                       all of the property values
     *                       <CODE>CustomAttribute</CODE>.
     */
    public CustomAttribute(AttributeValue attributeValue)
    {
        // Leaves name, type and the value fields unset. If null is passed, the object behaves as a
        // standalone attribute with type 0, so getName and getObject return null.
        this.attributeValue = attributeValue;
    }

   
    /**
     * Returns the name of the attribute.
     * 
     * @return the attribute name
     * @throws SystemException 
     */
    public String getName()
        throws SystemException
    {
        if (attributeValue != null)
            return attributeValue.getName();
        return name;
    }
    
    /**
     * Returns the type of the custom attribute.
     * The valid types are represented by the constants
     * <CODE>TYPE_INTEGER</CODE>,<CODE>TYPE_DOUBLE</CODE>,
     * and <CODE>TYPE_STRING</CODE>.
     * 
     * @return the attribute type
     * @throws SystemException 
     */
    public int getType()
        throws SystemException
    {
        if (attributeValue != null)
            return attributeValue.getType();
        return type;
    }
    
    /**
     * Returns <CODE>true</CODE> if the attribute is localized.
     * 
     * @return <code>true</code> if the attribute is localized
     * @throws SystemException 
     */
    public boolean isLocalized()
        throws SystemException
    {
        if (attributeValue != null)
            return attributeValue.isLocalized();
        // Standalone attributes are never localized, and getLocaleID and getXMLLocaleID return
        // null for them.
        return false;
    }
    
    /**
     * Returns the locale if the attribute is localized.
     * 
     * @return subsystem-locale as String
     * @throws SystemException 
     */
    public String getLocaleID()
        throws SystemException
    {
        if (attributeValue != null)
            return attributeValue.getLocaleID();
        return null;
    }
    
    /**
     * Returns the XML locale identifier.
     * 
     * @return XML-locale as String
     * @throws SystemException 
     */
    public String getXMLLocaleID()
        throws SystemException
    {
        // Every underscore in the subsystem locale becomes a hyphen, e.g. "en_US" gives "en-US".
        if (attributeValue != null)
            return attributeValue.getLocaleID().replace('_', '-');
        return null;
    }
    
    
    /**
     * Returns the string value of the attribute.
     * 
     * @return the string value of the attribute
     * @throws SystemException 
     */
    public String getStringValue()
        throws SystemException
    {
        if (attributeValue != null)
            return attributeValue.getStringValue();
        return stringValue;
    }
    
    /**
     * Check for <CODE>null</CODE> stringValue.
     * <BR>
     * Returns <CODE>true</CODE> if the string value is 
     * <CODE>null</CODE>
     * stored in the database.
     * @return <CODE>true</CODE> if the string value is 
     *         <CODE>null</CODE>
     * @throws SystemException 
     */
    public boolean getStringValueNull()
        throws SystemException
    {
        if (attributeValue != null)
            return attributeValue.getStringValueNull();
        // Only a null reference counts here; an empty string reports false.
        return (stringValue == null) ? true : false;
    }

    /**
     * Returns the int value of the attribute.
     * 
     * @return the int value of the attribute
     * @throws SystemException 
     */
    public int getIntValue()
        throws SystemException
    {
        if (attributeValue != null)
            return attributeValue.getIntValue();
        // Unboxing throws NullPointerException when no Integer was stored, which is always the
        // case for string and double attributes. Check getIntValueNull first.
        return integerValue.intValue();
    }
    
    /**
     * Check for <CODE>null</CODE> intValue.
     * Returns <CODE>true</CODE> if the int value is 
     * <CODE>null</CODE>
     * stored in the database.
     * @return <CODE>true</CODE> if the int value is 
     *         <CODE>null</CODE>
     * @throws SystemException 
     */
    public boolean getIntValueNull()
        throws SystemException
    {
        if (attributeValue != null)
            return attributeValue.getIntValueNull();
        return (integerValue == null) ? true : false;
    }

    /**
     * Returns the double value of the attribute.
     * 
     * @return the double value of the attribute
     * @throws SystemException 
     */
    public double getDoubleValue()
        throws SystemException
    {
        if (attributeValue != null)
            return attributeValue.getDoubleValue();
        // Same rule as getIntValue: a null or non-double attribute throws NullPointerException, so
        // check getDoubleValueNull first.
        return doubleValue.doubleValue();
    }
    
    /**
     * Check for <CODE>null</CODE> doubleValue.
     * Returns <CODE>true</CODE> if the double value is 
     * <CODE>null</CODE>
     * stored in the database.
     * @return <CODE>true</CODE> if the double value is 
     *         <CODE>null</CODE>
     * @throws SystemException 
     */
    public boolean getDoubleValueNull()
        throws SystemException
    {
        if (attributeValue != null)
            return attributeValue.getDoubleValueNull();
        return (doubleValue == null) ? true : false;
    }


    /**
     * Returns the object stored in this CustomAttribute. 
     * 
     * @return Object the object stored in this CustomAttribute
     * @throws SystemException 
     */
    public Object getObject()
        throws SystemException
    {
        if (attributeValue != null)
            return attributeValue.getObject();
        // Returns the stored wrapper object itself. It is null when the value is null or the type
        // code is outside 1 to 3.
        Object result = null;
        switch(type)
        {
        case 1: // integer
             result = (Object) integerValue;
             break;
        case 2: // double
             result = (Object) doubleValue;
             break;
        case 3: // string
             result = (Object) stringValue;
             break;
        }
        return result;
    }

}
