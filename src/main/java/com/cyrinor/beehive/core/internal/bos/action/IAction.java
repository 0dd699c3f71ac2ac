package com.cyrinor.beehive.core.internal.bos.action;

import java.io.Serializable;

/**
 * This interface represents an action that is executed via the {@link IActionMgr ActionManager}.
 * It defines the methods that have to be implemented by clients 
 * to implement a specific action.
 */
public interface IAction
{

    /**
     * This method does whatever the client needs to do. 
     * Its called by the ActionMgr and must be implemented by the
     * concrete class.
     *
     * @exception Exception can be thrown if the action
     * does not execute correctly.
     */
    public boolean performAction() throws Exception;

    /**
     * This method requests an action to be aborted.
     * Its up for the client to implement a safe way to
     * abort an action.
     */
    public void requestAbort();

    /**
     * Return if the client wants the {@link IActionMgr ActionManager}
     * has to work within a transaction.
     *
     * @return if the ActionMgr has to work within a transaction
     */
    public boolean requiresTransaction();

    /**
     * Returns some information about the progress
     * of the current {@link IAction}
     *
     * @return some information about the progress
     */
    public Serializable getProgressInformation();

    /**
     * Returns the result of the current {@link IAction}
     *
     * @return The result of the current {@link IAction}
     */
    public Serializable getResult();

}
