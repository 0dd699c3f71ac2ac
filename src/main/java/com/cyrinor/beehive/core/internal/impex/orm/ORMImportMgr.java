/*
 * Imports an XML stream through a pipeline of worker threads linked by element queues. A fixed
 * pool of elements is created up front and placed in the parser's source queue. The SAX parser
 * runs on the calling thread and fills these elements for validator threads. The validators are
 * handed the shared bulker queue, a second queue served by one extra bulker, and the pool queue,
 * and bulker threads drain back into the pool queue. The steps run in a fixed order: prepare the
 * handler, validator and bulker, start all threads, parse, wait for validators, then for bulkers,
 * stop the monitor, finalize. A low-priority daemon thread logs the per-thread performance
 * monitors periodically while the import runs.
 */
package com.cyrinor.beehive.core.internal.impex.orm;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ElementQueue;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.impex.BulkerThread;
import com.cyrinor.beehive.core.internal.impex.ImportMgrImpl;
import com.cyrinor.beehive.core.internal.impex.ValidatorFallbackThread;
import com.cyrinor.beehive.core.internal.impex.ValidatorThread;
import com.cyrinor.beehive.core.internal.impex.monitor.performance.ElementQueuePerformanceMonitor;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;

import org.xml.sax.InputSource;

public class ORMImportMgr extends ImportMgrImpl
{

	/**
	 * Returns the default import mode.
	 * 
	 * @return default import mode.
	 */
	public int getImportMode()
	{
		// The mode name is looked up for the current pipelet, falling back to OMIT when nothing is
		// configured, and converted by ImportMode.parseMode; runImport compares the result with
		// ImportMode.DELETE.
		String importMode = getController().retrieveConfigurationStringValue("DefaultImportMode",
				getController().getPipeletID(), "OMIT");
		return ImportMode.parseMode(importMode);
	}

	/**
	 * Runs the import and parses the given input source.
	 * 
	 * @param importSource
	 *            input source.
	 * @return true, if process was run without errors, false otherwise.
	 */
	@Override
	public boolean runImport(InputStream importSource) throws IllegalStateException
	{
		long start = System.currentTimeMillis();
		// Checked before any queue, monitor or thread exists, so a failing check leaves nothing to
		// clean up.
		checkState();

		List<ElementQueuePerformanceMonitor> validatorMonitors;
		List<ElementQueuePerformanceMonitor> bulkerMonitors;
		ElementQueuePerformanceMonitor parserMonitor; 

		validatorMonitors = new ArrayList<ElementQueuePerformanceMonitor>();
		bulkerMonitors = new ArrayList<ElementQueuePerformanceMonitor>();
		ImpexLogger logger = getLogger();
		logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.StartQueuePerformanceMonitor");
		
		// The parser source queue is the pool of reusable elements: it is filled below and every
		// bulker thread gets it as its drain.
		ElementQueue parserSourceQueue = createElementQueue("ORMBulker2ParserQueue");
		ElementQueue validatorSourceQueue = createElementQueue("ORMParser2ValidatorQueue");
		ElementQueue bulkerSourceQueue = createElementQueue("ORMValidator2BulkerQueue");
		ElementQueue singleBulkerSourceQueue = createElementQueue("ORMValidator2SingleBulkerQueue");
		
		parserMonitor = new ElementQueuePerformanceMonitor("Parser");
		
		Controller controller = getController();
		// Stored in the controller dictionary under ParserMonitor before the content handler is
		// prepared; this method itself only passes it to the performance logs.
		controller.setDictionaryEntry("ParserMonitor", parserMonitor);
		// This failure return and the one after parser creation both happen before any thread is
		// started, so no worker or monitor needs stopping.
		if (!initHandler(parserSourceQueue, validatorSourceQueue))
		{
			setExecutionStatus(Status.HANDLER_INIT_ERROR);
			return false;
		}

		SAXParser parser = createSAXParser(controller, logger);

		if (parser == null)
		{
			setExecutionStatus(Status.IMPORT_INIT_ERROR);
			return false;
		}

		int numBulkerThreads = getNumBulkerThreads();
		
		// In DELETE mode the shared bulker queue gets a single thread; the extra bulker on the
		// single-bulker queue is still added, so two bulkers run in total.
		if(getImportMode() == ImportMode.DELETE)
		{
			Logger.debug(this, "The delete import of ORM bulker does not support several threads. Use only 1.");
			numBulkerThreads = 1;
		}

		List<Thread> validatorThreads = new ArrayList<>();
		List<Thread> bulkerThreads = new ArrayList<>();
		
		int numValidatorThreads = getNumValidatorThreads();
		logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.StartValidatorThreads", String.valueOf(numValidatorThreads));
		logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.StartBulkerThreads", String.valueOf(numBulkerThreads));

		// Three elements for every validator, every shared-queue bulker and one more; for example
		// 4 validators and 2 bulkers give (4 + 2 + 1) * 3 = 21 elements. In DELETE mode the
		// reduced bulker count is used here.
		int numElements = (numValidatorThreads + numBulkerThreads + 1) * 3;
		logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.CreatingNumElements", String.valueOf(numElements));

		XMLParseDocumentHandler contentHandler = getContentHandler();
		// Elements are created by the content handler and pushed before any worker starts, so the
		// pool is full when parsing begins.
		for (int i = 0; i < numElements; i++)
		{
			Element createElement = contentHandler.createElement();
			parserSourceQueue.push(createElement);
		}
		
		
		int threadPriority = controller.retrieveConfigurationIntValue("ValidatorThread.Priority", Thread.NORM_PRIORITY);
		// Thread.setPriority throws IllegalArgumentException outside MIN_PRIORITY..MAX_PRIORITY,
		// so an out-of-range configured value is logged and replaced by NORM_PRIORITY.
		if (threadPriority < Thread.MIN_PRIORITY || threadPriority > Thread.MAX_PRIORITY)
		{
			logger.logMessage(ImpexLogger.LOG_WARN, "core.impex.IllegalThreadPriority", String.valueOf(threadPriority),
					String.valueOf(Thread.NORM_PRIORITY));
			threadPriority = Thread.NORM_PRIORITY;
		}
		
		for (int i = 0; i < numValidatorThreads; i++)
		{
			// Each validator receives its input queue, both bulker queues and the pool queue.
			ValidatorThread thread = new ValidatorFallbackThread(this, getValidator(), validatorSourceQueue,
					bulkerSourceQueue, singleBulkerSourceQueue, parserSourceQueue, getApplication());
			validatorThreads.add(thread);
			ElementQueuePerformanceMonitor pm = new ElementQueuePerformanceMonitor(thread.getName());
			// Attached before start and collected in validatorMonitors, which both the monitor
			// thread and the final log read.
			thread.setPerformanceMonitor(pm);
			validatorMonitors.add(pm);
			thread.setPriority(threadPriority);
			thread.start();
			logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.ThreadStartedWithPriority", thread.getName(),
					String.valueOf(thread.getPriority()));
		}

		// prepare and start bulker threads
		threadPriority = controller.retrieveConfigurationIntValue("BulkerThread.Priority", Thread.NORM_PRIORITY);

		if (threadPriority < Thread.MIN_PRIORITY || threadPriority > Thread.MAX_PRIORITY)
		{
			logger.logMessage(ImpexLogger.LOG_WARN, "core.impex.IllegalThreadPriority", String.valueOf(threadPriority),
					String.valueOf(Thread.NORM_PRIORITY));

			threadPriority = Thread.NORM_PRIORITY;
		}

		for (int i = 0; i < numBulkerThreads; i++)
		{
			
			// Every thread from this loop drains the shared bulker queue.
			createBulkerThread(bulkerMonitors, parserSourceQueue, bulkerSourceQueue, bulkerThreads, threadPriority);
		}
		
		// One more bulker is always started for the single-bulker queue, so bulkerThreads ends
		// with numBulkerThreads + 1 entries.
		createBulkerThread(bulkerMonitors, parserSourceQueue, singleBulkerSourceQueue, bulkerThreads, threadPriority);
		
		PerformanceMonitorThread monitorThread = null;
		// Configured in seconds, default 600, and converted to milliseconds by the monitor thread.
		// All monitors are in their lists by now, so the lists do not change while the monitor
		// reads them.
		int interval =  controller.retrieveConfigurationIntValue("Monitor.Intervall", 600);
		monitorThread = new PerformanceMonitorThread(validatorMonitors, bulkerMonitors, parserMonitor , interval);
		monitorThread.start();
		logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.StartMonitorThread",
				String.valueOf(monitorThread.getPriority()), String.valueOf(interval));
		
		// Parsing runs on the calling thread and overlaps with the validators and bulkers already
		// running.
		parse(parser, contentHandler, new InputSource(importSource));

		// Validators are awaited before bulkers because they feed both bulker queues; both bulker
		// queues are passed so the wait covers the extra bulker too.
		waitForValidators(validatorThreads, validatorSourceQueue);
		waitForBulkers(bulkerThreads, bulkerSourceQueue, singleBulkerSourceQueue);
		// Stopped only after all workers have finished, so the periodic logs cover the whole run.
		monitorThread.stopMonitor();
		try
		{
			logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.StopMonitorThread");
			monitorThread.join();
		}
		catch (InterruptedException e)
		{
			// An interrupted join aborts with an unchecked exception, so finalizeHandler and the
			// final performance log are skipped.
			throw new IllegalStateException(e);
		}

		finalizeHandler();
		// Empties the pool of elements returned by the bulkers once every thread has ended.
		parserSourceQueue.removeAll();
		logPerformanceData(validatorMonitors, bulkerMonitors, parserMonitor);
		Logger.debug(this, "ORM import runtime={}ms", (System.currentTimeMillis()-start));
		// True only when neither isImportAborted nor importFinishedWithError reports a problem.
		return (!isImportAborted() && !importFinishedWithError());
	}

	/**
	 * Starts one bulker reading from the given queue and draining into the pool queue; runImport
	 * passes either the shared or the single-bulker queue as bulkerSourceQueue. The thread is
	 * added to bulkerThreads only after it has been started.
	 */
	private void createBulkerThread(List<ElementQueuePerformanceMonitor> bulkerMonitors,
			ElementQueue parserSourceQueue, ElementQueue bulkerSourceQueue, List<Thread> bulkerThreads,
			int threadPriority)
	{
		BulkerThread thread = new BulkerThread(this, getBulker(), bulkerSourceQueue, parserSourceQueue, getApplication());
		ElementQueuePerformanceMonitor pm = new ElementQueuePerformanceMonitor(thread.getName());
		thread.setPerformanceMonitor(pm);
		bulkerMonitors.add(pm);
		thread.setPriority(threadPriority);
		thread.start();
		getLogger().logMessage(ImpexLogger.LOG_DEBUG, "core.impex.ThreadStartedWithPriority", thread.getName(),
				String.valueOf(thread.getPriority()));
		bulkerThreads.add(thread);
	}

	/**
	 * Starts the initialization of content handler, validator and bulker.
	 * 
	 * @param elementSource
	 *            default element source queue.
	 * @param elementDrain
	 *            default element drain queue.
	 * @return true, if initialization was completed without errors, false
	 *         otherwise.
	 */
	protected boolean initHandler(ElementQueue elementSource, ElementQueue elementDrain)
	{
		// Prepares the content handler, validator and bulker in that order and stops at the first
		// failure, logging which part failed; later parts are then not prepared.
		Controller controller = getController();

		if (!getContentHandler().prepare(controller, getStatistics(), elementSource, elementDrain))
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
			// A ClassCastException raised while preparing the bulker is reported with the bulker's
			// class name instead of propagating.
			if (!getBulker().prepare(controller))
			{
				getLogger().logMessage(ImpexLogger.LOG_ERROR, "core.impex.BulkerNotInitialized");

				return false;
			}
		}
		catch (ClassCastException e)
		{
			getLogger().logMessage(ImpexLogger.LOG_ERROR, "core.impex.BulkerNotInitializedBadClass",
					getBulker().getClass().getName());

			return false;
		}

		return true;
	}
	
	
	/**
	 * Periodically logs the queue and thread performance data until stopped.
	 */
	private class PerformanceMonitorThread extends Thread
	{
		/**
		 * These refer to the lists filled by runImport; all entries are added before this thread
		 * starts.
		 */
		private final List<ElementQueuePerformanceMonitor> validatorMonitors;
		private final List<ElementQueuePerformanceMonitor> bulkerMonitors;
		private final ElementQueuePerformanceMonitor parserMonitor;
		private final int interval;
		
		/**
		 *True if shutdown is initialized outside this thread. 
		 */
		private volatile boolean stop = false;
		
		public PerformanceMonitorThread(List<ElementQueuePerformanceMonitor> validatorMonitors,
				List<ElementQueuePerformanceMonitor> bulkerMonitors, ElementQueuePerformanceMonitor parserMonitor, int interval)
		{
			this.validatorMonitors = validatorMonitors;
			this.bulkerMonitors = bulkerMonitors;
			this.parserMonitor  = parserMonitor; 

			// The hash code keeps names distinct when several managers run at once.
			setName("ORMImportMgrPerformanceMonitor" + this.hashCode());
			setPriority(Thread.MIN_PRIORITY);
			// As a daemon it cannot keep the JVM alive if stopMonitor is never reached.
			setDaemon(true);
			// Seconds to milliseconds: the default 600 becomes 600000.
			this.interval = interval*1000;
		}
		@Override
		public void run()
		{
			try
			{
				long t = System.currentTimeMillis();
				while (!stop)
				{
					// Sleeping in 1 s steps means stopMonitor takes effect within about a second,
					// so the join in runImport returns quickly. Data is logged only once more than
					// interval has elapsed.
					sleep(1000);
					// Strictly greater with 1 s sleeps: for 600000 ms the first log appears after
					// about 601 s, and t is reset after each log, so logs are spaced by at least
					// the interval.
					if(System.currentTimeMillis() - t > interval)
					{
						logPerformanceData(validatorMonitors,bulkerMonitors, parserMonitor );
						t = System.currentTimeMillis();
					}
				}
			}
			catch (Exception e)
			{
				// Any exception, including an interrupt during sleep, ends the loop, and no
				// further periodic logs are written for this run.
				Logger.error(this, "Error in PerformanceMonitorThread: ", e);
			}
		}
		
		public void stopMonitor()
		{
			// Written by the runImport thread and read by run; volatile makes the change visible
			// without locking.
			stop = true;
		}
	}

}
