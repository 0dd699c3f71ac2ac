/*
 * Imports an XML stream through three queues and a fixed pool of elements. The parser fills pooled
 * elements taken from the pool queue. Validator threads are given the validator, bulker and pool
 * queues, and SQLLDRBulkerThread instances read the bulker queue and drain back into the pool.
 * Performance monitoring is optional, switched by the StartMonitor setting, and every
 * monitor-related step checks that flag. The steps run in order: prepare the handler, validator
 * and a bulker cast to ElementBulkerSQLLDR, build the pool, start validators then bulkers,
 * optionally start the monitor, parse, wait, stop the monitor, finalize.
 */
package com.cyrinor.beehive.core.internal.impex.sqlloader;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ElementQueue;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.sqlloader.ElementBulkerSQLLDR;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.impex.ImportMgrImpl;
import com.cyrinor.beehive.core.internal.impex.ValidatorThread;
import com.cyrinor.beehive.core.internal.impex.monitor.performance.ElementQueuePerformanceMonitor;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;

import org.xml.sax.InputSource;

/**
 * Import manager using Oracle's sqlldr utility.
 */
@Deprecated
public class SQLLDRImportMgr extends ImportMgrImpl
{
	/**
	 * Used when Queue.ElementFactor is not configured or is below 1.
	 */
	private static final int DEFAULT_ELEMENT_FACTOR = 10; 

	public SQLLDRImportMgr() 
	{
        super();
    }
	
	/**
	 * Runs the import and parses the given input source.
	 *
	 * @param importSource           input source.
	 * @return true, if process was run without errors, false otherwise.
	 */
	@Override
	public boolean runImport(InputStream importSource)
			throws IllegalStateException
	{
		checkState();

		// When false, the monitor lists and parserMonitor stay null; each later use of them is
		// guarded by this same flag.
		boolean monitor = getController().retrieveConfigurationBoolValue("StartMonitor", false);
		List validatorMonitors = null;
		List bulkerMonitors = null;
		ElementQueuePerformanceMonitor parserMonitor = null;
		if (monitor)
		{
			// Sized from the configured thread counts, which only sets the initial capacity.
			validatorMonitors = new ArrayList(getNumValidatorThreads());
			bulkerMonitors = new ArrayList(getNumBulkerThreads());
			getLogger().logMessage(ImpexLogger.LOG_DEBUG, "core.impex.StartQueuePerformanceMonitor");
		}
		ElementQueue parserSourceQueue = createElementQueue("SQLLDRBulker2ParserQueue");
		ElementQueue validatorSourceQueue = createElementQueue("SQLLDRParser2ValidatorQueue");
		ElementQueue bulkerSourceQueue = createElementQueue("SQLLDRValidator2BulkerQueue");
		
		if (monitor)
		{
			parserMonitor = new ElementQueuePerformanceMonitor("Parser");
			getController().setDictionaryEntry("ParserMonitor", parserMonitor);
		}
		// This failure return and the one after parser creation both come before any thread
		// starts.
		if (!initHandler(parserSourceQueue, validatorSourceQueue))
		{
			setExecutionStatus(Status.HANDLER_INIT_ERROR);

			return false;
		}

		SAXParser parser = createSAXParser(getController(),
				getLogger());

		if (parser == null)
		{
			setExecutionStatus(Status.IMPORT_INIT_ERROR);

			return false;
		}
		
		List validatorThreads = new ArrayList(getNumValidatorThreads());
		List bulkerThreads = new ArrayList(getNumBulkerThreads());

		getLogger().logMessage(ImpexLogger.LOG_DEBUG, "core.impex.StartValidatorThreads",
                String.valueOf(getNumValidatorThreads()));
		getLogger().logMessage(ImpexLogger.LOG_DEBUG, "core.impex.StartBulkerThreads",
                String.valueOf(getNumBulkerThreads()));

		// Read per pipelet; a value below 1 would give an empty or negative pool size, so it is
		// reset to 10 with a warning.
		int elementFactor = getController().retrieveConfigurationIntValue("Queue.ElementFactor",
				getController().getPipeletID(), DEFAULT_ELEMENT_FACTOR);

		if (elementFactor < 1)
		{
			getLogger().logMessage(ImpexLogger.LOG_WARN, "core.impex.IllegalElementFactor",
					String.valueOf(elementFactor), String.valueOf(DEFAULT_ELEMENT_FACTOR));
			elementFactor = DEFAULT_ELEMENT_FACTOR;
		}
		
		// For example 4 validators and 2 bulkers with the default factor give (4 + 2) * 10 = 60
		// pooled elements.
		int numElements = (getNumValidatorThreads() + getNumBulkerThreads()) * elementFactor;

		getLogger().logMessage(ImpexLogger.LOG_DEBUG, "core.impex.CreatingNumElements",
                String.valueOf(numElements));

		for (int i = 0; i < numElements; i++)
		{
			// The pool is full before any worker starts.
			parserSourceQueue.push(getContentHandler().createElement());
		}

		// prepare and start validator threads
		int threadPriority = getController().retrieveConfigurationIntValue("ValidatorThread.Priority",
				Thread.NORM_PRIORITY);
		
		// Out-of-range values would make Thread.setPriority throw IllegalArgumentException, so
		// they fall back to NORM_PRIORITY with a warning.
		if (threadPriority < Thread.MIN_PRIORITY || threadPriority > Thread.MAX_PRIORITY)
		{
			getLogger().logMessage(ImpexLogger.LOG_WARN, "core.impex.IllegalThreadPriority",
					String.valueOf(threadPriority), String.valueOf(Thread.NORM_PRIORITY));
			threadPriority = Thread.NORM_PRIORITY;
		}
		
		// getNumValidatorThreads is called again on each pass; the pool size above assumes it
		// returns the same count.
		for (int i = 0; i < getNumValidatorThreads(); i++)
		{
			// A plain ValidatorThread gets a single bulker queue plus the pool queue.
			ValidatorThread thread = new ValidatorThread(this, getValidator(),
					validatorSourceQueue, bulkerSourceQueue, parserSourceQueue, getApplication());
			validatorThreads.add(thread);
			if (monitor)
			{
				ElementQueuePerformanceMonitor pm = new ElementQueuePerformanceMonitor(thread.getName());
				thread.setPerformanceMonitor(pm);
				validatorMonitors.add(pm);
			}
			thread.setPriority(threadPriority);
			thread.start();
			getLogger().logMessage(ImpexLogger.LOG_DEBUG, "core.impex.ThreadStartedWithPriority",
	                thread.getName(), String.valueOf(thread.getPriority()));
		}

		// prepare and start bulker threads
		threadPriority = getController().retrieveConfigurationIntValue("BulkerThread.Priority", Thread.NORM_PRIORITY);
		
		if (threadPriority < Thread.MIN_PRIORITY || threadPriority > Thread.MAX_PRIORITY)
		{
			getLogger().logMessage(ImpexLogger.LOG_WARN, "core.impex.IllegalThreadPriority",
					String.valueOf(threadPriority), String.valueOf(Thread.NORM_PRIORITY));
			threadPriority = Thread.NORM_PRIORITY;
		}
		
		for (int i = 0; i < getNumBulkerThreads(); i++)
		{
			// Each SQLLDRBulkerThread reads the bulker queue and drains into the pool queue.
			SQLLDRBulkerThread thread = new SQLLDRBulkerThread(this, getBulker(), bulkerSourceQueue,
					parserSourceQueue, getApplication());
			bulkerThreads.add(thread);
			if (monitor)
			{
				ElementQueuePerformanceMonitor pm = new ElementQueuePerformanceMonitor(thread.getName());
				thread.setPerformanceMonitor(pm);
				bulkerMonitors.add(pm);
			}
			thread.setPriority(threadPriority);
			thread.start();
			getLogger().logMessage(ImpexLogger.LOG_DEBUG, "core.impex.ThreadStartedWithPriority",
	                thread.getName(), String.valueOf(thread.getPriority()));
		}
		
		PerformanceMonitorThread monitorThread = null;
		if (monitor)
		{
			// Seconds, default 60; the monitor thread multiplies by 1000.
			int interval =  getController().retrieveConfigurationIntValue("Monitor.Intervall", 60);
			monitorThread = new PerformanceMonitorThread(this, validatorMonitors,bulkerMonitors, parserMonitor , interval);
			monitorThread.start();
			getLogger().logMessage(ImpexLogger.LOG_DEBUG, "core.impex.StartMonitorThread",
					String.valueOf(monitorThread.getPriority()), String.valueOf(interval));
		}
		
		// Parses on the calling thread while validators and bulkers already run.
		parse(parser, getContentHandler(), new InputSource(importSource));

		// Validators are awaited first, since they feed the bulker queue.
		waitForValidators(validatorThreads, validatorSourceQueue);	
		waitForBulkers(bulkerThreads, bulkerSourceQueue);
		if (monitor)
		{
			// monitorThread is non-null here because it was created under the same flag.
			monitorThread.stopMonitor();
			try
			{
				getLogger().logMessage(ImpexLogger.LOG_DEBUG, "core.impex.StopMonitorThread");
				// The monitor sleeps a whole interval before checking its stop flag, so this join
				// can take up to one interval, 60 s by default, plus a log call.
				monitorThread.join();
			}
			catch (InterruptedException e)
			{
				// An interrupted join is only logged, and the method goes on to finalize.
				Logger.debug(this, e.getMessage(), e);
			}
		}
			
		finalizeHandler();

		// Clears the elements returned to the pool after all threads have ended.
		parserSourceQueue.removeAll();
		if (monitor)
		{		
			logPerformanceData(validatorMonitors,bulkerMonitors, parserMonitor );
		}

		// True only when neither isImportAborted nor importFinishedWithError reports a problem.
		return (!isImportAborted() && !importFinishedWithError());
	}

	/**
	 * Starts the initialization of content handler, validator and bulker.
	 *
	 * @param elementSource    default element source queue.
	 * @param elementDrain     default element drain queue.
	 * @return true, if initialization was completed without errors, false
	 *         otherwise.
	 */
	protected boolean initHandler(ElementQueue elementSource,
			ElementQueue elementDrain)
	{
		// Prepares the content handler, validator and bulker in that order and stops at the first
		// failure.
		Controller controller = getController();

		if (!getContentHandler().prepare(controller, getStatistics(), elementSource,
				elementDrain))
		{
			getLogger().logMessage(ImpexLogger.LOG_ERROR, "core.impex.ContentHandlerNotInitialized");

			return false;
		}
		
		if (!getValidator().prepare(controller))
		{
			getLogger().logMessage(ImpexLogger.LOG_ERROR, "core.impex.ValidatorNotInitialized");

			return false;
		}
		
		try
		{
			// The bulker must be an ElementBulkerSQLLDR, prepared with the impex files base
			// directory; any other type throws ClassCastException at the cast, which is reported
			// below with its class name.
			if (!((ElementBulkerSQLLDR) getBulker()).prepare(controller, controller.getImpexFilesBaseDirectory()))
			{
				getLogger().logMessage(ImpexLogger.LOG_ERROR, "core.impex.BulkerNotInitialized");
	
				return false;
			}
		}
		catch (ClassCastException e)
		{
			getLogger().logMessage(ImpexLogger.LOG_ERROR, "core.impex.BulkerNotInitializedBadClass", getBulker().getClass().getName());
            return false;
        }			

		return true;
	}

	/**
	 * @see com.cyrinor.beehive.core.internal.impex.ImportMgrImpl#logPerformanceData(List, List, ElementQueuePerformanceMonitor)
	 */
	@Override
	public void logPerformanceData(List validatorMonitors, List bulkerMonitors, ElementQueuePerformanceMonitor parserMonitor)
	{
		super.logPerformanceData(validatorMonitors,bulkerMonitors,parserMonitor);	
	}
	

	/**
	 * Periodically logs the queue and thread performance data until stopped.
	 */
	private class PerformanceMonitorThread extends Thread
	{
		private List validatorMonitors;
		private List bulkerMonitors;
		private ElementQueuePerformanceMonitor parserMonitor;
		/**
		 * The enclosing manager, through which each periodic log is written.
		 */
		private SQLLDRImportMgr manager;
		private int interval;
		
		/**
		 *True if shutdown is initialized outside this thread. 
		 */
		private volatile boolean stop = false;
		
		public PerformanceMonitorThread(SQLLDRImportMgr manager, List validatorMonitors, List bulkerMonitors, ElementQueuePerformanceMonitor parserMonitor, int interval)
		{
			this.manager = manager;
			this.validatorMonitors = validatorMonitors;
			this.bulkerMonitors = bulkerMonitors;
			this.parserMonitor  = parserMonitor; 

			// Fixed name, so monitor threads of concurrent runs share the same name.
			setName("SQLLoaderPerformanceMonitor");
			setPriority(Thread.MIN_PRIORITY);
			setDaemon(true);
			// Seconds to milliseconds: the default 60 becomes 60000.
			this.interval = interval*1000;
		}
		/**
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run()
		{
			try
			{
				// Each pass sleeps the full interval and then logs, so the first log appears one
				// interval after start, and a stop request is noticed only after the current sleep
				// and log.
				while (!stop)
				{
					try
					{
						sleep(interval);
						manager.logPerformanceData(validatorMonitors, bulkerMonitors, parserMonitor );
					}
					catch (InterruptedException e)
					{
						// An interrupt is logged and the loop continues; only stopMonitor ends it.
						Logger.debug(this,e.getMessage(),e);
					}
				}
			}
			catch (Exception e)
			{
				// Any other exception ends the thread and is logged only at debug level.
				Logger.debug(this, e.getMessage(), e);
			}
		}
		
		public void stopMonitor()
		{
			// Written by runImport's thread and read in run; volatile makes the change visible
			// there.
			stop = true;
		}
		
	}

}
