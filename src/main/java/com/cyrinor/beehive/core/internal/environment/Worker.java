package com.cyrinor.beehive.core.internal.environment;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.util.Vector;

import org.slf4j.MDC;

/**
 * Implementation class of an Worker thread that can be used to process misc tasks in the background.
 */
public abstract class Worker extends Thread
{
    /**
     * The tasks that this thread is to process
     */
    protected Vector<Object> tasks;

    /**
     * A worker can be assigned to a worker pool.
     */
    private WorkerPool pool;

    /**
     * Mark this worker as idle
     */
    private boolean idle;

    /**
     * Pause this thread after having processed all tasks
     */
    private int pause;

    /**
     * Mark tasks of this thread that they are to be kept
     */
    private boolean keepTasks;

    /**
     * Mark this worker to terminate
     */
    private boolean terminate;

    /**
     * Constructor
     */
    public Worker()
    {
        // hashCode does not guarantee a unique name, so two workers can share one.
        setName("UnnamedWorkerThread" + String.valueOf(this.hashCode()));
        // As a daemon thread, the worker does not keep the JVM alive on shutdown.
        setDaemon(true);

        tasks = new Vector<Object>();
        idle = true;
        keepTasks = false;
        terminate = false;
        // The constructor registers "this" with WorkerMgr before subclass constructors have run.
        pause = 0;

        // register worker instance to worker mgr
        WorkerMgr.getInstance().registerWorker(this);
    }


    /**
     * Constructor
     *
     * @param aPause how long to pause after processing all tasks
     */
    public Worker(int aPause)
    {
        this();
        // With keepTasks set, tasks are never removed, so the same tasks are run again every
        // round, with the pause in between. setPause alone does not set keepTasks.
        keepTasks = true;
        pause = aPause;
    }


    /**
     * Specify how long to pause after processing all tasks.
     *
     * @param aPause the pause for this worker in "ms"
     */
    public void setPause(int aPause)
    {
        this.pause = aPause;
    }


    /**
     * Adds a new task to this worker.
     *
     * @param object A task object of datatype unknown.
     */
    protected synchronized void addTask(final Object object)
    {
        tasks.addElement(object);
        // notifyAll wakes the run loop waiting in wait() for new tasks.
        idle = false;
        notifyAll();
    }


    /**
     * Check if the worker contains the task.
     *
     * @param object A task object of datatype unknown.
     */
    protected synchronized boolean containsTask(final Object object)
    {
        return tasks.contains(object);
    }


    /**
     * Checks whether this worker is idle, waiting for work. No work is assigned to an idle worker.
     *
     * @return Returns <code>true</code> if the worker is idle, otherwise false.
     */
    public boolean isIdle()
    {
        return idle;
    }


    /**
     * Wait until the thread is idle again. When this worker was woken up, it returns. To check
     * whether other tasks were assigned to this worker in the meantime, the method
     * {#link Worker#isIdle()} must be used.
     *
     * @throws InterruptedException if the current thread has been interrupted while waiting for idle
     */
    public synchronized void waitForIdle()
        throws InterruptedException
    {
        // The loop guards against spurious wakeups; idle is set by the run loop once the queue is
        // empty.
        while (!idle) {
            wait();
        }
    }


    /**
     * Checks, whether this worker instance currently has no tasks to work on.
     *
     * @return Returns <code>true</code> if the worker has no work, otherwise <code>false</code>.
     */
    public synchronized boolean isEmpty()
    {
        return (tasks.size() > 0) ? false : true;
    }


    /**
     * Set the worker pool associated to this worker. Bidirectional association. This is used to inform the pool that
     * the worker is idle again.
     *
     * @param pool Set the associated thread pool for this execution thread.
     */
    public synchronized void setWorkerPool(WorkerPool pool)
    {
        this.pool = pool;
    }


    /**
     * Implementation of the runnable interface. Finish when the terminate flag is set. Mark this worker as idle before
     * entering wait state.
     */
    @Override
    public void run()
    {
        ORMMgr ormMgr = NamingMgr.getManager(ORMMgr.class);

        // Worker loop executed until terminate mark is set!
        while (!terminate) {
            // no work in queue: go to idle state!
            synchronized (this) {
                // Before each wait, idle is set, the pool is told, and waitForIdle callers are
                // woken. An interrupt is only logged and the condition re-checked, so only
                // terminate or new tasks end the wait.
                while ((isEmpty() && (!terminate))) {
                    // ..wait for new jobs
                    idle = true;
                    // inform queue that worker is idle again...
                    if (pool != null) {
                        pool.markIdle(this);
                    }
                    notifyAll();
                    try {
                        wait();
                    }
                    catch (InterruptedException ie) {
                        Logger.debug(this, ie.getMessage(), ie);
                    }
                }
            }
            // end of sync
            // process the task elements remaining

            // Walk through list of available tasks
            for (int i = 0; (i < tasks.size()) && (!terminate); i++) {
                try {
                    // MDC is cleared before and after each task, and ORM resources are closed even
                    // when the task throws, so no state leaks into the next task.
                    MDC.clear();
                    // let subclass process task---
                    processTask(tasks.elementAt(i));
                }
                catch (Exception e) {
                    Logger.error(this, "[core] Exception", e);
                }
                finally
                {
                    MDC.clear();
                    ormMgr.closeCurrentResources();
                }
                // Remove processed task from list unless tasks are to be kept
                if (!keepTasks) {
                    // i-- undoes the shift caused by the removal, so the next task is not skipped.
                    tasks.removeElementAt(i--);
                }
            }

            // Possibly give this worker some time to reflect...
            if ((pause > 0) && (!terminate)) {
                try {
                    // An interrupt from terminate ends the sleep early, and the loop condition
                    // then exits.
                    sleep(pause);
                }
                catch (InterruptedException ex) {
                    Logger.debug(this, ex.getMessage(), ex);
                }
            }
        }
        Logger.debug(this, "worker thread '{}' has been finished!", getName());
    }


    public synchronized void terminate()
    {
        terminate(true);
    }

    /**
     * The signal for this worker to terminate is given. The worker is removed from the worker pool after finishing all
     * current work. Worker can not be restarted!
     *
     * @param wait whether to wait for this thread to die
     */
    public void terminate(boolean wait)
    {
        // Avoid multiple calls with same effect
        if (terminate) {
            // A second call returns at once; a worker cannot be restarted.
            return;
        }
        synchronized (this) {
            // Remove worker from pool (to prevent false signaling)
            if (pool != null) {
                // The worker leaves the pool before the flag is set, so the pool is not told this
                // worker is idle again.
                pool.removeWorker(this);
            }
            // Mark this worker (the work should be interrupted)
            terminate = true;
            // Wake up this thread to have a clear status
            notifyAll();
        }

        // Avoid selfinterruption and deadlock
        if (Thread.currentThread() != this) {
            // free worker from dataaccess or idle state
            interrupt();

            // join is skipped when the worker terminates itself, since a thread waiting for its
            // own death would never return.
            if(wait) {
                try {
                    // Wait for this thread to die
                    join();
                }
                catch (InterruptedException ie) {
                    Logger.debug(this, ie.getMessage(), ie);
                }
            }
        }

        // remove worker instance from worker mgr
        WorkerMgr.getInstance().unregisterWorker(this);
    }

    /**
     * Returns the terminate mark for this worker instance
     *
     * @return 'true' if the terminate mark is set
     */
    protected boolean getTerminateMark()
    {
        // Subclasses can poll this flag to stop long tasks early.
        return terminate;
    }

    /**
     * Template method, that is called for all tasks (object) in the task queue of this worker thread.
     *
     * @param object A task for the worker thread implementation
     */
    protected abstract void processTask(Object object);
}
