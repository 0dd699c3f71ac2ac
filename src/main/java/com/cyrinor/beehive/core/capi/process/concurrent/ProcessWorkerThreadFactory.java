package com.cyrinor.beehive.core.capi.process.concurrent;

import java.util.concurrent.ThreadFactory;

/**
 * ProcessWorkerThreadFactory is a simple {@link ThreadFactory}
 * which creates every new thread as a {@link ProcessWorker}.<br>
 * To use it for a ThreadPoolExecutor simply pass it to
 * ThreadPoolExecutor#setThreadFactory(ThreadFactory threadFactory)
 */
public class ProcessWorkerThreadFactory implements ThreadFactory
{

    @Override
    public synchronized Thread newThread(Runnable r)
    {
        // ProcessThreadExecutor.beforeExecute checks for ProcessWorker; any other thread type only
        // gets a warning and no cleanup.
        ProcessWorker p = new ProcessWorker(r);
        return p;
    }

}
