/*
 * Records a log process's per-level counts as integer attributes on an extensible object and reads
 * them back as LogStatistics. Before the process starts, all five counts are set to -1. After it
 * stops, they are replaced by the totals from the process's appender. Each write runs on a
 * short-lived thread that the caller joins; that thread begins and commits a transaction and then
 * closes the ORM manager's current resources. getStatistics reads the same five attribute names
 * back and treats missing ones as zero.
 */
package com.cyrinor.beehive.core.internal.log;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.LogProcess;
import com.cyrinor.beehive.core.capi.log.LogStatistics;
import com.cyrinor.beehive.core.capi.log.ProcessAppender;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

/**
 * Lifecycle listener of a log process that stores the log statistics of the process
 * as attributes on an extensible object.
 *
 */
public class ExtensibleObjectLogInformation implements LogProcess.LifeCycleListener {
    /**
     * Object whose attributes hold the counts; every WriteThread this listener starts writes to
     * it.
     */
    private ExtensibleObjectPO informationHolder;

	public ExtensibleObjectLogInformation(ExtensibleObjectPO informationHolder) {
		this.informationHolder = informationHolder;
	}
	    
    @Override
    public void beforeStart(LogProcess logProcess) {
        // Writing -1 for every level replaces any earlier counts before the process runs. Until
        // afterStop writes real values, getStatistics returns -1 per level, giving a total of -5.
        WriteThread writeThread = new WriteThread();
        writeThread.informationHolder = informationHolder;
        
        writeThread.errors = -1;
        writeThread.warns = -1;
        writeThread.infos = -1;
        writeThread.debugs = -1;
        writeThread.traces = -1;
        
        writeThread.start();
        
        // Joining makes the call return only after the write has finished. If the waiting thread
        // is interrupted, the wait ends early and the write may still be running.
        try {
			writeThread.join();
		} catch (InterruptedException ignore) {
		}
    }
        
    @Override
    public void afterStart(LogProcess logProcess) {
    }
        
    @Override
    public void beforeStop(LogProcess logProcess) {
    }
    
    @Override
    public void afterStop(LogProcess logProcess) {
        WriteThread writeThread = new WriteThread();
        writeThread.informationHolder = informationHolder;

        // The log process must be a ProcessAppender, or this cast throws ClassCastException.
        LogStatistics logStatistics = ((ProcessAppender)logProcess).getTotalStatistics();

        writeThread.errors = logStatistics.getErrorCount();
        writeThread.warns = logStatistics.getWarnCount();
        writeThread.infos = logStatistics.getInfoCount();
        writeThread.debugs = logStatistics.getDebugCount();
        writeThread.traces = logStatistics.getTraceCount();
        
        writeThread.start();
        
        try {
			writeThread.join();
		} catch (InterruptedException ignore) {
		}
    }
    
    /**
     * Writes the counts to the information holder in its own transaction; counts above
     * {@link Integer#MAX_VALUE} are capped.
     */
    private static class WriteThread extends Thread {
        private ExtensibleObjectPO informationHolder;
        
        private long errors;
        private long warns;
        private long infos;
        private long debugs;
        private long traces;
        
        @Override
        public void run() {
            try {
    	        Transaction txn = informationHolder.getEngine().getTransactionManager().getCurrentTransaction();
    	        txn.begin();
    	        // Counts are long but stored as int: a count of 3,000,000,000 is written as
    	        // 2,147,483,647, while -1 and other values in range pass through unchanged.
    	        informationHolder.putInteger("LogStatistics_ErrorCount", errors >  Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)errors);
    	        informationHolder.putInteger("LogStatistics_WarnCount", warns >  Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)warns);
    	        informationHolder.putInteger("LogStatistics_InfoCount", infos >  Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)infos);
    	        informationHolder.putInteger("LogStatistics_DebugCount", debugs > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)debugs);
    	        informationHolder.putInteger("LogStatistics_TraceCount", traces > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)traces);
    	        txn.commit();
            } finally {
                // Runs even when the transaction or a put fails, so the ORM resources are closed
                // before the thread ends; the exception still ends the thread.
                ORMMgr ormMgr = (ORMMgr) NamingMgr.getInstance().lookupManager("ORMMgr");
                ormMgr.closeCurrentResources();
            }
        }
    }
    
    /**
     * Get the {@link LogStatistics} of the log process.
     * 
     * @return {@link LogStatistics} of the log process.
     */
    public LogStatistics getStatistics() {
        LogStatisticsImpl logStatistics = new LogStatisticsImpl(
    		intValue(informationHolder.getInteger("LogStatistics_ErrorCount")),
    		intValue(informationHolder.getInteger("LogStatistics_WarnCount")),
    		intValue(informationHolder.getInteger("LogStatistics_InfoCount")),
    		intValue(informationHolder.getInteger("LogStatistics_DebugCount")),
    		intValue(informationHolder.getInteger("LogStatistics_TraceCount")));
        return logStatistics;
    }
    
    /**
     * Attributes never written read as null and count as 0.
     */
    private int intValue(Integer i) {
    	return i == null ? 0 : i.intValue();
    }
}
