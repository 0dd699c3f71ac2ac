package com.cyrinor.beehive.core.capi.process.concurrent;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.util.concurrent.BlockingQueue;

import org.slf4j.MDC;

/**
 * ProcessWorker is used by default by {@link ProcessWorkerThreadFactory}.<br>
 * Overwrite me to perform cleanup procedures after your processes has been finished.
 */
public class ProcessWorker extends Thread {

    public ProcessWorker(BlockingQueue<Runnable> btq) {
    }

    /**
     * Daemon threads do not keep the JVM alive. The hash code in the name tells workers apart in
     * logs.
     */
    public ProcessWorker(Runnable r) {
        super(r);
        setName("ProcessWorkerThread" + hashCode());
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            super.run();
        } finally {
            // The runnable is the pool's run loop, so this cleanup runs once the worker's run loop
            // ends, normally or by exception.
            cleanup();
        }
    }

    /**
     * Cleans up all platform specific resources that might be held inside the thread.
     * Overwrite this method to add more cleanup tasks
     */
    public void cleanup() {
        // Also called from ProcessThreadExecutor.beforeExecute before each task, so it must be
        // repeatable on the same thread.
        Logger.debug(this, "Cleanup thread '{}'.", getName());
        NamingMgr.getManager(ORMMgr.class).closeCurrentResources();
        NamingMgr.getManager(ProcessMgr.class).cleanupProcessContext();
        MDC.clear();
    }

}
