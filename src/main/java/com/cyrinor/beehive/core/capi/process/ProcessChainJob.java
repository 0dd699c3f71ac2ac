package com.cyrinor.beehive.core.capi.process;

/**
 * A task that starts either one job, selected by name, or, when executeOnAllSites is set, each
 * site job.
 */
public interface ProcessChainJob extends ProcessChainTask
{
    
    /**
     * When true each site job is started for this job 
     */
    boolean isExecuteOnAllSites();
    void setExecuteOnAllSites(boolean executeOnAllSites);
    
    /**
     * When true the job is started concurrent to the following jobs
     */
    boolean isConcurrent();
    void setConcurrent(boolean concurrent);
    
    /**
     * Only available when {@link #isExecuteOnAllSites()} = false.<br>
     * Select the job which to execute
     */
    String getJobName();
    void setJobName(String jobName);
}
