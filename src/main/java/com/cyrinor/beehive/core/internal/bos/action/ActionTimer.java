package com.cyrinor.beehive.core.internal.bos.action;

import com.cyrinor.beehive.core.internal.environment.Worker;

/**
 * This is a Worker that periodically execute the checkActionTimeout() on the ActionMgr.
 */
public class ActionTimer extends Worker
{

    private ActionMgr mgr = null;

    /**
     * Creates a worker for the given manager with an interval of 60000 milliseconds.
     */
    public ActionTimer(ActionMgr mgr)
    {
        super(60000);
        setName("ActionTimer" + String.valueOf(hashCode()));
        this.mgr = mgr;

        addTask(mgr);
    }

    /**
     * Checks the manager's actions for timeouts; the task itself is ignored.
     */
    protected void processTask(Object task)
    {
        mgr.checkActionTimeout();
    }
}
