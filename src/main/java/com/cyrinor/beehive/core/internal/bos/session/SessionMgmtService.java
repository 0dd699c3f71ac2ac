package com.cyrinor.beehive.core.internal.bos.session;

import com.cyrinor.beehive.core.bos.util.CoreService;

import java.rmi.RemoteException;

/**
 * The Class SessionMgmtService is an interface descibing remote methods
 * for static session management part of CoreService
 * 
 */
public interface SessionMgmtService extends CoreService {

	/**
	 * The SOAP stub passes this same literal to dispatchMethodCall.
	 */
	public static final String SERVICE_NAME = "SessionMgmtService";

	/**
	 * Sets the timeout for the current session <br>
	 * of the remote client
	 * 
	 * @param timeout The timeout value
	 */
	public void setTimeout(int timeout) throws RemoteException;

	/**
	 * Closes the current connection of the remote client. 
	 */
	public void closeSession() throws RemoteException;

}
