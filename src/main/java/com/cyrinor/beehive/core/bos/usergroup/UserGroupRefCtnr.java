package com.cyrinor.beehive.core.bos.usergroup;

import com.cyrinor.beehive.core.bos.util.EntityCtnr;

/**
 * Simple data carrier for user group references.
 *
 */
public class UserGroupRefCtnr extends EntityCtnr
{

    /**
     * Constructor.
     */
    public UserGroupRefCtnr()
    {
        // Only delegates to EntityCtnr, so a new carrier starts unmodified with a null ID.
        super();
    }

    /**
     * Gets the entity ID.
     *
     * @return String The entity ID.
     */
    public String getID()
    {
        // The ID is the inherited UUID; no separate field exists.
        return getUUID();
    }

    /**
     * Sets the entity ID.
     *
     * @param value The entity ID.
     */
    public void setID(String value)
    {
        // Goes through setUUID, so setting the ID also marks the carrier modified.
        setUUID(value);
    }
}
