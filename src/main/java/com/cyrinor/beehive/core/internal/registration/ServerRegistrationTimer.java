/*
 * Worker that calls connect on the registration manager each time its queued task is processed;
 * the constructor hands the interval to the Worker base and queues itself as that task.
 */
package com.cyrinor.beehive.core.internal.registration;

import com.cyrinor.beehive.core.internal.environment.Worker;

public class ServerRegistrationTimer extends Worker
{

    private ServerRegistrationMgrImpl manager;

    public ServerRegistrationTimer(ServerRegistrationMgrImpl manager, int timerInterval)
    {
        super(timerInterval);
        this.manager = manager;
        setName("ServerRegistrationTimer" + String.valueOf(hashCode())); //$NON-NLS-1$

        // Add the timer to the queue for execution
        addTask(this);
    }

    @Override
    protected void processTask(Object o)
    {
        manager.connect();
    }

}
