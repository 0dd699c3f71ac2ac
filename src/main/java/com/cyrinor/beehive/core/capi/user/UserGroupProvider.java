package com.cyrinor.beehive.core.capi.user;

import com.cyrinor.beehive.core.capi.common.Provider;

import java.util.Collection;

/**
 * A class that implements this interface can be looked up with the provider
 * name "UserGroupProvider" and allows to retrieve the current users
 * user groups.
 *
 */
public interface UserGroupProvider extends Provider
{
    /**
     * Registry name of the UserGroupProvider.
     */
    public static final String REGISTRY_NAME = "UserGroupProvider";



    /**
     * Returns the user groups the current user belongs to.
     *
     * @return the user groups of the current user.
     */
    public Collection<UserGroup> getCurrentUserUserGroups();

    /**
     * Returns the user groups the given user belongs to.
     *
     * @param aUser The user whose user groups are to be retrieved.
     * @return the user groups of the given user.
     */
    public Collection<UserGroup> getUserUserGroups(User aUser);

    /**
     * Gets the user groups the current user belongs to which are of the specified user group type.
     *
     * @param aUserGroupType    the user group type to filter for.
     * @return the matching user groups.
     */
    public Collection<UserGroup> getCurrentUserUserGroupsByType(UserGroupType aUserGroupType);
}
