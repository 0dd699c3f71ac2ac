package com.cyrinor.beehive.core.internal.process.job;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.process.ProcessConstants;
import com.cyrinor.beehive.core.internal.job.RemoteJobEvent;

import java.io.Serializable;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Remote event to transport the result of a process chain from the (possible) running job backend to the frontend.
 */
public class RemoteProcessChainJobEvent implements RemoteJobEvent
{
	/**
	 * Fixed so that serialized events passed between the job backend and the frontend stay
	 * compatible. Change it only when the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	/** Event channel */
    private static final String EXECUTE_PROCESS_CHAIN_JOB_RETURN = "processchainreturn";

    /** returned value */
    private volatile Integer result = ProcessConstants.STATUS_ERROR;

    /** UUID of the remote event */
    private String UUID = null;

    /**
     * Holds at most one received status until get() takes it out.
     */
    private BlockingQueue<Integer> resultQueue;

    /** Creates a remote event to transport result values for process chain execution */
    public RemoteProcessChainJobEvent()
    {
        // Capacity 1. If a second status arrives before get() drains the queue, add throws
        // IllegalStateException.
        resultQueue = new ArrayBlockingQueue<>(1);
    }

    @Override
    public void receive(Serializable event)
    {
        // The incoming event is the sender's serialized copy. Its result field carries the status
        // the sender stored with setResult.
        RemoteProcessChainJobEvent receivedResultEvent = (RemoteProcessChainJobEvent)event;
        Logger.debug(this, "Receiving status '{}' update from remote event {}", receivedResultEvent.result, receivedResultEvent.getUUID());
        resultQueue.add(receivedResultEvent.result);
        Logger.debug(this, "Added status event '{}' to queue.", receivedResultEvent.getUUID());
    }

    @Override
    public String getChannelName()
    {
        return EXECUTE_PROCESS_CHAIN_JOB_RETURN;
    }

    /**
     * Get the returned value of the job
     *
     * @param keepWaitingPeriod time to keep waiting for result
     * @param keepWaitingUnit time unit of keepWaitingPeriod
     * @return result of the process chain.
     */
    public Integer get(long keepWaitingPeriod, TimeUnit keepWaitingUnit)
    {
        try
        {
            Logger.debug(this, "Wait for remote status for event {}", getUUID());
            // poll returns null when the period passes without a status. Result and the return
            // value are then null, replacing the previous value.
            result = resultQueue.poll(keepWaitingPeriod, keepWaitingUnit);
            Logger.debug(this, "Got remote status {} of event {}.", result, getUUID());
        }
        catch (InterruptedException e)
        {
            Logger.error(this, "Can't receive status remote event: " + getUUID(), e);
            // An interrupt is reported as STATUS_INTERRUPTED instead of being rethrown.
            result = ProcessConstants.STATUS_INTERRUPTED;
        }
        return result;
    }

    /**
     * Set the returned value of the class
     *
     * @param result result of the process chain.
     */
    public void setResult(Integer result)
    {
        this.result = result;
    }

    /**
     * UUID of the remote event
     */
    @Override
    public String getUUID()
    {
        return UUID;
    }

    /**
     * Set the UUID of the remote event.
     */
    @Override
    public void setUUID(String uUID)
    {
        UUID = uUID;
    }
}
