package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.common.Manager;

import java.util.Collection;

/**
 * The Interface StagingThreadMgr is used to perform
 * staging process related tasks in parallel.
 * 
 *
 */
public interface StagingThreadMgr extends Manager
{
    /**
     * Name of this manager.
     */
    public static final String REGISTRY_NAME = "StagingThreadMgr";
    
    /**
     * Runs all the supplied staging tasks in parallel.
     *
     * @param name Name of the parellel task queue.
     * @param queue The tasks to run.
     * @param concurrency The number of tasks to run at the same time .
     * @throws StagingProcessException the staging process exception
     */
    void run(String name, Collection<StagingTask> queue, int concurrency)
        throws StagingProcessException;
    
    /**
     * Returns the number of tasks that shall be run in parallel.
     *
     * @return The number of parallel tasks.
     */
    int getEntityParallelism();

}
