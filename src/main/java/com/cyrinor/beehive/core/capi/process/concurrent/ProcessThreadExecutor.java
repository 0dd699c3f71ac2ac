package com.cyrinor.beehive.core.capi.process.concurrent;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * This class is derived from {@link ThreadPoolExecutor}
 */
public class ProcessThreadExecutor extends ThreadPoolExecutor {

    /**
     * The core size given at construction; the decrement methods never go below it.
     */
    private int _corePoolSize;

    public ProcessThreadExecutor(int corePoolSize, int maximumPoolSize,
                                   long keepAliveTime, TimeUnit unit,
                                   BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        // Installing this factory makes every pool thread a ProcessWorker, which beforeExecute
        // needs in order to clean up.
        setThreadFactory(new ProcessWorkerThreadFactory());
        this._corePoolSize = corePoolSize;
    }

    /**
     * Cleans up all platform specific resources that might be held inside threads.
     *
     * @param t the thread that will execute task r
     * @param r the task that will be executed
     */
    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        // Cleanup runs before every task, so resources and MDC entries left by the previous task
        // on a reused thread do not carry over.
        if (t instanceof ProcessWorker) {
            ((ProcessWorker) t).cleanup();
        } else {
            Logger.warn(this,
                    "ProcessWorkerThreadFactory should create thread of type ProcessWorker to clear the MDC before executing.");
        }
        super.beforeExecute(t, r);
    }

    /**
     * Increments the corePoolSize of this pool. Checks if the max pool size is reached.
     *
     * @return  false if the increment can not be executed because the max pool size is reached else return true.
     */
    public synchronized boolean incrementCorePoolSize()
    {
        // Raises the core size by one until it equals the maximum; core 2 and max 4 allow two
        // increments. The methods are synchronized so that reading and then setting the size is
        // not interleaved between callers.
        if (super.getMaximumPoolSize() > super.getCorePoolSize())
        {
            super.setCorePoolSize(super.getCorePoolSize() + 1);
            return true;
        }
        Logger.warn(this,
            "Cannot increase corePoolSize because maxPoolSize ({}) is reached.",
            super.getMaximumPoolSize());
        return false;
    }

    /**
     * Decrement the corePoolSize of this pool.
     *
     */
    public synchronized void decrementCorePoolSize()
    {
        // Stops at the construction-time core size.
        if (super.getCorePoolSize() > this._corePoolSize)
        {
            super.setCorePoolSize(super.getCorePoolSize() - 1);
        }
    }

    /**
     * Decrement the corePoolSize of this pool.
     *
     * @param count Decrement the corePoolSize by count.
     */
    public synchronized void decrementCorePoolSize(int count)
    {
        // Clamps at the construction-time size: with base 2 and current 5,
        // decrementCorePoolSize(4) sets 2, not 1.
        if ((super.getCorePoolSize() - count) >= this._corePoolSize)
        {
            super.setCorePoolSize(super.getCorePoolSize() - count);
        }
        else
        {
            super.setCorePoolSize(this._corePoolSize);
        }
    }
}
