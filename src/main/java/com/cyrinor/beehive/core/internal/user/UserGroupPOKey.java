/*
 * Composite primary key of a user group, made of ID and domain ID; equality compares both fields,
 * and the hash combines both.
 */
package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * Primary key class for UserGroupPO.
 */
public class UserGroupPOKey extends ORMObjectKey
{
    private static final long serialVersionUID = 1L;
    private String ID;
    private String domainID;

    public UserGroupPOKey()
    {}

    public UserGroupPOKey(String ID, String domainID)
    {
        this.ID = ID;
        this.domainID = domainID;
    }


    public String getID() 
    { 
        return ID; 
    }

    public void setID(String value) 
    { 
        ID = value; 
    }

    public String getDomainID() 
    { 
        return domainID; 
    }

    public void setDomainID(String value) 
    { 
        domainID = value; 
    }

    /**
     * XOR of the two string hashes: ID "a" (97) and domain ID "b" (98) give 97 ^ 98 = 3. Both
     * fields are dereferenced here and in equals, so a key built with the no-argument constructor
     * needs both setters called first.
     */
    public int hashCode() 
    { 
        int hash = 0;
        hash ^= ID.hashCode();
        hash ^= domainID.hashCode();
        return hash; 
    }

    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }
        if ((anObject == null) || !(anObject instanceof UserGroupPOKey))
        {
            return false;
        }
        UserGroupPOKey that = (UserGroupPOKey)anObject;
        if(!this.ID.equals(that.ID)) return false;
        if(!this.domainID.equals(that.domainID)) return false;

        return true;
    }

    public String toString()
    {
        // Produces the class name followed by both fields, for example UserGroupPOKey[g1, d1] with
        // the package prefix.
        StringBuilder buf = new StringBuilder(this.getClass().getName());
        buf.append("[");
        buf.append(this.ID);
        buf.append(", ");
        buf.append(this.domainID);
        buf.append("]");

        return buf.toString();
    }
}
