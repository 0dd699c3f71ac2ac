package com.cyrinor.beehive.core.internal.log;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;

import com.cyrinor.beehive.core.capi.log.LogStatistics;

/**
 * Implementation of the {@link LogStatistics} interface that does the counting
 * of the log events.
 * 
 */
public class LogStatisticsImpl implements LogStatistics {
    private long totalCount;
    private long errorCount;
    private long warnCount;
    private long infoCount;
    private long debugCount;
    private long traceCount;
    
    public LogStatisticsImpl(long errorCount, long warnCount, long infoCount, long debugCount, long traceCount) {
        this.errorCount = errorCount;
        this.warnCount = warnCount;
        this.infoCount = infoCount;
        this.debugCount = debugCount;
        this.traceCount = traceCount;
        // The total is derived from the level counts. For example, 1, 2, 3, 0, 0 gives 6, and -1
        // in all five gives -5.
        this.totalCount = errorCount + warnCount + infoCount + debugCount + traceCount;
    }
    
    /**
     * Starts with all counts at zero for counting events one by one.
     */
    public LogStatisticsImpl() {
    }
    
    /**
     * Every log event is accounted for. The total number of log events and the 
     * number of log events per level are counted.
     * 
     * @param event The {@link ILoggingEvent} to count.
     */
    public void countEvent(ILoggingEvent event) {
        totalCount++;
        // Levels other than these five, such as ALL or OFF, raise only the total, so the total can
        // exceed the sum of the level counts.
        switch(event.getLevel().toInt()) {
	        case Level.TRACE_INT:  traceCount++; break;
	        case Level.DEBUG_INT:  debugCount++; break;
	        case Level.INFO_INT:   infoCount++; break;
	        case Level.WARN_INT:   warnCount++; break;
	        case Level.ERROR_INT:  errorCount++; break;
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.log.LogStatistics#getTotalCount()
     */
    public long getTotalCount() {
        return totalCount;
    }
        
    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.log.LogStatistics#getDebugCount()
     */
    public long getDebugCount() {
        return debugCount;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.log.LogStatistics#getErrorCount()
     */
    public long getErrorCount() {
        return errorCount;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.log.LogStatistics#getInfoCount()
     */
    public long getInfoCount() {
        return infoCount;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.log.LogStatistics#getTraceCount()
     */
    public long getTraceCount() {
        return traceCount;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.log.LogStatistics#getWarnCount()
     */
    public long getWarnCount() {
        return warnCount;
    }
}
