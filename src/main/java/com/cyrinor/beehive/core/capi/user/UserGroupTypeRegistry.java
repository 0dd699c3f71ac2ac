package com.cyrinor.beehive.core.capi.user;

/**
 * Registry for user group types.
 */
public interface UserGroupTypeRegistry
{
    /**
     * Returns the user group type of the specified name.<br>
     * The method returns <code>null</code> if there is no registered user group for specified name.
     * 
     * @return The user group type of this name.
     */
    public UserGroupType getUserGroupType(String name);
}
