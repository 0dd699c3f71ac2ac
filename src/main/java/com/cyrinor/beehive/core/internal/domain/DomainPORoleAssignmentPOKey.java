package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * Defines the primary key class for the class DomainPORoleAssignmentPO. It consists of the following parts :<br/>
 * <br/>
 * (0) userGroupID  Possible values: <us-ascii-string><br/>
 * (1) userGroupDomainID  Possible values: <us-ascii-string><br/>
 * (2) roleID  Possible values: <us-ascii-string><br/>
 * (3) aO_UUID  Possible values: <us-ascii-string>
 */
public class DomainPORoleAssignmentPOKey
    extends ORMObjectKey
{
    /**
     * Fixed identifier for serialized keys; it stays valid only while the four fields are
     * unchanged.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Defines the name of the userGroupID part of the primary key
     */
    private String userGroupID;
    /**
     * Defines the name of the userGroupDomainID part of the primary key
     */
    private String userGroupDomainID;
    /**
     * Defines the name of the roleID part of the primary key
     */
    private String roleID;
    /**
     * Defines the name of the aO_UUID part of the primary key
     */
    private String aO_UUID;

    /**
     * Default constructor to support install time Class loading and Reflection.
     */
    public DomainPORoleAssignmentPOKey()
    {
        // Leaves all four parts null. They must be set before the key is hashed, compared or used
        // for lookups, since hashCode and equals dereference every part.
        super();
    }

    /**
     * Constructor to create DomainPORoleAssignmentPOKey
     * @param userGroupID
     * @param userGroupDomainID
     * @param roleID
     * @param aO_UUID
     */
    public DomainPORoleAssignmentPOKey(String userGroupID, String userGroupDomainID, String roleID, String aO_UUID)
    {
        // No argument is checked here. Null parts fail later, in hashCode or equals.
        this.userGroupID = userGroupID;
        this.userGroupDomainID = userGroupDomainID;
        this.roleID = roleID;
        this.aO_UUID = aO_UUID;
    }

    /**
     * Get the userGroupID value
     * 
     * @return the userGroupID value..
     */
    public String getUserGroupID()
    {
        return this.userGroupID;
    }

    /**
     * Set the userGroupID value
     * 
     * @param value the userGroupID value.
     */
    public void setUserGroupID(String value)
    {
        // The setters mutate the identity. Changing a key after it was placed in a hash-based
        // collection changes its hash, so it can no longer be found there.
        this.userGroupID = value;
    }

    /**
     * Get the userGroupDomainID value
     * 
     * @return the userGroupDomainID value..
     */
    public String getUserGroupDomainID()
    {
        return this.userGroupDomainID;
    }

    /**
     * Set the userGroupDomainID value
     * 
     * @param value the userGroupDomainID value.
     */
    public void setUserGroupDomainID(String value)
    {
        this.userGroupDomainID = value;
    }

    /**
     * Get the roleID value
     * 
     * @return the roleID value..
     */
    public String getRoleID()
    {
        return this.roleID;
    }

    /**
     * Set the roleID value
     * 
     * @param value the roleID value.
     */
    public void setRoleID(String value)
    {
        this.roleID = value;
    }

    /**
     * Get the aO_UUID value
     * 
     * @return the aO_UUID value..
     */
    public String getAO_UUID()
    {
        return this.aO_UUID;
    }

    /**
     * Set the aO_UUID value
     * 
     * @param value the aO_UUID value.
     */
    public void setAO_UUID(String value)
    {
        this.aO_UUID = value;
    }

    /**
     * Returns the hash code for this primary key.
     *
     * @return the hash code for this primary key.
     */
    public int hashCode()
    {
        // XOR of the four part hashes, which makes the result independent of part order. Keys
        // whose values are swapped between parts hash equally, and equals still tells them apart.
        int hash = 0;
        hash ^= this.userGroupID.hashCode();
        hash ^= this.userGroupDomainID.hashCode();
        hash ^= this.roleID.hashCode();
        hash ^= this.aO_UUID.hashCode();
        return hash;
    }

    /**
     * Checks the object for a matching primary key object.
     *
     * @param anObject   the primary key object for comparison.
     *
     * @return if anObject is the same primary key object as this object, true is
     *         returned, otherwise false.
     */
    public boolean equals(Object anObject)
    {
        // fast equality test (same object)
        if (this == anObject)
        {
            return true;
        }
        // type check of test object
        if (anObject == null || !(anObject instanceof DomainPORoleAssignmentPOKey))
        {
            return false;
        }
        // the same for DomainPORoleAssignmentPOKey, to avoid casting error
        DomainPORoleAssignmentPOKey that = (DomainPORoleAssignmentPOKey) anObject;
        // compare the keyword attributes
        if (!this.userGroupID.equals(that.userGroupID))
        {
            return false;
        }
        if (!this.userGroupDomainID.equals(that.userGroupDomainID))
        {
            return false;
        }
        if (!this.roleID.equals(that.roleID))
        {
            return false;
        }
        if (!this.aO_UUID.equals(that.aO_UUID))
        {
            return false;
        }
        return true;
    }

    /**
     * Returns the string representation of the primary key.
     * The string consists of the concatenated key elements, seperated by ','.
     * @return the primary key string.
     */
    public String toString()
    {
        // Example output: DomainPORoleAssignmentPOKey's class name followed by "[g1, d1, r1, a1]".
        // Null parts print as "null".
        StringBuilder buf = new StringBuilder(this.getClass().getName());
        buf.append("[");
        buf.append(this.userGroupID);
        buf.append(", ");
        buf.append(this.userGroupDomainID);
        buf.append(", ");
        buf.append(this.roleID);
        buf.append(", ");
        buf.append(this.aO_UUID);
        buf.append("]");
        return buf.toString();
    }
}
