package com.cyrinor.beehive.core.internal.bos.authorization;

import com.cyrinor.beehive.core.bos.util.EntityCtnr;

/*
 * Container for Permission and PermissionType objects.
 */
public class PermissionCtnr extends EntityCtnr
{
    /**
     * Display name and description stay null when the source object has no information object. The
     * service always sets the ID.
     */
    private String displayName = null;
    private String description = null;
    private String ID          = null;
    /**
     * Set only for permissions. Containers built for permission types leave it null.
     */
    private String typeID      = null;

    /**
     *  Returns the description.
     */
    public String getDescription()
    {
        return description;
    }

    /**
     *  Returns the Display name of the object.
     */
    public String getDisplayName()
    {
        return displayName;
    }

    /**
     * Returns the ID of the object.
     */
    public String getID()
    {
        return ID;
    }

    /**
     * Returns the related PermissionType ID.
     */
    public String getTypeID()
    {
        return typeID;
    }

    public void setDescription(String value)
    {
        description = value;
    }

    public void setDisplayName(String value)
    {
        displayName = value;
    }

    public void setID(String value)
    {
        ID = value;
    }

    public void setTypeID(String value)
    {
        typeID = value;
    }
}
