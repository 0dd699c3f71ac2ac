package com.cyrinor.beehive.core.internal.process.job;

import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.process.ProcessConstants;
import com.cyrinor.beehive.core.internal.job.ExecuteRemoteJobEvent;
import com.cyrinor.beehive.core.internal.job.JobRequest;
import com.cyrinor.beehive.core.internal.process.ProcessChainPipelineExecutor;

/**
 * JobEvent that signals execution of a process chain.
 *
 */
public class ExecuteProcessChainJobEvent extends ExecuteRemoteJobEvent
{

    /**
     * Remote process chain event.
     */
    private RemoteProcessChainJobEvent remoteEvent;

    private static final long serialVersionUID = 1L;

    /**
     * Create an remote job event to execute a process chain.
     *
     * @param jobUUID the UUID of the job configuration.
     * @param process the process the chain is run in (used to determine caller UUID)
     * @param remoteEvent the remote event used to receive process chain return values.
     */
    public ExecuteProcessChainJobEvent(String jobUUID, com.cyrinor.beehive.core.capi.locking.Process process,
                    RemoteProcessChainJobEvent remoteEvent)
    {
        // The job runs as the calling process's user. The remote event goes to the superclass as
        // the channel for the result.
        super(jobUUID, process.getUser(), remoteEvent);
        // Links the job to the calling process by that process's UUID.
        setParentProcessID(process.getUUID());
        this.remoteEvent = remoteEvent;
    }

    @Override
    public void jobFinished(JobRequest request)
    {
        // Set before the superclass call, so the remote event given to super already carries the
        // mapped status when the job finishes.
        Integer result = ProcessChainPipelineExecutor.mapPipelineResult2Status(request.getPipelineResult());
        remoteEvent.setResult(result);
        super.jobFinished(request);
    }

    @Override
    public void startFailed(String message)
    {
        Logger.warn(this, "{}: Job failed to start: {}", NamingMgr.getManager(JobMgr.class)
                        .getJobConfigurationByUUID(getJobUUID()).getName(), message);
        // A job that never started reports STATUS_NOTFOUND instead of the initial STATUS_ERROR.
        remoteEvent.setResult(ProcessConstants.STATUS_NOTFOUND);
        super.startFailed(message);
    }
}
