package com.cyrinor.beehive.core.internal.registration;

import com.cyrinor.beehive.core.internal.environment.Worker;

/**
 * A timer class that periodically triggers ServerRegistrationMgrImpl.expireServers.
 * The task is scheduled within the constructor with the timer interval,
 * The registration manager is triggered by processTask
 */
public class ServerExpirationTimer extends Worker
{

    private ServerRegistrationMgrImpl registrationMgr;

    /**
     * Creates and registeres the new timer.
     * @param registrationMgr
     * @param interval
     */
    public ServerExpirationTimer(ServerRegistrationMgrImpl registrationMgr, int interval)
    {
        super(interval);
        this.registrationMgr = registrationMgr;
        // The hash code suffix keeps worker names distinct between instances.
        setName("ServerExpirationTimer"+String.valueOf(hashCode()));
        // The timer registers itself as its only task, so every run of processTask calls
        // expireServers.
        addTask(this);
    }

    /**
     * @see Worker#processTask(Object)
     */
    protected void processTask(Object aTask)
    {
        registrationMgr.expireServers();
    }

}
