package com.cyrinor.beehive.core.internal.job;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.locking.Process;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;

/**
 * Internal class which is used to group all informations together
 * that are neccessary for job execution.
 */
public class JobRequest
{

    private JobConfigurationPO job = null;
    private ExecuteJobEvent event = null;
    private Process process = null;
    private PipelineResult result = null;


    /**
     * Constructor
     *
     * @param aJob JobConfigurationPO
     */
    public JobRequest(JobConfigurationPO aJob)
    {
        // A job is required. This constructor leaves the event null, so getEvent may return null.
        if (aJob == null)
        {
            throw new IllegalArgumentException("Parameter aJob is mandatory.");
        }
        this.job = aJob;
        this.event = null;
    }


    /**
     * Constructor
     *
     * @param aJob JobConfigurationPO
     * @param anEvent ExecuteJobEvent
     */
    public JobRequest(JobConfigurationPO aJob, ExecuteJobEvent anEvent)
    {
        // Both the job and the event are required here.
        if (aJob == null)
        {
            throw new IllegalArgumentException("Parameter aJob is mandatory.");
        }
        if (anEvent == null)
        {
            throw new IllegalArgumentException("Parameter anEvent is mandatory.");
        }
        this.job = aJob;
        this.event = anEvent;
    }


    /*
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object anObject)
    {
        // Equality and hashCode use only the job. Requests for the same job with different events,
        // processes or results are equal and collapse in sets and maps.
        if (anObject instanceof JobRequest)
        {
            try
            {
                return this.job.equals(((JobRequest)anObject).getJobConfigurationPO());
            }
            catch (SystemException re)
            {
                        // A SystemException from the job comparison is logged and treated as not
                        // equal.
                        Logger.error(this, "[core] Exception", re);
                Logger.error(this, "SystemException occured; return false");
                return false;
            }
        }
        else
        {
            return false;
        }
    }


    /*
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        return this.job.hashCode();
    }


    /**
     * Returns the JobConfigurationPO of this JobRequest.
     *
     * @return JobConfigurationPO
     */
    public JobConfigurationPO getJobConfigurationPO()
    {
        return this.job;
    }


    /**
     * Returns the ExecuteJobEvent of this JobRequest.
     *
     * @return ExecuteJobEvent
     */
    public ExecuteJobEvent getEvent()
    {
        return this.event;
    }


    /**
     * Returns the Process that is executing (or has executed) the job.
     *
     * @return {@link Process}
     */
    public Process getProcess()
    {
        return this.process;
    }


    /**
     * Sets the Process that is executing (or has executed) the job.
     *
     * @param process {@link Process}
     */
    public void setProcess(Process process)
    {
        // Process and pipeline result stay null until their setters are called.
        this.process = process;
    }


    /**
     * Sets the pipeline result that is associated with this job request.
     *
     * @param result {@link PipelineResult}
     */
    public void setPipelineResult(PipelineResult result)
    {
        this.result = result;
    }


    /**
     * Returns the pipeline result that is associated with this job request.
     *
     * @return {@link PipelineResult} That is associated with the the job request.
     */
    public PipelineResult getPipelineResult()
    {
        return this.result;
    }
}
