package com.cyrinor.beehive.core.internal.bos.action;

import com.cyrinor.beehive.core.capi.common.Manager;

/**
 * This interface defines the methods of the {@link IActionMgr ActionManager}
 * that can be used by clients.
 */
public interface IActionMgr extends Manager
{

    /**
     * This is the name that the {@link IActionMgr ActionManager}
     * is using to register it self.
     * Clients can use this name to receive a reference of
     * the {@link IActionMgr ActionManager} from the naming registry.
     */
    public final static String REGISTRY_NAME = "IActionMgr";

    /**
     * Registers the given action with the {@link IActionMgr ActionManager}.
     *
     * @see #startAction
     * @see #removeAction
     * @param action the action that shall be registered
     * @return the runner of the registered action
     */
    public ActionRunner registerAction(IAction action);

    /**
     * Removes the registered action with the given ID.
     *
     * @see #registerAction
     * @see ActionNotFoundException
     * @param actionID a String representing the action that shall be removed
     * @exception ActionNotFoundException if action cannot be found
     */
    public void removeAction(String actionID) throws ActionNotFoundException;

    /**
     * Returns the runner of the registered action with the given ID.
     *
     * @see #registerAction
     * @see ActionNotFoundException
     * @param actionID a String representing the requested action
     * @exception ActionNotFoundException if action cannot be found
     */
    public ActionRunner getAction(String actionID) throws ActionNotFoundException;

    /**
     * This method sends a notification to the {@link IActionMgr ActionManager}
     * so that it will start the given {@link IAction}.
     *
     * @param action the action to be started
     * @return a String representing the started action
     */
    public String startAction(IAction action);

}
