package com.cyrinor.beehive.core.internal.job;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.environment.Worker;
import com.cyrinor.beehive.core.internal.environment.WorkerPool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * The JobExecutionBuffer is used to multithread the job scheduler
 *
 */
public class JobExecutionBuffer extends Worker
{
    private WorkerPool<JobExecutor> pool = new WorkerPool<JobExecutor>();
    private int maxThreadNumber;
    /**
     * Synchronized because the buffer's own thread adds jobs, while JobExecutor threads remove
     * them through jobFinished.
     */
    private Collection<JobRequest> runningJobs =
                    Collections.synchronizedCollection(new ArrayList<JobRequest>());

    public JobExecutionBuffer(int aMaxThreadNumber)
    {
        // A limit of zero or fewer would never allow a JobExecutor to be created.
        if (aMaxThreadNumber <= 0)
        {
            throw new IllegalArgumentException("Thread number is not valid.");
        }
        this.maxThreadNumber = aMaxThreadNumber;
        setName("JobExecutionBuffer" + String.valueOf(hashCode()));
    }

    /**
     * Adds an JobRequest which is processed in it's own thread.
     *
     * @param aRequest the job request
     * @return false if the job request is already queued or executed, otherwise true
     */
    public synchronized boolean addJobRequest(JobRequest aRequest)
    {
        // The method is synchronized so the check and addTask happen together, and concurrent
        // callers cannot queue the same request twice.
        if (!isPending(aRequest) && !isRunning(aRequest))
        {
            addTask(aRequest);
            return true;
        }
        return false;
    }

    /**
     * Checks if the given job is already in the queue of this buffer
     *
     * @param aRequest the job request
     * @return true if job is pending
     */
    public boolean isPending(JobRequest aRequest)
    {
        return containsTask(aRequest);
    }

    /**
     * Checks if the given job is currently processed by an JobExecutor
     *
     * @param aRequest the job request
     * @return true if job is currently running
     */
    public boolean isRunning(JobRequest aRequest)
    {
        return runningJobs.contains(aRequest);
    }

    /**
     * Should be called by an JobExecutor if he has finished his job.
     *
     * @param aRequest the finished job request
     */
    void jobFinished(JobRequest aRequest)
    {
        runningJobs.remove(aRequest);
    }

    /**
     * Checks if there is an available JobExecutor ready to start the new job. If not it creates a new
     * JobExecutor (thread) as long as the pool holds fewer than the maximum thread number. Otherwise it takes
     * an idle JobExecutor from the pool. The job is submitted to this JobExecutor.
     *
     * @param aTask the job request to execute
     */
    @Override
    protected void processTask(Object aTask)
    {
        JobRequest jobRequest = (JobRequest)aTask;
        // This call can return null, in which case a new executor is created if the limit allows.
        JobExecutor jobber = pool.getIdleWorker(false);
        if (jobber == null)
        {
            synchronized (pool)
            {
                // Checked under the pool lock so the pool never grows beyond maxThreadNumber.
                if (pool.getSize() < maxThreadNumber)
                {
                    jobber = new JobExecutor(this);
                    // Members are injected before start, so the thread never runs without them.
                    NamingMgr.injectMembers(jobber);
                    pool.addWorker(jobber);
                    jobber.start();
                }
            }
        }

        if (jobber == null)
        {
            // pool is full
            jobber = pool.getIdleWorker();
        }

        // Recorded before executeJob so a fast jobFinished cannot remove it before it is added and
        // leave it marked running.
        runningJobs.add(jobRequest);
        jobber.executeJob(jobRequest);
    }
}
