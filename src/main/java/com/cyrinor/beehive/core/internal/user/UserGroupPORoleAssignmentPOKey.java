package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * Primary key of a role assignment, built from five string parts: user group ID and domain, role
 * ID, and the aO_ID and aO_domainID pair. hashCode and equals both use all five parts.
 */
public class UserGroupPORoleAssignmentPOKey extends ORMObjectKey
{
    /**
     * version for serialization
     */
    private static final long serialVersionUID = 1L;

    
    
    private String userGroupID;
    
    private String userGroupDomainID;
    
    
    
    
    
    
    private String roleID;
    
    private String aO_ID;
    
    private String aO_domainID;
    
    /**
     * Create an empty primary key object.
     */
    public UserGroupPORoleAssignmentPOKey()
    {
    }
    
    /**
     * Create a primary key object for a persistable object.
     */
    public UserGroupPORoleAssignmentPOKey(String userGroupID,
        String userGroupDomainID,
        String roleID,
        String aO_ID,
        String aO_domainID)
    {
        // No part is checked here. Any part left null makes hashCode and equals throw
        // NullPointerException later.
        this.
        
        
            userGroupID = userGroupID;
        this.
        
        
            userGroupDomainID = userGroupDomainID;
        this.
        
        
            
        
            roleID = roleID;
        this.
        
        
            aO_ID = aO_ID;
        this.
        
        
            aO_domainID = aO_domainID;
    }

    /**
     * Returns the userGroupID 
     * @return String
     */
    public String getUserGroupID()
    {
        return userGroupID;
    }

    /**
     * Sets the userGroupID 
     * @param value the userGroupID
     */
    public void setUserGroupID(String value)
    {
        // Keys can be changed after creation. If a part of a key already stored in a hash-based
        // collection is changed, its hash changes and the entry can no longer be found.
        this.userGroupID = value;
    }

    /**
     * Returns the userGroupDomainID 
     * @return String
     */
    public String getUserGroupDomainID()
    {
        return userGroupDomainID;
    }

    /**
     * Sets the userGroupDomainID 
     * @param value the userGroupDomainID
     */
    public void setUserGroupDomainID(String value)
    {
        this.userGroupDomainID = value;
    }

    
    /**
     * Returns the roleID 
     * @return String
     */
    public String getRoleID()
    {
        return roleID;
    }

    /**
     * Sets the roleID 
     * @param value the roleID
     */
    public void setRoleID(String value)
    {
        this.roleID = value;
    }

    /**
     * Returns the aO_ID 
     * @return String
     */
    public String getAO_ID()
    {
        return aO_ID;
    }

    /**
     * Sets the aO_ID 
     * @param value the aO_ID
     */
    public void setAO_ID(String value)
    {
        this.aO_ID = value;
    }

    /**
     * Returns the aO_domainID 
     * @return String
     */
    public String getAO_domainID()
    {
        return aO_domainID;
    }

    /**
     * Sets the aO_domainID 
     * @param value the aO_domainID
     */
    public void setAO_domainID(String value)
    {
        this.aO_domainID = value;
    }

    
    
    /**
     * Returns the hash code of this object.
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // All five parts must be non-null. A key made with the empty constructor cannot be hashed
        // until all five setters have run.
        int hash = 0;
        
        
        
        hash ^= this.userGroupID.hashCode();
        hash ^= this.userGroupDomainID.hashCode();
        
        
        // XOR ignores field order, so keys holding the same five values in different fields hash
        // alike. Equal values in two fields cancel each other: if roleID equals aO_ID, only the
        // other three hashes remain.
        hash ^= this.roleID.hashCode();
        hash ^= this.aO_ID.hashCode();
        hash ^= this.aO_domainID.hashCode();
        
        return hash;
    }
    
    /**
     * Checks if a given object <code>anObject</code> is equal to this object.<br/>
     * To decide if two objects of <code>UserGroupPORoleAssignmentPOKey</code> are equal
     * the following algorithm is used:
     * <ul>
     * <li>Are both references identical</li>
     * <li>Is the given object not <code>null</code></li>
     * <li>Is the given object is of the same class</li>
     * <li>Compare every key attribute (including inherited) <code>a</code> in this
     * object with the corresponding attribute <code>b</code> inthe given object by
     * <code>a.equals(b)</code></li>
     * <li>If all compares have been successful the two objects are equal.</li>
     * </ul>
     *
     * @param anObject an arbitrary object to check
     * @return <code>true</code> if the objects are equal, <code>false</code> otherwise
     */
    @Override
    public boolean equals(Object anObject)
    {
        // Are both references identical
        if (this == anObject)
        {
            return true;
        }
        
        // Is the given object not null and of the same class
        if ((null == anObject) || (!(anObject instanceof UserGroupPORoleAssignmentPOKey)))
        {
            return false;
        }
        
        // The instanceof check above also lets subclass instances through, and they are then
        // compared part by part.
        final UserGroupPORoleAssignmentPOKey that = (UserGroupPORoleAssignmentPOKey) anObject;
        
        // Check equality of all key attributes
        if (!this.
        
        
            userGroupID.equals(that.
        
        
                userGroupID))
        {
            return false;
        }
        if (!this.
        
        
            userGroupDomainID.equals(that.
        
        
                userGroupDomainID))
        {
            return false;
        }
        
        
        
        
        
        
        
        if (!this.
        
        
            roleID.equals(that.
        
        
                roleID))
        {
            return false;
        }
        if (!this.
        
        
            aO_ID.equals(that.
        
        
                aO_ID))
        {
            return false;
        }
        if (!this.
        
        
            aO_domainID.equals(that.
        
        
                aO_domainID))
        {
            return false;
        }
        
        return true;
    }
  
    /**
     * Returns a string representation of the key
     * @return the string
     */
    @Override
    public String toString()
    {
        // A null part is appended as "null" instead of failing, so incomplete keys can still be
        // printed.
        final StringBuilder buf = new StringBuilder(this.getClass().getName());
        
        buf.append("[");
        buf.append(this.
        
        
            userGroupID);
        buf.append(", ");
        buf.append(this.
        
        
            userGroupDomainID);
        buf.append(", ");
        buf.append(this.
        
        
        
        
        
            roleID);
        buf.append(", ");
        buf.append(this.
        
        
            aO_ID);
        buf.append(", ");
        buf.append(this.
        
        
            aO_domainID);
        buf.append("]");
        
        return buf.toString();
    }
}
