package com.cyrinor.beehive.core.internal.bos.action;

import com.cyrinor.beehive.core.bos.util.CoreServiceImpl;
import com.cyrinor.beehive.core.capi.common.SystemException;

import java.io.Serializable;

/**
 * Service giving access to actions registered at the <code>ActionMgr</code>. Each access updates the last access
 * time stamp of the action.
 */
public class ActionServiceImpl extends CoreServiceImpl implements ActionService
{

    //
    // IAction invocation
    //
    /**
     * Queries for information on how much work has been done sofar.
     * 
     * @see ActionService#getProgressInformation(String)
     */
    @Override
    public Serializable getProgressInformation(String actionID)
                    throws ActionNotFoundException
    {
        // Every call goes through getActionRunner, so each poll refreshes the access time and
        // restarts the idle timeout.
        return getActionRunner(actionID).getProgressInformation();
    }

    /**
     * Retrieves the result of the action.
     * 
     * @see ActionService#getResult(java.lang.String)
     */
    @Override
    public ActionResultCtnr getResult(String actionID) throws SystemException
    {
        try
        {
            // Every failure reaches the client wrapped in SystemException. This covers an unknown
            // or already fetched ID as well as the action's own exception.
            return getActionRunner(actionID).getResult();
        }
        catch (Exception exc)
        {
            // wrap it and hand it over to the client
            throw new SystemException(exc);
        }
    }

    /**
     * Requests the running action to abort.
     * 
     * @see ActionService#requestActionAbort(java.lang.String)
     */
    @Override
    public void requestActionAbort(String actionID) throws ActionNotFoundException
    {
        getActionRunner(actionID).requestActionAbort();
    }

    /**
     * Checks, whether an action has been completed. <br>
     * 
     * @see ActionService#isActionComplete(java.lang.String)
     */
    @Override
    public boolean isActionComplete(String actionID) throws ActionNotFoundException
    {
        // True means the thread has ended, not that the action succeeded.
        return getActionRunner(actionID).isActionComplete();
    }

    /**
     * Helper method for retrieving the action from the <code>ActionMgr</code> and
     * updating its last access time stamp.<br>
     * 
     * @param actionID the ID of the action
     * @return the runner of the action
     * @throws ActionNotFoundException the ActionMgr could not find the action
     */
    private ActionRunner getActionRunner(String actionID) throws ActionNotFoundException
    {
        ActionRunner runner = null;

        runner = ActionMgr.getInstance().getAction(actionID);
        // The access time is updated only after the lookup succeeds, so an unknown ID leaves no
        // trace.
        runner.setLastAccessedTime(System.currentTimeMillis());

        return runner;
    }
}
