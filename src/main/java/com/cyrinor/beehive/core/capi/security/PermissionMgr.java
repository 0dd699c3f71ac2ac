package com.cyrinor.beehive.core.capi.security;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;

import java.util.Iterator;

/**
 * The PermissionMgr manages permissions.
 *
 */
public interface PermissionMgr extends Manager
{
    /**
     * The name under which this manager is registered in the NamingMgr.
     */
    String REGISTRY_NAME = "PermissionMgr";

    /** The permission type for untyped permissions. */
    String PERMISSION_TYPE_UNTYPED = "UNTYPED";

    /**
     * Creates a new permission with the given ID.
     *
     * @param aID the ID the new permission should have.
     * @return the new permission.
     * @throws CreateException if an error occurred whilst creating the
     *    permission
     */
    Permission createPermission(String aID) throws CreateException;

    /**
     * Removes the given permission from the repository.
     *
     * @param aPermission the permission to be removed.
     * @throws RemoveException if an error occurred whilst removing the
     *    permission.
     */
    void removePermission(Permission aPermission) throws RemoveException;

    /**
     * Provides access to a permission with a given ID from the repository.
     *
     * @param aID the ID of the PermissionIdentifier to return.
     * @return the PermissionIdentifier with the given ID. If no valid ID is specified,
     *    <code>null</code> will be returned.
     */
    Permission getPermission(String aID);

    /**
     * Returns an iterator over all permissions. The iterator
     * will return objects implementing the {@link Permission}
     * interface.
     *
     * @return iterator over Permissions.
     */
    Iterator createPermissionsIterator();
}
