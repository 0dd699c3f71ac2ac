/*
 * Answers permission questions for a user on an authorization object by filtering the object's
 * role assignments through an inner condition. The condition checks role permissions with the
 * injected RoleMgr and group membership with the injected UserGroupMgr. A permission check
 * succeeds when one assignment passes, while the permission listing collects the permissions of
 * every passing assignment's role. The condition is a non-static inner class, so it uses the
 * enclosing instance's injected managers, which must be set before either method is called.
 */
package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.security.AuthorizationMgr;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.security.PermissionIdentifier;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.security.RoleAssignment;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.foundation.util.FilterCondition;
import com.cyrinor.beehive.foundation.util.FilterIterator;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.HashSet;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * Implementation of the AuthorizationMgr interface.
 * 
 */
public class AuthorizationMgrImpl implements AuthorizationMgr
{
    
    @Inject
    private RoleMgr roleMgr;
    
    @Inject
    private UserGroupMgr userGroupMgr;
    
    /**
     * @see com.cyrinor.beehive.core.capi.security.AuthorizationMgr#checkRequiredPermission(com.cyrinor.beehive.core.capi.user.User, com.cyrinor.beehive.core.capi.security.PermissionIdentifier, com.cyrinor.beehive.core.capi.security.AuthorizationObject)
     */
    public boolean checkRequiredPermission(User user, PermissionIdentifier dPermission, AuthorizationObject authorizationObject) throws SystemException
    {
        if (Logger.isDebugEnabled(this))
            Logger.debug(this, "<AuthorizationMgrImpl> checkRequiredPermission(userId: {}, permissionId: {}, authorizationObject: {})", user.getID(), dPermission.getID(), authorizationObject);
            
        // The result is true exactly when some role assignment has a role containing the
        // permission and a user group that contains the user.
        Iterator raFiltered = new FilterIterator(authorizationObject.createRoleAssignmentsIterator(), new UserPermissionCondition(dPermission, user ));
        return (raFiltered.hasNext());
    }

    /**
     * @see com.cyrinor.beehive.core.capi.security.AuthorizationMgr#createUserPermissionsIterator(com.cyrinor.beehive.core.capi.user.User, com.cyrinor.beehive.core.capi.security.AuthorizationObject)
     */
    public Iterator createUserPermissionsIterator(User user, AuthorizationObject authorizationObject) throws SystemException
    {
        // A null permission turns off the permission test, so every assignment whose group
        // contains the user passes.
        Iterator raFiltered = new FilterIterator(authorizationObject.createRoleAssignmentsIterator(), new UserPermissionCondition( null, user ));
        // The HashSet collapses a permission granted through several roles or assignments into one
        // entry; the order of the returned iterator is therefore unspecified.
        HashSet permissions = new HashSet();
        while (raFiltered.hasNext())
        {
            String roleID = ((RoleAssignment) raFiltered.next()).getRoleID();
            // The role is cast to RolePO to reach its permission assignments; an assignment whose
            // role ID resolves to no role contributes nothing.
            RolePO role = (RolePO) roleMgr.getRole(roleID);
            if (role != null)
            {
                for (Iterator rpa = role.createRolePermissionAssignmentsIterator(); rpa.hasNext();)
                {
                    permissions.add( ((RolePermissionAssignmentPO) rpa.next()).getPermission());
                }
            }
        }
        return Iterators.createIterator(permissions);
    }

    /**
     * Internal condition class to decide the filter behaviour. The filter is looking for all 
     * RoleAssignment elements that have a Role with a specific Permission and are valid for 
     * a specific user.
     *  
     */
    class UserPermissionCondition extends FilterCondition
    {
        private PermissionIdentifier filterPermission;
        private User filterUser;

        public UserPermissionCondition(PermissionIdentifier filterPermission, User filterUser) throws SystemException
        {
            this.filterPermission = filterPermission;
            this.filterUser = filterUser;
        }
        
        /**
         * Reads the role and possibly the user group for each assignment; any SystemException is
         * logged and counts as no match, so errors deny rather than grant.
         */
        public boolean isValid(Object anObject)
        {
            if (anObject instanceof RoleAssignment)
            {
                try
                {
                    RoleAssignment ra = (RoleAssignment) anObject;
                    Role role = ra.getRole();
                    // With permission P and a role lacking P, the assignment fails before the user
                    // group is looked up at all.
                    if ((filterPermission != null) && (!roleMgr.isPermissionInRole(filterPermission, role)))
                    {
                        return false;
                    }
                    // A null user accepts every assignment that passed the permission test.
                    if (filterUser == null)
                    {
                        return (true);
                    }
                    String userGroupID = ra.getUserGroupID();
                    String userGroupDomainID = ra.getUserGroupDomainID();
                    UserGroup userGroup = userGroupMgr.getUserGroup(userGroupID, userGroupDomainID);
                    // A group that cannot be found for the assignment's group ID and domain ID
                    // denies the assignment.
                    if ((userGroup != null) && userGroupMgr.isUserInUserGroup(filterUser, userGroup))
                    {
                        return (true);
                    }
                    return (false);
                } 
                catch (SystemException ex)
                {
                    Logger.error(this, "core.Exception", ex);
                    return (false);
                }
            } else {
                return (false);        // filter valid RoleAssignments only
            }
        }
    }

}
