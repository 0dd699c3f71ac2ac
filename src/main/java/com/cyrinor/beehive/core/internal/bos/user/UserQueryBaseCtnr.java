package com.cyrinor.beehive.core.internal.bos.user;

import com.cyrinor.beehive.core.bos.util.EntityRefCtnr;
import com.cyrinor.beehive.core.bos.util.QueryCtnr;

/**
 * This is the base class of a user query. It contains the query specific
 * attributes apart from the filter criteria, which are contained in the
 * extending container classes.
 */
public abstract class UserQueryBaseCtnr extends QueryCtnr
{
    /**
     * Null until set; stays null when the query is not limited to a user group.
     */
    private EntityRefCtnr     userGroupRefCtnr             = null;

    /**
     * Gets the user group reference.
     *
     * @return the user group reference
     */
    public EntityRefCtnr getUserGroupRefCtnr()
    {
        return(userGroupRefCtnr);
    }

    /**
     * Sets the user group reference.
     *
     * @param aUserGroupRefCtnr the user group reference to be set
     */
    public void setUserGroupRefCtnr(EntityRefCtnr aUserGroupRefCtnr)
    {
        // Stored by reference; later changes to the passed container are visible through this
        // query.
        userGroupRefCtnr = aUserGroupRefCtnr;
    }
}
