package com.cyrinor.beehive.core.capi.security;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.internal.security.PermissionTypePO;
import com.cyrinor.beehive.core.internal.security.RolePO;

import java.util.Iterator;

/**
 * The RoleMgr manages roles and their relations to  permissions.
 * Additionally roles can be assigned to user groups.
 * To identify such roles and role assignments, the scope of the
 * assignment has to be set by an {@link AuthorizationObject}. For example
 * the roles of a catalog do only work for the well defined user group
 * in relation to this catalog.
 * 
 */
public interface RoleMgr extends Manager
{
    /** The name under which this manager is registered in the
     * NamingMgr.
     */
    public static final String REGISTRY_NAME = "RoleMgr";

    /**
     * Creates a new role with the given ID.
     *
     * @param aID the ID the new role should have
     * @return the newly created role
     * @exception CreateException if an error occurred whilst creating the role.
     * @see #createRole(String, PermissionTypePO, String)
     * @see PermissionTypePO
     */
    Role createRole(String aID) throws CreateException;

    /**
     * Creates a new role with the given ID.
     * 
     * @param id The ID the new role should have
     * @param permissionType The permission type of the role
     * @param defaultName The default name of the role
     * @return the newly created role
     * @exception SystemException if a system error occurred.
     * @exception CreateException if an error occurred whilst creating the role.
     */
    public RolePO createRole(String id, PermissionTypePO permissionType, String defaultName)
                    throws SystemException, CreateException;
    
    /**
     * Removes the given role from the repository.
     *
     * @param aRole The role to be removed.
     * @exception RemoveException if an error occurred whilst removing the role
     */
    void removeRole(Role aRole) throws RemoveException;

    /**
     * Provides access to a role with a given ID from the repository.
     *
     * @param aID the ID of the role to return.
     * @return the role with the given ID. If no valid ID is specified, null
     * will be returned.
     */
    Role getRole(String aID);

    /**
     * Returns an iterator over all roles. The iterator will return objects implementing
     * the {@link Role} interface.
     *
     * @return iterator over roles.
     */
    Iterator createRolesIterator();

    /**
     * Adds a permission to a role.
     *
     * @param aPermission the permission to be added to the role.
     * @param aRole the role where the permission should be added.
     */
    void addPermissionToRole(Permission aPermission, Role aRole);

    /**
     * Removes a permission from a role.
     *
     * @param aPermission the permission to be removed from the role.
     * @param aRole the role where the permission should be removed.
     */
    void removePermissionFromRole(Permission aPermission, Role aRole);

    /**
     * Returns an iterator over all permissions of a role. The iterator will return objects
     * implementing the {@link Permission} interface.
     *
     * @param aRole the role to get the permissions of.
     * @return iterator over permissions.
     */
    Iterator createRolePermissionsIterator(Role aRole);

    /**
     * Returns an iterator over all roles containing the given permission. The iterator
     * will return objects implementing the {@link Role} interface.
     *
     * @param aPermission  the given permission.
     * @return iterator over roles.
     */
    Iterator createPermissionRolesIterator(Permission aPermission);

    /**
     * Assigns a Role for an AuthorizationObject to an UserGroup.
     *
     * @param aUserGroup the usergroup the role should be assigned to.
     * @param aRole the role to assign.
     * @param aTarget the target to be connected with the assignment.
     */
    void assignRoleToUserGroup(UserGroup aUserGroup, Role aRole, AuthorizationObject aTarget);

    /**
     * Deletes the assignment of a Role for an AuthorizationObject from an UserGroup.
     *
     * @param aUserGroup the usergroup the role should be unassigned from.
     * @param aRole the role to unassign.
     * @param aTarget the target to resolve the correct assignment for deletion.
     */
    void removeRoleFromUserGroup(UserGroup aUserGroup, Role aRole, AuthorizationObject aTarget);

    /**
     * Returns an iterator over all user groups which have any assignment to
     * the given target. The iterator will return objects implementing
     * the {@link UserGroup} interface.
     *
     * @param aTarget The target to get the assigned user groups for.
     * @return iterator over UserGroups.
     */
    Iterator createAssignedUserGroupsIterator(AuthorizationObject aTarget);

    /**
     * Returns an iterator over all user groups which have an assignment
     * for the given target and on the given role. The iterator
     * will return objects implementing the {@link UserGroup} interface.
     *
     * @param aTarget The target to get the assigned user groups for.
     * @param aRole The assigned role.
     * @return iterator over UserGroups.
     */
    Iterator createAssignedUserGroupsIterator(AuthorizationObject aTarget, Role aRole);

    /**
     * Returns an iterator over all roles which are assigned for
     * the given target. The iterator will return objects implementing
     * the {@link Role} interface.
     *
     * @param aTarget The target to get the assigned roles for.
     * @return iterator over Roles.
     */
    Iterator createAssignedRolesIterator(AuthorizationObject aTarget);

    /**
     * Returns an iterator over all roles which are assigned to the given user group
     * for the given target. The iterator will return objects implementing
     * the {@link Role} interface.
     *
     * @param aTarget The target to get the assigned roles for.
     * @param aUserGroup The user group the roles are assigned to.
     * @return iterator over Roles.
     */
    Iterator createAssignedRolesIterator(AuthorizationObject aTarget, UserGroup aUserGroup);

    /**
     * Checks wether the given role is assignable to the given AuthorizationObject.
     * @param aRole a Role
     * @param aTarget an authorization object
     * @return true if the given role is assignable to the givne AuthorizationObject.
     */
    boolean isAssignable(Role aRole, AuthorizationObject aTarget);

    /**
     * Returns <code>true</code> if the given permission is in the ACL of
     * the given role.
     *
     * @param aPermission the permission to check.
     * @param aRole the role that has to be checked
     * @return <code>true</code> if the given permissionis in the role's ACL
     */
    boolean isPermissionInRole(Permission aPermission, Role aRole);

    /**
     * Returns <code>true</code> if the {@link Permission} identified via the given
     * {@link PermissionIdentifier} is in the ACL of the
     * given role.
     *
     * @param aPermissionIdentifier the PermissionIdentifier for the permission to check.
     * @param role the role that has to be checked
     * @return <code>true</code> if the given permissionis in the role's ACL
     */
    public boolean isPermissionInRole(PermissionIdentifier aPermissionIdentifier, Role role);
}
