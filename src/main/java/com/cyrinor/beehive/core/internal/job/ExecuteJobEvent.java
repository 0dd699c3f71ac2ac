package com.cyrinor.beehive.core.internal.job;

import com.cyrinor.beehive.core.capi.user.User;

import java.io.Serializable;
import java.util.Date;

/**
 * Event to execute a job, identified by its UUID.
 */
public class ExecuteJobEvent implements Serializable
{
    /**
     * The UUID of the job, but not the represented persistent object
     * in order to enable the creation of job configurations on other
     * servers.
     */
    private final String jobUUID;

    /**
     * The user executing the job.
     */
    private final User executingUser;

    /**
     * The time for scheduling the job.
     */
    private final Long time;

    /**
     * The ID of the parent process.
     */
    private String parentProcessID;

    /**
     * Creates an event for the given job scheduled at the given time.
     */
    public ExecuteJobEvent(String jobUUID, long time)
    {
        this.jobUUID = jobUUID;
        // Both constructors set time and the field is final, so getScheduledDate's null branch is
        // never reached for events built here.
        this.time = time;

        // the executing user is not needed
        this.executingUser = null;
    }

    /**
     * Creates an event for the given job executed by the given user
     * at the current time.
     */
    public ExecuteJobEvent(String jobUUID, User executingUser)
    {
        this.jobUUID = jobUUID;
        this.executingUser = executingUser;

        // For user-triggered execution the scheduled time is the moment the event was created.
        this.time = System.currentTimeMillis();
    }

    /**
     * This method returns the UUID of the job, which should
     * executed.
     *
     * @return the UUID of the job
     */
    public String getJobUUID()
    {
        return jobUUID;
    }

    /**
     * This detects the user which wants to execute the job.
     * @return the User, which wants to access the job or null if not
     * used or not relevant.
     */
    public User getExecutingUser()
    {
        return executingUser;
    }

    /**
     * Sets the ID of the parent process.
     *
     * @param processID the ID of the parent process
     */
    public void setParentProcessID(String processID)
    {
        this.parentProcessID = processID;
    }

    /**
     * This returns the ID of the parent process.
     * @return the ID of the parent process or null if not set.
     */
    public String getParentProcessID()
    {
        return parentProcessID;
    }

    /**
     * Get the time this job should be executed.
     *
     * @return The timestamp of the scheduled execution.
     */
    public Long getTimeMillis()
    {
        return time;
    }

    /**
     * This method returns the scheduled date of the job. This
     * is equivalent to the getTimeMillis-method.
     * @see #getTimeMillis()
     * @return the scheduled date of the job or null.
     */
    public Date getScheduledDate()
    {
        // Returns a new Date each call, so changing it does not affect this event.
        return time == null ? null : new Date(time.longValue());
    }

    /**
     * This callback is invoked, if the job is finished.
     *
     * @param request the JobRequest of the executed job.
     */
    public void jobFinished(JobRequest request)
    {
        // to be implemented in subclasses
    }

    /**
     * This callback is invoked, if the job can't be started.
     *
     * @param error the error message
     */
    public void startFailed(String error)
    {
        // to be implemented in subclasses
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // parentProcessID is mutable and part of both hashCode and equals. Setting it after the
        // event has been put into a hash-based collection changes its hash, and the event can no
        // longer be found there.
        result = prime * result + ((executingUser == null) ? 0 : executingUser.hashCode());
        result = prime * result + ((jobUUID == null) ? 0 : jobUUID.hashCode());
        result = prime * result + ((parentProcessID == null) ? 0 : parentProcessID.hashCode());
        result = prime * result + ((time == null) ? 0 : time.hashCode());
        return result;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Classes must match exactly, so a subclass instance never equals a plain ExecuteJobEvent
        // with the same fields. Fields added by subclasses are not compared.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        ExecuteJobEvent other = (ExecuteJobEvent)obj;
        if (executingUser == null)
        {
            if (other.executingUser != null)
            {
                return false;
            }
        }
        else if (!executingUser.equals(other.executingUser))
        {
            return false;
        }
        if (jobUUID == null)
        {
            if (other.jobUUID != null)
            {
                return false;
            }
        }
        else if (!jobUUID.equals(other.jobUUID))
        {
            return false;
        }
        if (parentProcessID == null)
        {
            if (other.parentProcessID != null)
            {
                return false;
            }
        }
        else if (!parentProcessID.equals(other.parentProcessID))
        {
            return false;
        }
        if (time == null)
        {
            if (other.time != null)
            {
                return false;
            }
        }
        else if (!time.equals(other.time))
        {
            return false;
        }
        return true;
    }
}
