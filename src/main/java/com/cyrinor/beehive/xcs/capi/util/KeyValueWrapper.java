package com.cyrinor.beehive.xcs.capi.util;

/**
 * The KeyValueWrapper holds one key field and the corresponding value fields.
 * The KeyValueWrapper provides setters and getters, and thus it's the responsibility
 * of the object using the KeyValueWrapper to use the correct setter and getter 
 * for the object types used.
 */
public class KeyValueWrapper
{
    // whether the value is locked or not
    private boolean writeLock = false;
    
    // the key fields
    private int intKey;
    private double doubleKey;
    private boolean booleanKey;
    private Object objectKey;
    
    // the value fields
    private int intValue;
    private double doubleValue;
    private boolean booleanValue;
    private Object objectValue;
    
    /**
     * Create a new KeyValueWrapper with
     * the initial int key value.
     *
     * @param aKey      the initial int key value.
     */    
    public KeyValueWrapper(int aKey) {
        // Each constructor sets exactly one key. The other keys keep the Java defaults (0, 0.0,
        // false, null), so read the getter that matches the constructor used.
        intKey = aKey;
    }
    
    /**
     * Create a new KeyValueWrapper with
     * the initial double key value.
     *
     * @param aKey      the initial double key value.
     */    
    public KeyValueWrapper(double aKey) {
        doubleKey = aKey;
    }
    
    /**
     * Create a new KeyValueWrapper with
     * the initial boolean key value.
     *
     * @param aKey      the initial boolean key value.
     */    
    public KeyValueWrapper(boolean aKey) {
        booleanKey = aKey;
    }
                
    /**
     * Create a new KeyValueWrapper with
     * the initial object key value.
     *
     * @param aKey      the initial object key value.
     */    
    public KeyValueWrapper(Object aKey) {
        objectKey = aKey;
    }
        
    /** 
     * Returns the key value of the type int.
     *
     * @return  the key value of the type int.
     */
    public int getIntKey()
    {
        return intKey;
    }    
    
    /** 
     * Returns the key value of the type double.
     *
     * @return  the key value of the type double.
     */
     public double getDoubleKey()
    {
        return doubleKey;
    }    
    
    /** 
     * Returns the key value of the type boolean.
     *
     * @return  the key value of the type boolean.
     */
    public boolean getBooleanKey()
    {
        return booleanKey;
    }    
    
    /** 
     * Returns the key value of the type Object.
     *
     * @return  the key value of the type object.
     */
    public Object getObjectKey()
    {
        return objectKey;
    }  
            
    /**
     * Sets the value field of the object to a new value, only
     * if the value field is currently unlocked.
     *
     * @param aValue    the value of type int to which to set the value field.
     */
    public void setIntValue(int aValue)
    {
        // One lock guards all four value fields, and nothing ever unlocks it. The first successful
        // set of any type therefore blocks all others. For example, setIntValue(5) followed by
        // setDoubleValue(2.0) leaves doubleValue at 0.0.
        if (writeLock)
        {
            // Later calls return silently, with no exception or other signal that the value was
            // dropped.
            return;
        }  
        
        intValue = aValue;
        writeLock = true;
    }
    
    /**
     * Sets the value field of the object to a new value, only
     * if the value field is currently unlocked.
     *
     * @param aValue the value of type double to which to set the value field.
     */
    public void setDoubleValue(double aValue)
    {
        if (writeLock)
        {
            return;
        }    
        
        doubleValue = aValue;
        writeLock = true;
    }
    
    /**
     * Sets the value field of the object to a new value, only
     * if the value field is currently unlocked.
     *
     * @param aValue the value of type boolean to which to set the value field.
     */
    public void setBooleanValue(boolean aValue)
    {
        if (writeLock)
        {
            return;
        }  
        
        booleanValue = aValue;
        writeLock = true;
    }
    
    /**
     * Sets the value field of the object to a new value, only
     * if the value field is currently unlocked.
     *
     * @param aValue the value of type object to which to set the value field.
     */
    public void setObjectValue(String aValue)
    {
        // The parameter is a String while the field and getter are typed Object. A null argument
        // is stored and still takes the lock.
        if (writeLock)
        {
            return;
        }  
        
        objectValue = aValue;
        writeLock = true;
    }
    
    /** 
     * Returns the value of the type int.
     *
     * @return  the value of the type int.
     */
    public int getIntValue()
    {
        // Returns 0 if no value was set, or if a value of another type was set first.
        return intValue;
    }    
    
    /** 
     * Returns the value of the type double.
     *
     * @return  the value of the type double.
     */
     public double getDoubleValue()
    {
        return doubleValue;
    }    
    
    /** 
     * Returns the value of the type boolean.
     *
     * @return  the value of the type boolean.
     */
    public boolean getBooleanValue()
    {
        return booleanValue;
    }    
    
    /** 
     * Returns the value of the type Object.
     *
     * @return  the value of the type Object.
     */
    public Object getObjectValue()
    {
        // Stays null until setObjectValue is called before any other value setter.
        return objectValue;
    }      
}
