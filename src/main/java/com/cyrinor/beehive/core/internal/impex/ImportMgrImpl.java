package com.cyrinor.beehive.core.internal.impex;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ElementBulker;
import com.cyrinor.beehive.core.capi.impex.ElementQueue;
import com.cyrinor.beehive.core.capi.impex.ElementValidator;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMgr;
import com.cyrinor.beehive.core.capi.impex.XMLParseAbortException;
import com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseInvalidVersionException;
import com.cyrinor.beehive.core.capi.impex.XMLStatistics;
import com.cyrinor.beehive.core.capi.impex.parser.IllegalFeatureDefinitionException;
import com.cyrinor.beehive.core.capi.impex.parser.ParserUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.impex.monitor.performance.ElementQueuePerformanceMonitor;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Implementation of an import manager. Abstract implementation of an ImportMgr.
 *
 * @see com.cyrinor.beehive.core.capi.impex.ImportMgr
 *
 */
public abstract class ImportMgrImpl implements ImportMgr
{

    /**
     * Must be set before checkState passes; parse and the deprecated constructor path also rely on
     * it.
     */
    private Controller controller;

    /** content handler */
    private XMLParseDocumentHandler contentHandler;
    /** xml validator */
    private ElementValidator validator;
    /** xml bulker */
    private ElementBulker bulker;
    /** runtime statistics */
    private XMLStatistics statistics;
    /** XML parser logger */
    private ImpexLogger logger;
    /** number of validator threads */
    private int numValidatorThreads = 4;
    /** number of bulker threads */
    private int numBulkerThreads = 4;
    /** status of import execution */
    private volatile int importExecutionStatus = Status.IMPORT_OK;
    /** internal class for import error codes */
    protected static class Status
    {
        /**
         * Each code is a separate bit, so several can be OR-ed into importExecutionStatus, and
         * IMPORT_OK means no bit is set. For example, an error plus an abort gives 1 | 2 = 3.
         */
        public static final int IMPORT_OK                = 0;
        public static final int IMPORT_ERROR             = 1;
        public static final int IMPORT_ABORTED           = 2;
        public static final int HANDLER_INIT_ERROR       = 4;
        public static final int HANDLER_FINALIZE_ERROR   = 8;
        public static final int IMPORT_INIT_ERROR        = 16;
    }

    /** keep track of all ElementQueues that have been created */
    private Collection<ElementQueue> queues = new ArrayList<>();

    private Application application;

    /**
     * Create an ImportMgrImpl.
     */
    @Deprecated
    public ImportMgrImpl()
    {
        // Takes the application from the "Application" variable of the current app context. A
        // value of another type makes the cast throw a ClassCastException.
        this((Application)AppContextUtil.getCurrentAppContext().getVariable("Application"));
    }

    /**
     * Create an ImportMgrImpl.
     */
    public ImportMgrImpl(Application application)
    {
        this.application = application;
    }

    /**
     * Sets the <CODE>Controller</CODE>.
     *
     * @param controller the <CODE>Controller</CODE>
     */
    @Override
    public void setController(Controller controller)
    {
        this.controller = controller;
    }

    /**
     * Returns the setted <CODE>Controller</CODE>.
     *
     * @return The <CODE>Controller</CODE>
     */
    @Override
    public Controller getController()
    {
        return controller;
    }

    /**
     * Helper method to create an ElementQueue and register it in the queues collection.
     *
     * @param name The name of the <code>ElementQueue</code>
     * @return The <code>ElementQueue</code>
     */
    protected ElementQueue createElementQueue(String name)
    {
        ElementQueue queue = new ElementQueue(name);
        // Registered so that abortImport can finish every queue this manager created.
        this.queues.add(queue);
        return queue;
    }

    /**
     * Sets the <CODE>XMLStatistics</CODE>.
     *
     * @param statistics The <CODE>XMLStatistics</CODE> object to set
     */
    @Override
    public void setStatistics(XMLStatistics statistics)
    {
        this.statistics = statistics;
    }

    /**
     * Returns the setted <CODE>XMLStatistics</CODE>.
     *
     * @return the <CODE>XMLStatistics</CODE>
     */
    protected XMLStatistics getStatistics()
    {
        return this.statistics;
    }

    /**
     * Sets the <CODE>ImpexLogger</CODE>.
     *
     * @param logger <CODE>ImpexLogger</CODE> to set
     */
    @Override
    public void setLogger(ImpexLogger logger)
    {
        this.logger = logger;
    }

    /**
     * Returns the setted <CODE>ImpexLogger</CODE>.
     *
     * @return the <CODE>ImpexLogger</CODE>
     */
    public ImpexLogger getLogger()
    {
        return this.logger;
    }

    /**
     * Sets the <CODE>XMLParseDocumentHandler</CODE>.
     *
     * @param contentHandler the <CODE>XMLParseDocumentHandler</CODE>
     */
    @Override
    public void setContentHandler(XMLParseDocumentHandler contentHandler)
    {
        this.contentHandler = contentHandler;
    }

    /**
     * Returns the setted <CODE>XMLParseDocumentHandler</CODE>.
     *
     * @return the <CODE>XMLParseDocumentHandler</CODE>
     */
    protected XMLParseDocumentHandler getContentHandler()
    {
        return this.contentHandler;
    }

    /**
     * Sets the <CODE>ElementValidator</CODE>.
     *
     * @param validator the <CODE>ElementValidator</CODE>
     */
    @Override
    public void setValidator(ElementValidator validator)
    {
        this.validator = validator;
    }

    /**
     * Returns the setted <CODE>ElementValidator</CODE>.
     *
     * @return the <CODE>ElementValidator</CODE>
     */
    public ElementValidator getValidator()
    {
        return this.validator;
    }

    /**
     * Sets the <CODE>ElementBulker</CODE>.
     *
     * @param bulker the <CODE>ElementBulker</CODE>
     */
    @Override
    public void setBulker(ElementBulker bulker)
    {
        this.bulker = bulker;
    }

    /**
     * Returns the setted <CODE>ElementBulker</CODE>.
     *
     * @return the <CODE>ElementBulker</CODE>
     */
    protected ElementBulker getBulker()
    {
        return this.bulker;
    }

    /**
     * Sets the number of validator threads. If the number is not greater than 0
     * the invocation will have no effect.
     *
     * @param numValidatorThreads -
     *            The number of validator threads.
     */
    @Override
    public void setNumValidatorThreads(int numValidatorThreads)
    {
        // Zero and negative counts are ignored, so the count keeps its previous value, which is 4
        // unless it was set before.
        if (numValidatorThreads > 0)
        {
            this.numValidatorThreads = numValidatorThreads;
        }
    }

    /**
     * Returns the number of validator threads.
     *
     * @return the number of validator threads
     */
    protected int getNumValidatorThreads()
    {
        return this.numValidatorThreads;
    }

    /**
     * Sets the number of bulker threads. If the number is not greater than 0 the
     * invocation will have no effect.
     *
     * @param numBulkerThreads -
     *            the number of bulker threads
     */
    @Override
    public void setNumBulkerThreads(int numBulkerThreads)
    {
        if (numBulkerThreads > 0)
        {
            this.numBulkerThreads = numBulkerThreads;
        }
    }

    /**
     * Returns the number of bulker threads.
     *
     * @return the number of bulker threads
     */
    protected int getNumBulkerThreads()
    {
        return this.numBulkerThreads;
    }

    /**
     * This method should be called to update the execution status of the server
     * logic controller.
     */
    protected synchronized void setExecutionStatus(int executionStatus)
    {
        // Bits are only ever added. Nothing in this class clears them, so a later call can never
        // undo an earlier error or abort.
        this.importExecutionStatus = this.importExecutionStatus | executionStatus;
    }

    /**
     * Tests whether the attributes of the contained objects are set.
     *
     */
    protected void checkState() throws IllegalStateException
    {
        // The checks run in this order and stop at the first missing collaborator. The application
        // is not checked.
        if (this.controller == null)
        {
            throw new IllegalStateException("Controller not set.");
        }

        if (this.contentHandler == null)
        {
            throw new IllegalStateException("Content handler not set.");
        }

        if (this.validator == null)
        {
            throw new IllegalStateException("Validator not set.");
        }

        if (this.bulker == null)
        {
            throw new IllegalStateException("Bulker not set.");
        }

        if (this.statistics == null)
        {
            throw new IllegalStateException("Statistics not set.");
        }

        if (this.logger == null)
        {
            throw new IllegalStateException("Logger not set.");
        }
    }

    /**
     * Finalizes content handler, validator and bulker.
     */
    protected boolean finalizeHandler()
    {
        // All three finish calls run even if an earlier one fails: bulker first, then validator,
        // then content handler.
        if (!this.bulker.finish())
        {
            setExecutionStatus(Status.HANDLER_FINALIZE_ERROR);
        }
        if (!this.validator.finish())
        {
            setExecutionStatus(Status.HANDLER_FINALIZE_ERROR);
        }
        if (!this.contentHandler.finish())
        {
            setExecutionStatus(Status.HANDLER_FINALIZE_ERROR);
        }

        // Also returns false if the finalize bit was already set before this call.
        return (importExecutionStatus & Status.HANDLER_FINALIZE_ERROR) == 0;
    }

    /**
     * Parse the file using the SAX parser.
     *
     */
    protected void parse(SAXParser parser, DefaultHandler handler, InputSource inputSource)
    {
        // Every failure below becomes a status bit and a log entry, and nothing reaches the
        // caller. SAXNotRecognizedException, SAXNotSupportedException and SAXParseException are
        // subclasses of SAXException, so their catches must stay before its catch.
        try
        {
            XMLReader reader = parser.getXMLReader();
            XMLImportFilterChain filterChain = null;

            try
            {
                filterChain = new XMLImportFilterChain(reader, this.controller);
                // If the filter chain cannot be built or prepared, parsing is skipped entirely and
                // only the error bit is set.
                if (!filterChain.prepare())
                {
                    logger.logMessage(ImpexLogger.LOG_ERROR,
                            "core.impex.XMLImportFilter.InitializationError",
                            filterChain);
                    setExecutionStatus(Status.IMPORT_ERROR);
                    return;
                }
            }
            catch (Exception ex)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.Exception", ex);
                setExecutionStatus(Status.IMPORT_ERROR);
                return;
            }

            // The handlers are attached to the reader the chain returns, which replaces the one
            // taken from the parser. The same handler serves the content, DTD, entity and error
            // callbacks.
            reader = filterChain.getParser();
            reader.setContentHandler(handler);
            reader.setDTDHandler(handler);
            reader.setEntityResolver(handler);
            reader.setErrorHandler(handler);

            try
            {
                // A NumberFormatException is caught here so the filter chain is still finished.
                // Any other exception leaves this block and skips filterChain.finish.
                reader.parse(inputSource);
            }
            catch (NumberFormatException e)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR,
                        "core.impex.SAXParseError", e.getMessage());
                setExecutionStatus(Status.IMPORT_ERROR);
            }

            if (!filterChain.finish())
            {
                logger.logMessage(ImpexLogger.LOG_ERROR,
                        "core.impex.XMLImportFilter.FinalizationError",
                        filterChain);
                setExecutionStatus(Status.IMPORT_ERROR);
            }
        }
        catch (XMLParseInvalidVersionException e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR,
                    "core.impex.IllegalDocumentVersion");
            setExecutionStatus(Status.IMPORT_ERROR);
        }
        catch (XMLParseAbortException e)
        {
            // import abort has been logged by the abortImport method already
            // just log it as info at this point
            logger.logMessage(ImpexLogger.LOG_INFO, "core.impex.ImportAborted",
                    e.getMessage());
            // An abort sets only the aborted bit, not IMPORT_ERROR, so on its own it does not make
            // importFinishedWithError return true.
            setExecutionStatus(Status.IMPORT_ABORTED);
        }
        catch (SAXNotRecognizedException e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.SAXParseError",
                    e.getMessage());
            setExecutionStatus(Status.IMPORT_ERROR);
        }
        catch (SAXNotSupportedException e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.SAXParseError",
                    e.getMessage());
            setExecutionStatus(Status.IMPORT_ERROR);
        }
        catch (SAXParseException e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.SAXParseError",
                    e.getMessage());
            setExecutionStatus(Status.IMPORT_ERROR);
        }
        catch (SAXException e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.SAXParseError",
                    e.getMessage());
            setExecutionStatus(Status.IMPORT_ERROR);
        }
        catch (IOException e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.ParseIOError",
                    e.getMessage());
            setExecutionStatus(Status.IMPORT_ERROR);
        }
        catch (Exception e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.Exception", e);
            setExecutionStatus(Status.IMPORT_ERROR);
        }
    }

    /**
     * Wait for validator threads to finish work.
     *
     * @param validatorSourceQueue
     */
    protected void waitForValidators(List<Thread> validatorThreads, ElementQueue validatorSourceQueue)
    {
        Logger.debug(this, "Wait for validator threads...");
        this.waitForImportThreads(validatorThreads, validatorSourceQueue);
        Logger.debug(this, "Wait for validator threads...Ok!");
    }

    /**
     * Wait for bulker threads to finish work.
     *
     * @param bulkerThreads
     * @param singleBulkerSourceQueue
     * @param bulkerSourceQueue
     */
    protected void waitForBulkers(List<Thread> bulkerThreads, ElementQueue bulkerSourceQueue, ElementQueue singleBulkerSourceQueue)
    {
        Logger.debug(this, "Wait for bulker threads...");
        this.waitForImportThreads(bulkerThreads, bulkerSourceQueue, singleBulkerSourceQueue);
        Logger.debug(this, "Wait for bulker threads...Ok!");
    }

    /**
     * Wait for bulker threads to finish work.
     *
     * @param bulkerThreads
     * @param bulkerSourceQueue
     */
    protected void waitForBulkers(List<Thread> bulkerThreads, ElementQueue bulkerSourceQueue)
    {
        Logger.debug(this, "Wait for bulker threads...");
        this.waitForImportThreads(bulkerThreads, bulkerSourceQueue);
        Logger.debug(this, "Wait for bulker threads...Ok!");
    }

    /**
     * Wait for import threads to finish work.
     *
     * @param threads
     * @param sourceQueues
     */
    private void waitForImportThreads(List<Thread> threads, ElementQueue ... sourceQueues)
    {
        // wait for waiting queue to empty
        for (ElementQueue elementQueue : sourceQueues)
        {
            // Queues are waited on in the order given before any thread is joined.
            this.waitForQueue(elementQueue);
        }

        // in case the queue is empty but a backup of approx 1000 more is being pushed to it,
        // it is possible that the threads return before all elements have been processed, so
        // let's wait for all the threads to be finished as well
        for (int i = 0; i < threads.size(); i++)
        {
            try
            {
                // Joining covers elements a thread already took from a queue that now looks empty.
                // An interrupt ends the loop, so threads after it are not joined.
                threads.get(i).join();
            }
            catch (InterruptedException e)
            {
                // while (true) could be used at this place but how many dead
                // lock checks that would increase throughput?!

                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Waits for the given queue to empty and then finishes it.
     * @param queue the queue to wait for
     */
    private void waitForQueue(ElementQueue queue)
    {
        // while (true) could be used at this place but how many dead
        // lock checks that would increase throughput?!
        while (!queue.isEmpty() && !this.isImportAborted())
        {
            try {
                // Polls once per second, so a wait returns up to a second after the queue empties
                // or the import is aborted.
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                throw new IllegalStateException(e);
            }
        }
        // The queue is finished whether it emptied or the import was aborted.
        queue.finish();
    }

    /**
     * Checks if the import is aborted due to an critical exception
     * thrown in a handler, validator or bulker. This method is used
     * to enable a speed up of XML parsing.
     *
     * @return the importAborted flag
     */
    @Override
    public boolean isImportAborted()
    {
        return (this.importExecutionStatus & Status.IMPORT_ABORTED) != 0;
    }

    /**
     * Aborts the import providing reason information.
     * This method is called to initialize cancel.
     * Sets the importAborted flag to <code>true</code>
     * and logs the reason, if one is given.
     * @param reason information about the reason of aborting the import
     */
    @Override
    public void abortImport(Exception reason)
    {
        // log message and delegate failed exception
        if (reason != null)
        {
            // Only an abort with a reason counts as an error; abortImport(null) sets just the
            // aborted bit.
            setExecutionStatus(Status.IMPORT_ERROR);
            logger.logMessage(ImpexLogger.LOG_ERROR, reason, true);
        }

        // set abortImport flag
        setExecutionStatus(Status.IMPORT_ABORTED);

        // drain all queues to avoid delays in import abort
        Iterator<ElementQueue> it = queues.iterator();
        while (it.hasNext())
        {
            // Only queues made through createElementQueue are in this list and get finished.
            it.next().finish();
        }
    }

    /**
     * Returns <code>true</code> if the import was not finished successfully.
     */
    @Override
    public boolean importFinishedWithError()
    {
        // IMPORT_ABORTED is not part of this check.
        return isImportError() || isFinalizeError() ||
                isHandlerInitError() || isImportInitError();
    }

    /**
     * @return true if initialization of importMgr resources failed
     */
    private boolean isImportInitError()
    {
        return (this.importExecutionStatus & Status.IMPORT_INIT_ERROR) != 0;
    }

    /**
     * @return true if initialization of handlers failed
     */
    private boolean isHandlerInitError()
    {
        return (this.importExecutionStatus & Status.HANDLER_INIT_ERROR) != 0;
    }

    /**
     * @return true if finalizing of handlers failed
     */
    private boolean isFinalizeError()
    {
        return (this.importExecutionStatus & Status.HANDLER_FINALIZE_ERROR) != 0;
    }

    /**
     * @return true if import failed
     */
    private boolean isImportError()
    {
        return (this.importExecutionStatus & Status.IMPORT_ERROR) != 0;
    }

    /**
     * Logs performance data of an import. Writes to level INFO.
     * @param validatorMonitors - a List of ElementQueuePerformanceMonitors of all validator threads
     * @param bulkerMonitors - a List of ElementQueuePerformanceMonitors of all bulker threads
     * @param parserMonitor - a Single ElementQueuePerformanceMonitor of DOM tree parser
     */
    protected void logPerformanceData(List<ElementQueuePerformanceMonitor> validatorMonitors,
            List<ElementQueuePerformanceMonitor> bulkerMonitors,
            ElementQueuePerformanceMonitor parserMonitor)
    {
        ImpexLogger logger = getLogger();
        DecimalFormat format = new DecimalFormat("0.00");
        List<ElementQueuePerformanceMonitor> monitors = new ArrayList<>();
        // Log lines come out parser first, then validators, then bulkers.
        monitors.add(parserMonitor);
        monitors.addAll(validatorMonitors);
        monitors.addAll(bulkerMonitors);
        for (ElementQueuePerformanceMonitor pm : monitors)
        {
            // Monitor times are divided by 1000 and printed with two decimals as seconds, so a
            // runtime of 12340 gives "12.34".
            String runtime = format.format(pm.getRuntime() / 1000.0);
            String waitTime = format.format(pm.getWaitTime() / 1000.0);
            String numElements = String.valueOf(pm.getNumProcessedElements());
            String epersec = format.format(pm.getElementsProcessedPerSecond());
            // Elements per second of time not spent waiting: 5000 elements with runtime 10000 and
            // wait time 2000 give 5000 * 1000 / 8000 = "625.00". The division is in double, so
            // equal runtime and wait time yield Infinity or NaN rather than an exception.
            String effective = format.format(pm.getNumProcessedElements() * 1000L / ((double) pm.getRuntime() - pm.getWaitTime()));

            Logger.debug(this, pm.getName() + ": runtime=" + runtime
                                            + "s; waittime=" + waitTime
                                            + "s; numElements=" + numElements
                                            + "; element / second=" + epersec + "; effictive = " + effective + "s");

            // Only the debug line carries the effective rate. The logged message gets name,
            // runtime, count, rate and wait time, in that order.
            logger.logMessage(ImpexLogger.LOG_INFO,
                              "core.impex.QueuePerformance",
                              pm.getName(),
                              runtime,
                              numElements,
                              epersec,
                              waitTime);

        }
    }

    /**
     * Delivers a SAXParser containing the configured features.
     * @param controller Controller which provides the configuration with features.
     * @param logger ImportLogger used for logging error messages.
     * @return The returned SAXParser
     */
    protected SAXParser createSAXParser(Controller controller, ImpexLogger logger)
    {
        SAXParser parser = null;
        // Defaults come first; configured features are added or replace matching defaults.
        List<?> features = ParserUtils.createDefaultSAXParserFeatures();

        try
        {
            String f = controller.retrieveConfigurationStringValue(
                            "Parser.Features",
                            controller.getPipeletID());

            if (f != null)
            {
                // If parseFeatures throws, addOrReplace is skipped and the defaults are used
                // unchanged after the warning.
                List<?> configuredFeatures = ParserUtils.parseFeatures(f);
                ParserUtils.addOrReplace(features, configuredFeatures);
            }
        }
        catch (IllegalFeatureDefinitionException e)
        {
            logger.logMessage(ImpexLogger.LOG_WARN,
                    "core.impex.IllegalFeatureDefinition", e.getMessage());
        }

        // Every feature in effect is logged, one message each.
        int l = features.size();
        for (int i = 0; i < l; i++)
        {
            logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.SAXParserFeature", features.get(i));
        }

        try
        {
            // Stays null when the parser cannot be created; the error is only logged, so callers
            // must handle a null parser.
            parser = ParserUtils.createSAXParser(features);
        }
        catch (SAXException e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR,
                    "core.impex.ErrorCreatingSAXParser", e.getMessage());
        }
        return parser;
    }

    /**
     * Gets the import application in which the import is processing.
     *
     * @return The import application.
     */
    public Application getApplication()
    {
        return application;
    }

    /**
     * Sets the import application in which the import is processing.
     *
     * @param application The import application.
     */
    public void setApplication(Application application)
    {
        this.application = application;
    }

}
