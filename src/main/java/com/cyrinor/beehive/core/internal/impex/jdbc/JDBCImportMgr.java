package com.cyrinor.beehive.core.internal.impex.jdbc;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ElementQueue;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.jdbc.ElementBulkerJDBC;
import com.cyrinor.beehive.core.internal.impex.ImportMgrImpl;
import com.cyrinor.beehive.core.internal.impex.ValidatorThread;
import com.cyrinor.beehive.core.internal.impex.monitor.performance.ElementQueuePerformanceMonitor;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;

import org.xml.sax.InputSource;

/**
 * This class manages the import.
 */
public class JDBCImportMgr extends ImportMgrImpl 
{
    /**
     * Runs an import.
     * 
     * @param importSource
     *            the source of the XML data
     * @return flag marks if the import has finished without errors
     * @throws IllegalStateException
     *             if the state check fails
     * @see com.cyrinor.beehive.core.capi.impex.ImportMgr#runImport(java.io.InputStream)
     */
	@Override
	public boolean runImport(InputStream importSource) throws IllegalStateException 
	{
    	// The state check runs before any queue, element or thread is created, so a failure here
    	// leaves nothing to clean up.
    	checkState();
        
        // check whether monitors should be started 
        boolean monitor = getController().retrieveConfigurationBoolValue("StartMonitor", false);
        // These stay null unless StartMonitor is set, and every later use is guarded by the same
        // flag.
        List validatorMonitors = null;
        List bulkerMonitors = null;
        ElementQueuePerformanceMonitor parserMonitor = null;
        if (monitor) 
        {
            validatorMonitors = new ArrayList(getNumValidatorThreads());
            bulkerMonitors = new ArrayList(getNumBulkerThreads());
            getLogger().logMessage(ImpexLogger.LOG_DEBUG, "core.impex.StartQueuePerformanceMonitor");
        }

        // The handler is prepared with pQ as input and vQ as output, validators move elements from
        // vQ to bQ, and bulkers consume bQ and hand elements back to pQ.
        ElementQueue pQ = createElementQueue( "JDBCBulker2ParserQueue");
        ElementQueue vQ = createElementQueue( "JDBCParser2ValidatorQueue");
        ElementQueue bQ = createElementQueue( "JDBCValidator2BulkerQueue");
            
        if (monitor) 
        {
            parserMonitor = new ElementQueuePerformanceMonitor("Parser");
            getController().setDictionaryEntry("ParserMonitor", parserMonitor);
        }

        // Handler, validator and bulker are prepared before any element is seeded or thread
        // created, so an early return here needs no thread cleanup.
        if (!initHandler( pQ, vQ)) 
        {
			setExecutionStatus(Status.HANDLER_INIT_ERROR);
			return false; // error log done in initHandler
        }

        SAXParser parser = createSAXParser(getController(), getLogger());
        if (parser == null) 
        {
			setExecutionStatus(Status.IMPORT_INIT_ERROR);
			return false;
        }

        // start threads: one per configured validator and bulker thread
        List validatorThreads = new ArrayList(getNumValidatorThreads());
        List bulkerThreads = new ArrayList(getNumBulkerThreads());

        getLogger().logMessage(ImpexLogger.LOG_DEBUG, "core.impex.StartValidatorThreads", String.valueOf(getNumValidatorThreads()));
        // Bulker Threads are created below because a SQLException may occur...
        getLogger().logMessage(ImpexLogger.LOG_DEBUG, "core.impex.StartBulkerThreads", String.valueOf(getNumBulkerThreads()));

        // push some elements to parser queue for startup...
        int initialElements = (getNumValidatorThreads() + getNumBulkerThreads())*2;
        // Seeds the element pool before any thread starts, e.g. 2 validators and 3 bulkers give
        // (2+3)*2 = 10 elements.
        for (int i = 0 ; i < initialElements; i++) 
        { // double init count because for each input an output\error\exception is generated...
            pQ.push(getContentHandler().createElement());
        }

        // Only bulker creation can fail; the flag ends the bulker loop at the first SQLException.
        boolean threadsCreated = true;
        // finally create thread for validator
        for(int i = 0; i < getNumValidatorThreads(); i++)
        {
            ValidatorThread thread = new ValidatorThread(this, getValidator(), vQ, bQ, pQ, getApplication());

            if (monitor)
            {
                ElementQueuePerformanceMonitor pm = new ElementQueuePerformanceMonitor(thread.getName());
                thread.setPerformanceMonitor(pm);
                validatorMonitors.add(pm);
            }
            validatorThreads.add(thread);
        }

        // create thread for bulker
        for(int i = 0; i < getNumBulkerThreads() && threadsCreated; i++) 
        {
            try
            {
                JDBCBulkerThread thread = new JDBCBulkerThread(this, getController(), getBulker(), bQ, pQ, getApplication());
    
                if (monitor) 
                {
                    ElementQueuePerformanceMonitor pm = new ElementQueuePerformanceMonitor(thread.getName()); 
                    thread.setPerformanceMonitor(pm);
                    bulkerMonitors.add(pm);
                }
                bulkerThreads.add(thread);
            }
            catch (SQLException sqleResultSetOpen) // may be thrown during thread creation
            {
                getLogger().logMessage(ImpexLogger.LOG_ERROR, "core.impex.BulkerThreadNotCreated", sqleResultSetOpen.getMessage());
                threadsCreated = false;
            }
        }

        // No thread has been started yet; only the bulker threads created so far get finish(), and
        // the validator threads are dropped unstarted.
        if (!threadsCreated)
        {
            setExecutionStatus(Status.IMPORT_INIT_ERROR);
            // finish the already created bulker threads
            finalizeBulkerThreads(bulkerThreads);  
            return false;
        }
        // Validators and bulkers are all started before parsing, so elements pushed by the handler
        // are consumed at once.
        for (int i = 0 ; i < getNumValidatorThreads(); i++) 
        {
            Thread thread = (Thread) validatorThreads.get(i);
            thread.start();   
        }
        for ( int i = 0 ; i < getNumBulkerThreads(); i++) 
        {
            Thread thread = (Thread) bulkerThreads.get(i);
            thread.start();   
        }

        // Parsing runs on the calling thread and returns when the input is consumed.
        parse(parser, getContentHandler(), new InputSource(importSource));
        
        // parser has finished: wait for validators and bulkers
        waitForValidators(validatorThreads, vQ);
        // Bulkers are awaited after validators, because validators still push into bQ until they
        // are done.
        waitForBulkers(bulkerThreads, bQ);
        finalizeBulkerThreads(bulkerThreads);

        // now finalize the handlers
        finalizeHandler();

        // empty parser queue
        pQ.removeAll();
        
        if (monitor) 
        {
            logPerformanceData(validatorMonitors, bulkerMonitors, parserMonitor);
        }

        // False if the import was aborted or any error was recorded, even though all threads have
        // finished.
        return (!isImportAborted() && !importFinishedWithError());
	}

	
	/**
	 * Initialize the content handler, validator and bulker for this pipelet run.
	 * The order of invocation is important: the bulker is prepared after the handler.
	 */
	protected boolean initHandler(ElementQueue in, ElementQueue out) 
	{			
		// Preparation stops at the first failure, so later parts are then never prepared.
		Controller controller = getController();
		
		if (!getContentHandler().prepare( controller, getStatistics(), in, out)) 
		{
			getLogger().logMessage(ImpexLogger.LOG_ERROR, "core.impex.ContentHandlerNotInitialized");
			return false;				
		}
		
		if (!getValidator().prepare( controller)) 
		{
			getLogger().logMessage(ImpexLogger.LOG_ERROR, "core.impex.ValidatorNotInitialized");
			return false;				
		}
	
		try 
		{
			// The bulker must be an ElementBulkerJDBC; any other class is reported with its class
			// name instead of failing the import with an exception.
			if (!((ElementBulkerJDBC)getBulker()).prepare( controller)) 
			{
				getLogger().logMessage(ImpexLogger.LOG_ERROR, "core.impex.BulkerNotInitialized");
				return false;
			}
		}
		catch (ClassCastException cce) 
		{
			getLogger().logMessage(ImpexLogger.LOG_ERROR, "core.impex.BulkerNotInitializedBadClass", getBulker().getClass().getName());
			return false;
		}
		
		return true;
	}
	
	/**
	 * Finalize bulker threads.
	 */
	private void finalizeBulkerThreads(List bulkerThreads) 
	{		
		// Calls finish() on every thread in the list; an empty list does nothing.
		int threadCount = bulkerThreads.size();
		for (int i = 0; i < threadCount; i++) 
		{
			JDBCBulkerThread thread = (JDBCBulkerThread) bulkerThreads.get(i);	
			thread.finish();
		}
	}
}
