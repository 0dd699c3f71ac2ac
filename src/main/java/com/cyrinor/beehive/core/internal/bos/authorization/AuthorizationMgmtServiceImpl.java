package com.cyrinor.beehive.core.internal.bos.authorization;

import com.cyrinor.beehive.core.bos.util.CoreServiceImpl;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainConstants;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.security.AuthorizationMgr;
import com.cyrinor.beehive.core.capi.security.Permission;
import com.cyrinor.beehive.core.capi.security.PermissionIdentifier;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Iterator;
import java.util.Vector;

import javax.inject.Inject;

public class AuthorizationMgmtServiceImpl extends CoreServiceImpl implements AuthorizationMgmtService
{
    @Inject
    private AuthorizationMgr authorizationMgr;
    @Inject
    private DomainMgr domainMgr;


	/**
	 * Returns the IDs of the user's permissions in the given domain followed by those in the
	 * system domain. The list is not deduplicated, so an ID granted in both appears twice.
	 */
	public String[] getDomainPermissions(String aUserID, String aDomainID)
	{
		try
		{
			Vector<String> vector = new Vector<String>();

			Domain domain = getDomainByID(aDomainID);
			User user = new User(aUserID);

			// first get list of normal permissions
			Iterator<? extends Permission> permissions = authorizationMgr.createUserPermissionsIterator(user, domain);
			while (permissions.hasNext())
			{
				Permission permission = permissions.next();
				vector.addElement(permission.getID());
			}
			// now the list of global permissions; e.g. system permission

			permissions = authorizationMgr.createUserPermissionsIterator(user, domainMgr.getSystemDomain());
			while (permissions.hasNext())
			{
				Permission permission = permissions.next();
				vector.addElement(permission.getID());
			}

			String[] permissionIDs = new String[vector.size()];

			vector.copyInto(permissionIDs);

			return permissionIDs;
		}
		catch (Exception ex)
		{
			// Any failure, including a failed domain lookup, is logged and rethrown as
			// SystemException with ex.toString() as its message.
			Logger.error(this, "[core] StackTrace",ex);
			throw new SystemException(ex.toString());
		}
	}

	/**
	 * Returns the UUIDs of the sites from the domain manager, in iterator order, where the user
	 * holds the permission in the site or in the system domain, except those excluded below.
	 */
	public String[] getPermittedDomains(String aUserID, String aPermissionID)
	{
		try
		{
			Vector<String> vector = new Vector<String>();
			Iterator<? extends Domain> sites = domainMgr.createSitesIterator();
			User user = new User(aUserID);
			PermissionIdentifier permission = new PermissionIdentifier(aPermissionID);
			boolean systemPermission = authorizationMgr.checkRequiredPermission(user, permission, domainMgr.getSystemDomain());

			while (sites.hasNext())
			{
				Domain domain = sites.next();
				// only add domains whose status is not 3 and where the user holds the permission
				if (domain.getStatus() != DomainConstants.STATUS_DISABLED
					&& (systemPermission || authorizationMgr.checkRequiredPermission(user, permission, domain)))
				{
					vector.addElement(domain.getUUID());
				}
			}

			String[] domainIDs = new String[vector.size()];

			vector.copyInto(domainIDs);

			return domainIDs;
		}
		catch (Exception ex)
		{
			Logger.error(this, "[core] StackTrace",ex);
			throw new SystemException(ex.toString());
		}
	}
}
