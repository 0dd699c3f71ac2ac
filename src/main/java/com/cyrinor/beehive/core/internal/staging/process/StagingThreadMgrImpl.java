/*
 * Runs a batch of staging tasks on a new StagingThreadPool, waits for it to finish, and reads the
 * configured entity parallelism.
 */
package com.cyrinor.beehive.core.internal.staging.process;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.jdbc.ORMPropertiesProcessor;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessException;
import com.cyrinor.beehive.core.capi.staging.process.StagingTask;
import com.cyrinor.beehive.core.capi.staging.process.StagingThreadMgr;

import java.util.Collection;

import javax.inject.Inject;

public class StagingThreadMgrImpl implements StagingThreadMgr
{

    @Inject
    private PropertyMgr propertyMgr;

    @Inject
    private ORMPropertiesProcessor propertiesProcessor;

    public void run(String name, Collection<StagingTask> tasks, int parallelism) throws StagingProcessException
    {
        // An empty batch returns at once without creating threads. The parallelism becomes the
        // thread count, so 0 starts no thread and no task runs.
        if (tasks.isEmpty())
        {
            return;
        }
        StagingThreadPool pool = new StagingThreadPool(name, tasks, parallelism);
        pool.runAndWait();
    }

    public int getEntityParallelism()
    {
        int parallelism = Integer.parseInt(propertiesProcessor.getProperty("staging.process.EntityParallelism", "3"));
        // Values outside 1..10 fall back to 3; for example, 12 gives 3. A non-numeric value throws
        // NumberFormatException from parseInt before this check.
        if (parallelism < 1 || parallelism > 10)
        {
            Logger.warn(this, "Invalid value for statement parallelism. Valid values are 1..10! Use default 3.");
            parallelism = 3;
        }
        return parallelism;
    }
}
