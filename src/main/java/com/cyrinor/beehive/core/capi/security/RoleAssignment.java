package com.cyrinor.beehive.core.capi.security;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.user.UserGroup;

import java.rmi.Remote;

/**
 * A RoleAssignment assigns an role to an usergroup.
 */
public interface RoleAssignment extends Remote
{
    /**
     * Returns the role id.
     *
     * @return the role id.
     */
    String getRoleID() throws SystemException;

    /**
     * Returns the role object.
     *
     * @return the role object.
     */
    Role getRole() throws SystemException;

    /**
     * Returns the usergroup id.
     *
     * @return the usergroup id.
     */
    String getUserGroupID() throws SystemException;

    /**
     * Returns the usergroup object.
     *
     * @return the usergroup object.
     */
    UserGroup getUserGroup() throws SystemException;

    /**
     * Returns the unit id of the usergroup.
     *
     * @return the unit id of the usergroup.
     */
    String getUserGroupDomainID() throws SystemException;

    /**
     * Returns the unit of the usergroup.
     *
     * @return the unit of the usergroup.
     */
    Domain getUserGroupDomain() throws SystemException;
}
