package com.cyrinor.beehive.core.bos.util;

import java.io.Serializable;
import java.util.Date;

/**
 * Basic data carrier class used to carry data from and to remotely accessed services of BOS.
 *
 */
public class EntityCtnr implements Serializable, Cloneable
{
    /** flag whether this carrier was changed since the last load operation */
    private boolean modified = false;

    /** persistence object ID */
    private String uuid = null;

    /** ID of the domain containing this entity */
    private String domainID = null;

    /**
     * Time of the last modification in milliseconds.
     */
    private long lastModified = 0;

    /**
     * Constructor.
     */
    public EntityCtnr()
    {
        super();
    }

    /**
     * Creates and returns a copy of this object. The precise meaning of "copy"
     * may depend on the class of the object.
     *
     * @return EntityCtnr The clone() of the current object, or null if cloning fails.
     *
     */
    public EntityCtnr getClone()
    {
        try
        {
            // Object.clone makes a shallow copy. Fields here are primitives and Strings, but a
            // subclass's arrays, such as AttributeCtnr values, stay shared. Any failure returns
            // null instead of throwing, so callers must check.
            return (EntityCtnr) clone();
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Returns whether this carrier was changed since the last load operation.
     *
     * @return boolean Where this carrier was changed.
     */
    public boolean isModified()
    {
        return modified;
    }

    /**
     * Marks this carrier as being modified or not.
     *
     * @param aModified boolean to set  - whether this carrier was modified since the last modification operation.
     */
    public void markModified(boolean aModified)
    {
        // Unlike the setters, this sets the flag directly, so it can also clear it, e.g. after a
        // load.
        this.modified = aModified;
    }

    /**
     * Sets the ID of the domain containing this entity.
     *
     * @param aDomainID The ID of the domain containing this entity to set.
     */
    public void setDomainID(String aDomainID)
    {
        // Any call marks the carrier modified, even when the value is unchanged or null.
        this.modified = true;
        this.domainID = aDomainID;
    }

    /**
     * Gets the ID of the domain containing this entity.
     *
     * @return String The ID of the domain containing this entity.
     */
    public String getDomainID()
    {
        return domainID;
    }

    /**
     * Sets the persistent ID of this carrier and its associated entity.
     *
     * @param anUUID The persistent ID to set for this carrier and its associated entity.
     */
    public void setUUID(String anUUID)
    {
        // Marks the carrier modified in the same way as setDomainID.
        this.modified = true;
        this.uuid = anUUID;
    }

    /**
     * Gets the persistent ID of this carrier and its associated entity.
     *
     * @return String The persistent ID of this carrier and its associated entity.
     */
    public String getUUID()
    {
        return uuid;
    }

    /**
     * Sets the time of the last modification.
     *
     * @param value - the time of the last modification.
     */
    public void setLastModified(long value)
    {
        // Does not touch the modified flag.
        lastModified = value;
    }

    /**
     * Sets the time of the last modification. If value is <b>null</b> then the current time will be taken.
     *
     * @param value - the time of the last modification.
     */
    public void setLastModified(Date value)
    {
        if (value == null)
        {
            // Null means now, in milliseconds since the epoch.
            lastModified = new Date().getTime();
        }
        else
        {
            lastModified = value.getTime();
        }
    }

    /**
     * Retrieves the time of the last modification.
     *
     * @return the time of the last modification.
     */
    public long getLastModified()
    {
        return lastModified;
    }

    /**
     * Returns a string representation of the object.
     *
     * @return String A string representation of the object.
     */
    @Override
    public String toString()
    {
        // Only the UUID is printed; a new carrier shows "UUID=null".
        return ("UUID=" + uuid);
    }
}
