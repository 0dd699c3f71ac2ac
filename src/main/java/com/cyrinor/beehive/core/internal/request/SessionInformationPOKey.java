package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 *  Generated primary key class for entity 'SessionInformation'.
 */

public class SessionInformationPOKey extends ORMObjectKey
{
    /**
     * Fixed version for serialized keys; change it only when the serialized fields change.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Field for attribute sessionID.
     */
    private String sessionID;
    
    /**
     * Field for attribute domainID.
     */
    private String domainID;
    
    /**
     *  Default constructor for object key.
     */
    public SessionInformationPOKey()
    {
        // Leaves both fields null; set them before hashCode or equals is called, since both
        // methods dereference them.
        super();
    }

    /**
     *  Constructor for object key used in core attribute.
     *  @param aSessionID sessionID
     *  @param aDomainID  domainID
     */
    public SessionInformationPOKey(String aSessionID, String aDomainID)
    {
        // Both values should be non-null for the key to be hashed and compared.
        this.sessionID = aSessionID;
        this.domainID = aDomainID;
    }

    /**
     *  Accessor for the attribute.
     * @return the session ID.
     */
    public String getSessionID()
    {
        return sessionID;
    }
    
    /**
     *  Set the sessionID.
     * @param aValue the session ID
     */
    public void setSessionID(String aValue)
    {
        this.sessionID = aValue;
    }
    
    /**
     *  Accessor for the attribute.
     * @return the domain ID.
     */
    public String getDomainID()
    {
        return domainID;
    }
    
    /**
     *  Set the domainID.
     * @param aValue the domain ID
     */
    public void setDomainID(String aValue)
    {
        this.domainID = aValue;
    }
    
    /**
     *  Calculates a hash code for the primary key based on the ids of the PK.
     * @return the hash code for the primary key
     */
    @Override
    public int hashCode()
    {
        // Define a hash code for the core attribute
        int hc = 0;
              
        // SessionID and DomainID
        hc ^= sessionID.hashCode();
        // XOR makes the hash symmetric, so swapping session and domain gives the same value, and
        // equal IDs cancel out: "a" with "a" hashes to 0.
        hc ^= domainID.hashCode();
        
        return hc;
    }
    
    /**
     *  For test "KeyObject1.equals(KeyObject2)" checks whether the two keyobjects describes the same object.
     * @param anObject the object to compare with
     * @return boolean.
     */
    @Override
    public boolean equals(Object anObject) 
    {
        if (this == anObject) 
            return true;
        
        // instanceof already excludes null, and it also accepts subclasses of this key.
        if ((anObject == null) || (!(anObject instanceof SessionInformationPOKey)))
            return false;
          
        // The comparison reads this key's fields without null checks, while a null field in the
        // other key simply compares as unequal.
        SessionInformationPOKey anKey = (SessionInformationPOKey) anObject;
          
        // check SessionID
        if (! this.sessionID.equals(anKey.sessionID)) 
            return false;
        
        // check DomainID
        if (! this.domainID.equals(anKey.domainID)) 
            return false;
        
        return true;
    }
    
    /**
     *  Convert this key into a human readable form to aid debugging.
     * @return Human readable form of the object contents.
     */
    @Override
    public String toString()
    {
        // Meant for debugging; a null field prints as "null".
        StringBuilder buf = new StringBuilder(getClass().getName());

        buf.append("[");
        buf.append(this.sessionID);
        buf.append(", ");
        buf.append(this.domainID);
        buf.append("]");

        return buf.toString();
    }
}
