package com.cyrinor.beehive.core.internal.job;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.event.EventHandler;
import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.io.IOException;
import java.io.Serializable;

/**
 * This event is used to execute jobs on remote servers. It registers itself
 * as an EventHandler to receive the response to this event.
 */
public class ExecuteRemoteJobEvent extends ExecuteJobEvent implements EventHandler
{
    /**
     * Its UUID is replaced in the constructor and is the only thing used to match the response.
     */
    private final RemoteJobEvent remoteEvent;

    /**
     * Creates a new ExecuteRemoteJobEvent. The given RemoteJobEvent is used
     * after executing the job on the remote server as a response. After
     * creating this event internally some handlers are registered. After
     * receiving the response event these handlers are deregistered.
     *
     * @param jobUUID the UUID of the job identifier to execute in another server
     * @param executingUser the user to execute this job.
     * @param remoteEvent the RemoteJobEvent used as a response after the execution of
     * a job on the remote server.
     */
    public ExecuteRemoteJobEvent(String jobUUID, User executingUser, RemoteJobEvent remoteEvent)
    {
        // The scheduled time is the creation time.
        super(jobUUID, executingUser);

        // the UUID will be set to identify the correct response
        remoteEvent.setUUID(UUIDMgr.getInstance().createUUIDString());

        // handleEvent reads remoteEvent, so it is assigned, and its UUID set, before this object
        // is registered as a handler. The registration lasts until a response with the same UUID
        // arrives.
        this.remoteEvent = remoteEvent;

        // register this event handler
        NamingMgr.getManager(EventMgr.class).registerEventHandler(this, remoteEvent.getChannelName());
    }

    /**
     * Distributes this job event. No transaction may be open.
     * @throws IOException if the distribution of the event fails.
     */
    public void distributeJob() throws IOException
    {
        // Distribution is refused with a RuntimeException while the current thread has an active
        // transaction.
        Transaction txn = NamingMgr.getManager(ORMMgr.class).getORMEngine().getTransactionManager().getCurrentTransaction();
        if (txn.isActive())
        {
            throw new RuntimeException("open transactions are not allowed.");
        }

        // distributes the job as a service
        Logger.debug
        (
            this,
            "Distribute event ExecuteJobEvent for job '{}' for execution for parent process '{}', event {}.",
            getJobUUID(),
            getParentProcessID(),
            remoteEvent.getUUID()
        );
        // Delivered asynchronously on the "executejob" channel, so the caller does not wait for
        // the job.
        NamingMgr.getManager(EventMgr.class).distributeAsyncEvent(this, "executejob");
    }

    /**
     * Distributes the RemoteJobEvent as response.
     * @see ExecuteJobEvent#jobFinished(JobRequest)
     */
    @Override
    public void jobFinished(JobRequest request)
    {
        // The base hook does nothing but is still called to keep the callback chain intact.
        super.jobFinished(request);
        try
        {
            // distributes the remote event
            Logger.debug
            (
                this,
                "Distribute RemoteJobEvent for job '{}' for execution for parent process '{}', event {}.",
                getJobUUID(),
                getParentProcessID(),
                remoteEvent.getUUID()
            );
            // The response goes out on the remote event's channel, the same one this instance
            // listens on.
            NamingMgr.getManager(EventMgr.class).distributeAsyncEvent(remoteEvent, remoteEvent.getChannelName());
        }
        catch (IOException e)
        {
            // A failed send is only logged, so the side waiting for the response receives nothing.
            Logger.error(this, "Can't distribute event after finishing job: '" + request.getJobConfigurationPO().getName() + "'", e);
        }
    }

    /**
     * Distributes the RemoteJobEvent as response.
     * @see ExecuteJobEvent#startFailed(String)
     */
    @Override
    public void startFailed(String message)
    {
        super.startFailed(message);
        try
        {
            // distributes the remote event
            Logger.debug
            (
                this,
                "Distribute RemoteJobEvent for failed job '{}' for execution for parent process '{}', event {}.",
                getJobUUID(),
                getParentProcessID(),
                remoteEvent.getUUID()
            );
            NamingMgr.getManager(EventMgr.class).distributeAsyncEvent(remoteEvent, remoteEvent.getChannelName());
        }
        catch (IOException e)
        {
            // The job UUID is logged because no JobRequest exists when the start failed.
            Logger.error(this, "Can't distribute event after failed start job: '" + getJobUUID() + "'", e);
        }
    }

    /**
     * (non-Javadoc)
     * @see EventHandler#handleEvent(Serializable, String)
     */
    @Override
    public void handleEvent(Serializable event, String channel) throws IOException
    {
        // Same rule as distributeJob: responses are not handled inside an active transaction.
        Transaction txn = NamingMgr.getManager(ORMMgr.class).getORMEngine().getTransactionManager().getCurrentTransaction();
        if (txn.isActive())
        {
            throw new RuntimeException("open transactions are not allowed.");
        }

        // compare events
        if (event instanceof RemoteJobEvent && ((RemoteJobEvent)event).getUUID().equals(remoteEvent.getUUID()))
        {
            // remove all event handlers
            Logger.debug
            (
                this,
                "Receive RemoteJobEvent for job '{}' for execution for parent process '{}', event {}.",
                getJobUUID(),
                getParentProcessID(),
                remoteEvent.getUUID()
            );
            // Only the response with the matching UUID unregisters the handler. Other events on
            // the channel are ignored. Unregistering before receive stops further delivery to this
            // instance.
            NamingMgr.getManager(EventMgr.class).unregisterEventHandler(this, remoteEvent.getChannelName());

            // execution of the remote event callback
            remoteEvent.receive(event);
        }
    }
}
