package com.cyrinor.beehive.core.capi.security;

import com.cyrinor.beehive.core.capi.user.UserGroup;

import java.util.Iterator;

/**
 * An AuthorizationObject is one object beehive can give or
 * take access rights for. An example is the sites UnitCatalog.
 * 
 */
public interface AuthorizationObject
{
    /**
     * Assigns a role to the usergroup for exactly this object.
     *
     * @param role the role to be assigned.
     * @param usergroup the usergroup the role should be assigned to.
     */
    void addRoleAssignment(Role role, UserGroup usergroup);

    /**
     * Unassigns a role from the users group of this object.
     *
     * @param role the role to be unassigned.
     * @param usergroup the users group the role should be unassigned from.
     */
    void removeRoleAssignment(Role role, UserGroup usergroup);

    /**
     * Iterates over all role assignments of this authorization object.
     * 
     * @return Iterator containing all role assignments for this authorization object.
     */
    Iterator createRoleAssignmentsIterator();

    /**
     * PermissionIdentifiersIterator iterates over all permission
     * PermissionIdentifiers that are available for the object. PermissionIdentifiers can be grouped
     * into Permission types. So, any role assigned to this type of groups can contain
     * only PermissionIdentifiers that actually have meaning in the particular context.
     * 
     * @return Iterator containing all permission types for this authorization object.
     */
    Iterator createAssignablePermissionTypesIdIterator();

    /**
     * Returns <code>true</code>, if the given aRole can be assigned to this object.
     * Otherwise <code>false</code> is returned.
     */
    boolean isAssignableRole(Role aRole);
}
