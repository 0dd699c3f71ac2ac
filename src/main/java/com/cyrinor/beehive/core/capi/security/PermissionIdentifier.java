package com.cyrinor.beehive.core.capi.security;

import java.io.Serializable;

/** 
 * Value object to encapsulate the PermissionIdentifier's ID.
 * This is the PermissionIdentifier that has to be used when checking for permission via checkRequiredPermission.
 * 
 */
public class PermissionIdentifier implements Serializable
{
    private String id;

    /**
     * CTor.
     * @param id - the ID of PermissionIdentifier
     */
    public PermissionIdentifier(String id)
    {
        // Rejecting null here is what lets equals and hashCode call methods on id without further
        // null checks.
        if(id == null)
            throw new NullPointerException("PermissionPO id may not be null.");
        this.id = id;
    }
    
    /** 
     * Returns this PermissionIdentifiers ID. 
     * @return the ID 
     */
    public String getID()
    {
        return this.id;
    }

    /**
     * Returns a String representation of this PermissionIdentifier.
     * @return the String representation
     */
    public String toString()
    {
        return "PermissionPO: " + id;
    }

    /**
     * Compares this object to another object.
     * This object is only equal to another {@link PermissionIdentifier} instance
     * with the same id.
     *
     * @param obj The object to compare.
     * @return true if this object is equal to obj.
     */
    public boolean equals(Object obj)
    {
        if(obj instanceof PermissionIdentifier)
        {
            PermissionIdentifier u = (PermissionIdentifier)obj;
            // Equality depends only on the id and matches hashCode, so identifiers parsed
            // separately from ACL files compare equal and work as map or set keys. Any object of
            // another type is unequal.
            return this.id.equals(u.getID());
        }
        return false;
    }

    /**
     * Returns a hash code value for this object.
     *
     * @return a hash code value for this object.
     */
    public int hashCode()
    {
        return id.hashCode();
    }
}
