/*
 * Composite primary key for a user group assignment, made of four strings: parent group ID, parent
 * domain ID, child group ID and child domain ID. equals and hashCode use all four, so two keys
 * match only when every part is equal. Both call methods on each field, so a key with any null
 * part makes them throw NullPointerException.
 */
package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

public class UserGroupAssignmentPOKey extends ORMObjectKey
{
    private static final long serialVersionUID = 1L;

    private String parentUserGroupID;
    private String parentUserGroupDomainID;
    private String childUserGroupID;
    private String childUserGroupDomainID;

    /**
     * Leaves all four parts null; the setters must fill each one before the key is hashed or
     * compared.
     */
    public UserGroupAssignmentPOKey()
    {
        super();
    }

    public UserGroupAssignmentPOKey(
        String parentUserGroupID,
        String parentUserGroupDomainID,
        String childUserGroupID,
        String childUserGroupDomainID)
    {
        this.parentUserGroupID = parentUserGroupID;
        this.parentUserGroupDomainID = parentUserGroupDomainID;
        this.childUserGroupID = childUserGroupID;
        this.childUserGroupDomainID = childUserGroupDomainID;
    }

    public String getParentUserGroupID()
    {
        return this.parentUserGroupID;
    }

    public void setParentUserGroupID(String value)
    {
        this.parentUserGroupID = value;
    }

    public String getParentUserGroupDomainID()
    {
        return this.parentUserGroupDomainID;
    }

    public void setParentUserGroupDomainID(String value)
    {
        this.parentUserGroupDomainID = value;
    }

    public String getChildUserGroupID()
    {
        return this.childUserGroupID;
    }

    public void setChildUserGroupID(String value)
    {
        this.childUserGroupID = value;
    }

    public String getChildUserGroupDomainID()
    {
        return this.childUserGroupDomainID;
    }

    public void setChildUserGroupDomainID(String value)
    {
        this.childUserGroupDomainID = value;
    }

    public int hashCode()
    {
        int hash = 0;
        // The four hashes are combined with XOR, which ignores order: keys (a, b, c, d) and (c, d,
        // a, b) get the same hash, and only equals tells them apart.
        hash ^= this.parentUserGroupID.hashCode();
        hash ^= this.parentUserGroupDomainID.hashCode();
        hash ^= this.childUserGroupID.hashCode();
        hash ^= this.childUserGroupDomainID.hashCode();
        return hash;
    }

    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }
        // Any subclass instance passes this test and is then compared field by field.
        if ((anObject == null) || !(anObject instanceof UserGroupAssignmentPOKey))
        {
            return false;
        }

        UserGroupAssignmentPOKey that = (UserGroupAssignmentPOKey)anObject;
        // Parts are compared parent first, then child, and the first mismatch returns false.
        if (!this.parentUserGroupID.equals(that.parentUserGroupID))
        {
            return false;
        }
        if (!this.parentUserGroupDomainID.equals(that.parentUserGroupDomainID))
        {
            return false;
        }
        if (!this.childUserGroupID.equals(that.childUserGroupID))
        {
            return false;
        }
        if (!this.childUserGroupDomainID.equals(that.childUserGroupDomainID))
        {
            return false;
        }
        return true;
    }

    /**
     * For example, "com.cyrinor.beehive.core.internal.user.UserGroupAssignmentPOKey[p1, d1, c1,
     * d2]", in parent-then-child order.
     */
    public String toString()
    {
        // The runtime class name is used, so a subclass prints its own name.
        StringBuilder buf = new StringBuilder(getClass().getName());
        buf.append("[");
        buf.append(this.parentUserGroupID);
        buf.append(", ");
        buf.append(this.parentUserGroupDomainID);
        buf.append(", ");
        buf.append(this.childUserGroupID);
        buf.append(", ");
        buf.append(this.childUserGroupDomainID);
        buf.append("]");
        return buf.toString();
    }
}
