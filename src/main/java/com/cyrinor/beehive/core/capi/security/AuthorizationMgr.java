package com.cyrinor.beehive.core.capi.security;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Iterator;

/**
 * The AuthorizationMgr is the central security access class of beehive.
 * It provides methods to check permissions for an user.
 */
public interface AuthorizationMgr extends Manager
{
    /** The name under which this manager is registered in the NamingMgr. */
    String REGISTRY_NAME = "AuthorizationMgr";

    /**
     * Checks whether the given user aUser is allowed to access the given
     * permission aPermissionIdentifier in the target context aTarget
     *
     * @param aUser the user to check the permission for. Can be
     *   <code>null</code>.
     * @param aPermissionIdentifier the permission needed to access the
     *   functionality.
     * @param aTarget the authorization object for the functionality. Can be
     *   <code>null</code>.
     */
    boolean checkRequiredPermission(User aUser,
                                    PermissionIdentifier aPermissionIdentifier,
                                    AuthorizationObject aTarget);

    /**
     * Provides an iterator over the PermissionIdentifiers of all permissions the
     * given user has in the given target context. (Provides only the
     * PermissionIdentifiers for possible further checks.)
     *
     * @param aUser the user whose permissions should be returned.
     * @param aTarget the context to get the user permissions for.
     * @return the user permissions.
     */
    Iterator createUserPermissionsIterator(User aUser, AuthorizationObject aTarget);
}
