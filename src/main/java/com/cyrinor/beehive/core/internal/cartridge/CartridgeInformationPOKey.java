package com.cyrinor.beehive.core.internal.cartridge;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * This class represents the class specific part of the object key for the
 * class CartridgeInformationPO.
 * <p>
 * This class is an internal implementation and should not be used directly.
 */
public class CartridgeInformationPOKey extends ORMObjectKey

{
    /**
     * Creates an empty key.
     */
    public CartridgeInformationPOKey()
    {
    }

    /**
     * This is the class specific constructor, which takes a varying number of arguments
     * depending on the number of attributes that are part of the key. It must be
     * used only by the factory for the persistent object class.
     *
     * @param UUID -> Attribute UUID
     */
    public CartridgeInformationPOKey(String UUID)
    {
        // A key made by the no-argument constructor has a null UUID until setUUID is called. Until
        // then hashCode and equals cannot be used.
        this.UUID = UUID;
    }


    /**
     * Get methods for key attributes.
     */

    public String getUUID()
    {
        return UUID;
    }

    /**
     * Set methods for key attributes.
     */
    public void setUUID(String value)
    {
        // Changing the UUID changes hashCode, so do not change it while the key sits in a
        // hash-based collection.
        UUID = value;
    }

    /**
     * Methods to implement the Java core functionality of a PersistentObjectKey.
     * They must be implemented by any subclass specific to a certain PersistentObject subclass.
     */
    public int hashCode()
    {
        int hash = 0;
        // Hashing 0 with XOR leaves the UUID's hash unchanged. A null UUID throws
        // NullPointerException here.
        hash ^= UUID.hashCode();
        return hash;
    }


    public boolean equals(Object anObject)
    {
        if(this == anObject)
        {
            return true;
        }

        // instanceof also accepts subclasses of this key.
        if((anObject == null) || !(anObject instanceof CartridgeInformationPOKey))
        {
            return false;
        }

        CartridgeInformationPOKey that = (CartridgeInformationPOKey)anObject;

        // A null UUID in this key throws NullPointerException. A null UUID in the other key makes
        // the result false.
        if(!UUID.equals(that.UUID))
        {
        return false;
        }
        return true;
    }

    
    /** 
     * Returns the string representation of this object.
     * 
     * @return The string representation of this object.
     */ 
    public String toString()
    {
      StringBuilder buf = new StringBuilder(getClass().getName());

      buf.append("[");
      // This prints as the class name followed by the UUID in brackets, e.g.
      // "...CartridgeInformationPOKey[abc]". A null UUID prints as "null".
      buf.append(this.UUID);  
      buf.append("]");

      return buf.toString();
    }
    
    
    /**
     * Attributes contained in this key.
     */
    private String UUID;
    
    /**
     * The unique version identifier for this class.
     */
    private static final long serialVersionUID = 1L;
}
