package com.cyrinor.beehive.core.internal.bos.action;

import com.cyrinor.beehive.core.bos.util.CoreService;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * Polls actions that ActionMgr started, by action ID. getResult also removes the action, so it
 * succeeds only once per ID. Later calls fail because the ID is no longer known. isActionComplete
 * only tells whether the action thread has ended; whether the action succeeded is read from the
 * returned ActionResultCtnr.
 */
public interface ActionService extends CoreService
{
    /**
     * Name of the service as it must be registered with the NamingMgr.
     */
    public static final String SERVICE_NAME = "ActionService";

    /**
     * Queries a currently running action of information about its progress.
     * 
     * @param actionID
     *            the ID of the action
     * @return the progress information of the action or <code>null</code> if the action has finished already
     * @throws ActionNotFoundException
     *             the requested action is not known
     * @throws java.rmi.RemoteException
     */
    public Serializable getProgressInformation(String actionID)
                    throws ActionNotFoundException, RemoteException;

    /**
     * Retrieves the result of an action and removes the action. <br>
     * 
     * @param actionID
     *            the ID of the action
     * @return the result or <code>null</code> if the action has not finished yet
     * @throws java.rmi.RemoteException
     */
    public ActionResultCtnr getResult(String actionID) throws RemoteException;

    /**
     * Requests a currently running action to abort by calling <code>{@link IAction#requestAbort()}.</code>
     * 
     * @param actionID
     *            the ID of the action
     * @throws ActionNotFoundException
     *             the requested action is not known
     * @throws java.rmi.RemoteException
     */
    public void requestActionAbort(String actionID) throws ActionNotFoundException, RemoteException;

    /**
     * Checks, whether an action has been completed. <br>
     * 
     * @param actionID
     *            the ID of the action
     * @return <code>false</code> if the action is still running, <code>true</code> if has completed
     * @throws ActionNotFoundException
     *             the requested action is not known
     * @throws java.rmi.RemoteException
     */
    public boolean isActionComplete(String actionID) throws ActionNotFoundException, RemoteException;
}
