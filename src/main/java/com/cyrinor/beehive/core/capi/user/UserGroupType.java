package com.cyrinor.beehive.core.capi.user;

/**
 * A user group type defines the behavior of a user group. There are 
 * different types of user groups (e.g. an assignment based user group).
 */
public interface UserGroupType
{
    /**
     * Returns the name of this user group type.
     * 
     * @return The name.
     */
    public String getName();
}
