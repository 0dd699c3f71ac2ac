/*
 * Runs one shared task iterator on a fixed number of StagingThreads, waits for all of them, and
 * turns their failures into a single exception. Workers read failedThreads while they loop and add
 * themselves to it on error, so the list is synchronized.
 */
package com.cyrinor.beehive.core.internal.staging.process;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessException;
import com.cyrinor.beehive.core.capi.staging.process.StagingTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * A pool of threads executing tasks from a shared iterator.
 */
public class StagingThreadPool extends ThreadGroup
{
    private StagingThread[] threads;
    private Collection<StagingThread> failedThreads = Collections.synchronizedList(new ArrayList<StagingThread>());
    private long runtime;

    public StagingThreadPool(String name, Collection<StagingTask> tasks, int nrOfThreads)
    {
        super(name);
        this.threads = new StagingThread[nrOfThreads];
        Iterator<StagingTask> it = tasks.iterator();
        // Every thread shares the same iterator, which is why StagingThread locks on it to fetch a
        // task. Names are name + hashCode + '-' + index; for example, pool p with hash 77 names
        // its second thread p77-1.
        for (int i = 0; i < threads.length; i++)
        {
            threads[i] = new StagingThread(this, it);
            threads[i].setName(name + hashCode() + '-' + i);
        }
    }


    public void runAndWait() throws StagingProcessException
    {
        long start = System.currentTimeMillis();

        for (StagingThread thread : threads)
        {
            thread.start();
        }
        for (StagingThread thread : threads)
        {
            try
            {
                // An interrupted join is logged and the loop moves on to the next thread, so that
                // thread may still be running when the failure check below runs.
                thread.join();
            }
            catch (InterruptedException ex)
            {
                Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1",
                        "Waiting for staging threads was interrupted. Proceed...");
            }
        }
        runtime = System.currentTimeMillis() - start;
        if (failedThreads.size() > 0)
        {
            // A failed thread stops after its first error, so the count is one per failed thread.
            // Each reason is attached as a suppressed exception.
            StagingProcessException ex = new StagingProcessException(failedThreads.size() + " staging tasks failed!");
            for (StagingThread error : failedThreads)
            {
                ex.addSuppressed(error.getReason());
            }
            throw ex;
        }
    }

    public boolean wasSuccessful()
    {
        return (failedThreads.size() == 0);
    }

    public Collection<StagingThread> getFailedThreads()
    {
        return failedThreads;
    }

    public long getRuntime()
    {
        return runtime;
    }
}
