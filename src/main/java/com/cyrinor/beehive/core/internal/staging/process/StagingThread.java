/*
 * Worker thread that takes tasks from an iterator shared with the other threads of its
 * StagingThreadPool and runs them one at a time. It stops when the iterator is empty or when any
 * thread of the pool has failed. On a failure it keeps the throwable as its reason and adds itself
 * to the pool's failed list, which stops the other workers from taking new tasks.
 */
package com.cyrinor.beehive.core.internal.staging.process;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.process.StagingTask;

import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

import org.slf4j.MDC;

public class StagingThread extends Thread
{
    protected StagingThreadPool pool;
    protected Iterator<StagingTask> tasks;
    protected Throwable throwable;
    protected long runtime;
    @Inject
    private ORMMgr ormMgr;

    private Map<String, String> mdcContextMap;

    public StagingThread(StagingThreadPool pool, Iterator<StagingTask> tasks)
    {
        this.pool = pool;
        this.tasks = tasks;
        // Captured on the creating thread so that run can restore the same logging context on this
        // new thread.
        this.mdcContextMap = MDC.getCopyOfContextMap();

        NamingMgr.injectMembers(this);
    }


    public Throwable getReason()
    {
        return this.throwable;
    }

    public void run()
    {
        long start = System.currentTimeMillis();

        if(this.mdcContextMap != null)
        {
            MDC.setContextMap(this.mdcContextMap);
        }

        try
        {
            StagingTask task = null;
            while (tasks.hasNext() && (pool.getFailedThreads().size() == 0))
            {
                synchronized (tasks)
                {
                    // Rechecked under the lock because another worker may take the last task
                    // between the unlocked check and here. Returning still runs the finally block.
                    if (!tasks.hasNext())
                    {
                        return;
                    }
                    task = tasks.next();
                }
                task.perform();
            }
        }
        catch (Throwable th)
        {
            Logger.error(this, "Error executing task.", th);
            throwable = th;
            pool.getFailedThreads().add(this);
        }
        finally
        {
           ormMgr.closeCurrentResources();
           runtime = System.currentTimeMillis() - start;
        }
    }
}
