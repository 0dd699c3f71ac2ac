package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * Primary key of a user-to-group assignment: group ID, group domain ID and user ID, in constructor
 * order.
 */
public class UserGroupUserAssignmentPOKey extends ORMObjectKey
{
    /**
     * version for serialization
     */
    private static final long serialVersionUID = 1L;

    
    
    private String userGroupID;
    
    private String userGroupDomainID;
    
    
    
     
     
    
    
    private String userID;
    
     
     
    /**
     * Create an empty primary key object.
     */
    public UserGroupUserAssignmentPOKey()
    {
    }
    
    /**
     * Create a primary key object for a persistable object.
     */
    public UserGroupUserAssignmentPOKey(String userGroupID,
        String userGroupDomainID,
        String userID)
    {
        
        
        
        // Values are stored without checks. Any null part makes hashCode and equals throw
        // NullPointerException.
        this.userGroupID = userGroupID;
        
        this.userGroupDomainID = userGroupDomainID;
        
        this.userID = userID;
         
        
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
        // Keys can be changed after creation. Changing a part of a key already stored in a
        // hash-based collection changes its hash, and the entry can no longer be found.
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
     * Returns the userID 
     * @return String
     */
    public String getUserID()
    {
        return userID;
    }

    /**
     * Sets the userID 
     * @param value the userID
     */
    public void setUserID(String value)
    {
        this.userID = value;
    }
    
    
     
    
    /**
     * Returns the hash code of this object.
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        int hash = 0;
        
        
        
        // Parts are combined by XOR. If userGroupID and userID hold the same string, their hashes
        // cancel, and the result equals userGroupDomainID.hashCode().
        hash ^= this.userGroupID.hashCode();
        hash ^= this.userGroupDomainID.hashCode();
        
        
        hash ^= this.userID.hashCode();
         
        
        return hash;
    }
    
    /**
     * Checks if a given object <code>anObject</code> is equal to this object.<br/>
     * To decide if two objects of <code>UserGroupUserAssignmentPOKey</code> are equal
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
        if ((null == anObject) || (!(anObject instanceof UserGroupUserAssignmentPOKey)))
        {
            return false;
        }
        
        // The instanceof check above also lets subclass instances through, and they are then
        // compared part by part.
        final UserGroupUserAssignmentPOKey that = (UserGroupUserAssignmentPOKey) anObject;
        
        // Check equality of all key attributes
        if (!this.userGroupID.equals(that.userGroupID))
        {
            return false;
        }
        if (!this.userGroupDomainID.equals(that.userGroupDomainID))
        {
            return false;
        }
        
        
        if (!this.userID.equals(that.userID))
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
        final StringBuilder buf = new StringBuilder(this.getClass().getName());
        
        buf.append("[");
        // A null part is appended as "null" instead of failing.
        buf.append(this.userGroupID);
        buf.append(", ");
        
        buf.append(this.userGroupDomainID);
        buf.append(", ");
        
        buf.append(this.userID);
        buf.append("]");
        
        return buf.toString();
    }
}
