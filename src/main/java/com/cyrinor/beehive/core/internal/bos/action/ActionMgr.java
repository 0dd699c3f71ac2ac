package com.cyrinor.beehive.core.internal.bos.action;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * This class is the main entry point into the asynchronous action API. It
 * manages the list of registered actions and the action timer, which
 * periodically wakes up and checks all actions for timeout.
 */
public class ActionMgr implements IActionMgr
{

    /**
     * Identifier for this manager for the registration at <code>NamingMgr</code>.
     */
    public static final String REGISTRY_NAME = "ActionMgr";

    /**
     * The one instance, bound in the object graph as <code>IActionMgr</code>.
     */
    public static ActionMgr getInstance()
    {
        return (ActionMgr) NamingMgr.getObjectGraph().getInstance(IActionMgr.class);
    }

    // container for the registered actions
    private final Hashtable<String, ActionRunner> actions;

    // singleton instance of the action timer
    private final ActionTimer timer;

    /**
     * ActionMgr constructor.
     */
    @Inject
    private ActionMgr()
    {
        // The timer receives this manager and starts immediately, so timeout checks run from the
        // moment the manager is created.
        super();

        this.actions = new Hashtable<String, ActionRunner>();
        this.timer = new ActionTimer(this);

        this.timer.start();
    }

    @Override
    public String startAction(IAction action)
    {
        ActionRunner runner = registerAction(action);

        runner.startAction();

        return runner.getActionID();
    }

    @Override
    public ActionRunner getAction(String actionID) throws ActionNotFoundException
    {
        ActionRunner runner = this.actions.get(actionID);

        if (runner == null)
        {
            ActionNotFoundException ex = new ActionNotFoundException(actionID);

            // The exception is logged at debug level with its stack trace, then thrown to the
            // caller.
            ex.fillInStackTrace();
            Logger.debug(this, "Action not found :" + actionID, ex);
            
            throw ex;
        }

        return runner;
    }

    @Override
    public ActionRunner registerAction(IAction action)
    {
        // Every registration gets a fresh UUID as key, so registering the same action twice gives
        // two independent runners.
        String id = UUIDMgr.getInstance().createUUIDString();
        ActionRunner runner = new ActionRunner(action, id);

        // Stamping the time here means the idle timeout counts from registration until the first
        // service access.
        runner.setLastAccessedTime(System.currentTimeMillis());
        this.actions.put(id, runner);

        return runner;
    }

    @Override
    public void removeAction(String actionID) throws ActionNotFoundException
    {

        // Removing an unknown or already removed ID throws, so a second removal of the same action
        // fails.
        if (this.actions.remove(actionID) == null)
        {
            ActionNotFoundException ex = new ActionNotFoundException(actionID);

            ex.fillInStackTrace();
            Logger.debug(this, "Action not found: " + actionID, ex);
            
            throw ex;
        }
        else
        {
            Logger.debug(this, "Action {} removed.", actionID);
        }
    }

    /**
     * Called from <code>ActionTimer</code>.<br>
     * After a configurable timeout, the result object will be removed.<br>
     * If the action is running longer than the timeout value, the result
     * will remain available, regardless for how long the action was idle.
     */
    public void checkActionTimeout()
    {
        long currentTime = System.currentTimeMillis();
        Collection<ActionRunner> actionList = new ArrayList<ActionRunner>(this.actions.values());
        ActionRunner current;
        long diff;

        for (Iterator<ActionRunner> iter = actionList.iterator(); iter.hasNext();)
        {
            current = iter.next();

            // A runner that is still running, or was never started, is never removed here; see
            // ActionRunner.isActionComplete.
            if (current.isActionComplete())
            {
                diff = currentTime - current.getLastAccessedTime();

                // Example with the default 60000 ms timeout and a last access at t=0: the runner
                // is kept at t=60000 and removed at the first check after that.
                if (diff > current.getMaxInactiveInterval())
                {
                    this.actions.remove(current.getActionID());
                    Logger.debug(this, "Action {} removed after timeout.", current.getActionID());
                }
            }
        }
    }


}
