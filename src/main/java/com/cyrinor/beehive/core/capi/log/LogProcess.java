package com.cyrinor.beehive.core.capi.log;

import java.util.ArrayList;

import org.slf4j.MDC;

/**
 * Abstract base class for logging processes.
 * A logging process marks the beginning and the end of a more global operation
 * (e.g. a system start, a system shutdown or an administrative task) that may span
 * many requests which logically belong together.
 * <p>
 * While a process is started, an entry with its type as key and its ID as value
 * is kept in the slf4j MDC of the current thread.
 * <p>
 * Important: A correct nesting of LogProcess instances cannot be assumed or enforced.
 * <p>
 * The slf4j MDC shall be cleaned up at the end of such a task
 * to avoid wrong log entries later on. For that reason this class follows a
 * Template Method pattern and a finalizer stops a process that was not stopped.
 */
public abstract class LogProcess
{
    private String processType;
    private String processID;
    private boolean isStarted = false;
    private ArrayList<LifeCycleListener> listeners = new ArrayList<LifeCycleListener>();


    /**
     * Constructor.
     * @param processType String used as the MDC key of the process
     * @param processID String that represents a value to separate different instances of the same processType
     */
    public LogProcess(String processType, String processID)
    {
        this.processType = processType;
        this.processID = processID;
    }

    /**
     * Getter for processType.
     * @return String the String that defines the type of the process
     */
    public String getProcessType()
    {
        return this.processType;
    }

    /**
     * Getter for processID.
     * @return String the String that defines the ID of the process instance
     */
    public String getProcessID()
    {
        return this.processID;
    }

    /**
     * Adds an MDC entry for the process. This method should be called just before the
     * core business (e.g. at the begin of the process or after a nested process is done).
     */
    public void markMDC()
    {
        // Marking again with the same ID is allowed, so this can be called again after a nested
        // process ends. A different ID of the same type throws.
        if (MDC.get(this.processType) != null && ! MDC.get(this.processType).equals(this.processID))
        {
            throw new IllegalStateException(
                "A logging process of the type '" + this.processType +
                "' is already active (within the current thread). ID is '"+ MDC.get(this.processType)+"'."
            );
        }
        MDC.put(this.processType, this.processID);
    }

    /**
     * Removes an MDC entry for the process. This method should be called just after the
     * core business (e.g. at the end of the process or before a nested process is started).
     */
    public void unmarkMDC()
    {
        // With no entry present, this removes nothing. Only another ID of the same type throws.
        if (MDC.get(this.processType) != null && ! MDC.get(this.processType).equals(this.processID))
        {
            throw new IllegalStateException(
                "A different logging process of the type '" + this.processType +
                "' is active (within the current thread). ID is '"+ MDC.get(this.processType)+"'."
            );
        }
        MDC.remove(this.processType);
    }
    
    /**
     * Starts this logging process. A process cannot be started twice without stopping it before.
     * @throws IllegalStateException If the process is already started
     */
    public synchronized void start()
    {
        if (this.isStarted)
        {
            throw new IllegalStateException("The logging process is already started.");
        }
        // Listeners get beforeStart before the MDC check, so if markMDC throws they see
        // beforeStart with no afterStart.
        for (LifeCycleListener l : this.listeners)
        {
            l.beforeStart(this);
        }
        markMDC();
        // The MDC entry is undone when doStart fails, so the thread is not left tagged. isStarted
        // stays false, so start may be called again.
        try {
            doStart();
        }
        catch (Error ex)
        {
            unmarkMDC();
            throw ex;
        }
        catch (RuntimeException ex)
        {
            unmarkMDC();
            throw ex;
        }
        this.isStarted = true;
        for (LifeCycleListener l : this.listeners)
        {
            l.afterStart(this);
        }
    }

    /**
     * Stops this logging process. Only logs a warning if the process is not started.
     */
    public synchronized void stop()
    {
        if (! this.isStarted)
        {
            Logger.warn(this, "Trying to stop a not running logging process. "
                + "Perhaps it was never started or it has already been stopped. "
                + "Type: '{}', ID: '{}'.",
                this.processType, this.processID);
            return;
        }
        
        // Listeners are called in reverse order of registration, mirroring start.
        for (int t = this.listeners.size(); t > 0; )
        {
            this.listeners.get(--t).beforeStop(this);
        }

        // Cleared before doStop: if doStop throws, the process still counts as stopped and the
        // finally block still removes the MDC entry, but afterStop is skipped.
        this.isStarted = false;
        try {
            doStop();
        }
        finally {
            unmarkMDC();
        }

        for (int t = this.listeners.size(); t > 0; )
        {
            this.listeners.get(--t).afterStop(this);
        }
    }
    
    /**
     * Actual implementation for the starting of the logging process.
     */
    protected abstract void doStart();
    
    /**
     * Actual implementation for the stopping of the logging process.
     */
    protected abstract void doStop();

    /**
     * Process GC callback.
     * Will stop a not stopped process.
     * @throws Throwable Any exception thrown by the cleanup code
     */
    @Override
    protected synchronized void finalize() throws Throwable {
        // Only a started process is stopped here, so stop's warning is not logged for an already
        // stopped one.
        if (isStarted())
        {
            Logger.error(this, "The logging process is stopped by the finalizer. Type: '{}', ID: '{}'.",
                this.processType, this.processID);
            stop();
        }
        super.finalize();
    }

    /**
     * Checks if this log process is running.
     * @return true, if this log process is running
     */
    public boolean isStarted()
    {
        return this.isStarted;
    }
    
    /**
     * Adds a lifecycle listener for this logging process.
     * The LifeCycleListener will be informed before and after the start or stop of this logging process.
     * @param listener LifeCycleListener
     */
    public void addLifeCycleListener(LifeCycleListener listener)
    {
        // Listeners are never removed. One added while the process runs receives only the stop
        // callbacks; adding the same listener twice calls it twice.
        this.listeners.add(listener);
    }

    /**
     * Life cyle listener interface.
     * A classical observer with element change hooks.
     */
    public interface LifeCycleListener
    {
        void beforeStart(LogProcess process);
        void afterStart(LogProcess process);
        void beforeStop(LogProcess process);
        void afterStop(LogProcess process);
    }
}
