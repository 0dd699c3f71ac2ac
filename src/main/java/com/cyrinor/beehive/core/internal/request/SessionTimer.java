package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.internal.environment.Worker;

/**
 * Handles timer function for SessionMgrImpl. This timer manages
 * automatic clean up routines. The SessionMgrImpl.checkSessionTimeout()
 * method is called periodically by the timer.
 * 
 */
class SessionTimer extends Worker
{
    private final SessionMgrImpl mgr;

    public SessionTimer(final SessionMgrImpl amgr)
    {
        super(60000);
        // Adding hashCode gives each timer instance its own name.
        setName("SessionTimer" + hashCode());
        mgr = amgr;
        // the task object itself is not used by processTask
        addTask(mgr);
    }

    @Override
    protected void processTask(final Object aTask)
    {
        // -1 is the value this package uses for an unlimited check.
        mgr.checkSessionTimeout(-1);
    }
}
