/*
 * Remote contract for two authorization queries: which domains grant a user a permission, and
 * which permission IDs a user holds in a domain.
 */
package com.cyrinor.beehive.core.internal.bos.authorization;

import com.cyrinor.beehive.core.bos.util.CoreService;

import java.rmi.RemoteException;

public interface AuthorizationMgmtService extends CoreService
{
	/**
	 * The SOAP stub passes this same literal when it dispatches calls.
	 */
	public static final String SERVICE_NAME = "AuthorizationMgmtService";

	public String[] getPermittedDomains(String aUserID, String aPermissionID) throws RemoteException;
	public String[] getDomainPermissions(String aUserID, String aDomainID) throws RemoteException;
}
