package com.cyrinor.beehive.core.capi.log;

/**
 * Counters of log entries per level.
 */
public interface LogStatistics
{
    /**
     * Get total number of log entries.
     * This includes all log entries made by the server at run time, 
     * including excluded categories.
     * Log entry numbers are not determined from the log file,
     * but are counted by internal mechanisms.
     * The statistics shall include all log entries,
     * even if the configuration is modified temporarily
     * for troubleshooting or root cause analysis.
     */
    abstract long getTotalCount();

    /**
     * Get total number of log entries created for level ERROR.
     * Errors are not recoverable conditions.
     */
    abstract long getErrorCount();

    /**
     * Get number of log entries created for level WARN.
     * Warnings are recoverable undesired conditions.
     */
    abstract long getWarnCount();

    /**
     * Get number of log entries created for level INFO.
     * Info entries are messages with implication and importance,
     * which are not related to the application logic (Debug)
     * or to performance (Trace).
     */
    abstract long getInfoCount();

    /**
     * Get number of log entries created for level DEBUG.
     * Debug entries are messages related to the application logic.
     */
    abstract long getDebugCount();

    /**
     * Get number of log entries created for level TRACE.
     * Trace entries are messages related to performance.
     */
    abstract long getTraceCount();
}
