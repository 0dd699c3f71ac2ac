package com.cyrinor.beehive.core.internal.impex;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ElementQueue;
import com.cyrinor.beehive.core.capi.impex.ImportMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.internal.impex.monitor.performance.ElementQueuePerformanceMonitor;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.util.Map;

import org.slf4j.MDC;

/**
 * This class represents the abstract base implementation for a thread which is responsible to
 * import elements from an element queue. This can be done by supplying a concrete processing
 * implementation of the <CODE>handleElement</CODE> method (template method pattern).
 * Every ImportThread instance has the reference to the responsible
 * <CODE>ElementQueue</CODE> instance, which collects all the imported XML elements. This
 * queue will be used for querying new XML elements to process.
 * To handle critical exception thrown in handlers therer is a reference to an importMgr.
 * The importMgr is capable to abort the entire import.
 * <P>
 * The main work of this class is implemented in the run() method which is (as usual) the
 * entry point when this thread is started. The implementation specifies the main loop to consume
 * XML elements from the responsible element queue. This will be terminated if the responsible
 * element queue sends the end of queue marker (normaly this is a request for termination),
 * if the import has been aborted, or after an critical exception thrown while processing XML elements.
 * </P>
 *
 * @see com.cyrinor.beehive.core.capi.impex.Element
 * @see com.cyrinor.beehive.core.capi.impex.ElementQueue
 *
 */
public abstract class ImportThread extends Thread
{
    /** Element queue this thread gets its objects from. */
    protected ElementQueue sourceQueue;
    /** Element queue to drain this thread right before termination. */
    protected ElementQueue drainQueue;
    /** Exception which occured while processing an element. */
    protected Throwable unhandledException;
    /** Optional performance monitor object */
    protected ElementQueuePerformanceMonitor performanceMonitor;
    /** Flag which indicates performance logging */
    protected boolean monitor = false;
    /** The importMgr of this import */
    protected ImportMgr importMgr;

    /** the application to import into */
    protected Application application;

    /** performance manager reference */
    protected PerformanceMgr performanceMgr = NamingMgr.getManager(PerformanceMgr.class);


    /**
     * MDC map used to provide well defined (i.e. copied) MDC context information
     * to the MDC framework.
     */
    private Map<String, String> contextMap = null;
    /**
     * Constructor.
     *
     * @param importMgr - Import manager to signal abort in case of critical exceptions
     * @param sourceQueue - The <CODE>ElementQueue</CODE> providing the XML input elements
     * @param drainQueue - The <CODE>ElementQueue</CODE> to drain this thread from right before termination
     * @param application the application of this import
     */
    public ImportThread(ImportMgr importMgr, ElementQueue sourceQueue, ElementQueue drainQueue, Application application)
    {
        super();
        this.sourceQueue = sourceQueue;
        this.drainQueue = drainQueue;
    	this.importMgr = importMgr;
        this.application = application;

        // The creating thread's MDC is copied here so log lines from run carry the same context.
        // It stays null when the creator had none.
        contextMap = MDC.getCopyOfContextMap();
    }

    /**
     * Returns <code>true</code> if an unhandled exception occured while
     * processing.
     * @return <code>true</code> if an unhandled exception occured while
     * processing.
     */
    public boolean finishedWithException()
    {
        return unhandledException != null;
    }

    /**
     * Returns the exception which caused an unhandled exception while processing.
     * @return the {@link Exception} which occoured while processing.
     */
    public Throwable getException()
    {
        return unhandledException;
    }

    /**
     * Set an <code>ElementQueuePerformanceMonitor</code> to this thread.
     * This is an optional feature and currently only used for import
     * performance debugging.
     * This method must be called before <code>start()</code> is called.
     * To disable monitoring set the null monitor to this thread.
     *
     * @param m - the monitor to be set to this thread. Set to <code>null</code> if monitoring
     * shall be disabled.
     */
    public void setPerformanceMonitor(ElementQueuePerformanceMonitor m)
    {
        performanceMonitor = m;
        // These are plain fields read by run, so set them before start.
        monitor = (m != null ? true : false);
    }

    /**
     * This implementation loops over the source <CODE>ElementQueue</CODE> waiting for new instances of
     * <CODE>Element</CODE>. Whenever a new XML element is queried by this thread, it will
     * be processed using the <CODE>handleElement</CODE> method.
     * If one of the following cases applies, the main run loop will be terminated:
     * <UL>
     *   <LI>The <CODE>ElementQueue</CODE> has provided a <CODE>null</CODE> element to this thread.
     *   <LI>The import has been aborted.
     *   <LI>An <CODE>Exception</CODE> or an <CODE>Error</CODE> occured while processing an XML element.
     * </UL>
     * An unexpected exception terminates the import and aborts all collaborators.
     * Finally the current transaction is committed and the current resources are closed.
     */
    @Override
    public void run()
    {
        if (contextMap != null)
        {
            // Only set when a copy was taken; otherwise the thread keeps its own MDC.
            MDC.setContextMap(contextMap);
        }
        // The application context is held for the whole loop and closed on exit, including after
        // an exception.
        try (ApplicationContext applicationContext = application.forceApplicationContext())
        {
            if (importMgr.getController().isLazyLoadingSuppressed())
            {
                // Suppression applies per connection, so it has to be done inside this thread.
                NamingMgr.getManager(ORMMgr.class).getORMEngine().getQueryManager()
                    .suppressLazyLoadingForCurrentConnection();
            }
            if (monitor)
            {
                performanceMonitor.start();
            }

            while (true)
            {
                // Checks if the import is aborted due to an critical exception
                // thrown in a handler, validator or bulker or due to a cancel request.
                if (importMgr.isImportAborted())
                {
                    // Abort is checked only before each pop, so an element already taken is still
                    // handled.
                    break;
                }

                if (monitor)
                {
                    performanceMonitor.startPop();
                }
                Element element = sourceQueue.pop();

                if (monitor)
                {
                    performanceMonitor.stopPop();
                }

                if (element == null)
                {
                    // end of queue reached
                    if (monitor)
                    {
                        // The monitor is stopped only when the queue ends normally, not when the
                        // loop exits by abort or exception.
                        performanceMonitor.stop();
                    }
                    break;
                }

                if (monitor)
                {
                    performanceMonitor.incrementElements();
                }
                handleElement(element);
            }
        }
        catch (Exception e)
        {
            // catch exception which may have occurred while processing the element
            // We catch this here to make sure, that the ImportMgr is notified about
            // the error. Otherwise, there is a chance, that the run-method is prematurely
            // terminated because UncaughtExceptionHandler is not set and there won't
            // be a terminating signal to the ImportMgr.
            unhandledException = e;
            // Passing the exception makes abortImport set the error bit as well as the aborted
            // bit.
            importMgr.abortImport(e);
        }
        catch (Throwable e)
        {
            // catch any exception
            unhandledException = e;
            Logger.error(this, "[core] Exception", e);
            // Throwables that are not Exceptions are logged here and abort without a reason, so
            // only the aborted bit is set.
            importMgr.abortImport(null);
        }
        finally
        {

            // Runs after success, abort and failure alike.
            ORMMgr ormmgr = (ORMMgr) NamingMgr.getInstance().lookupManager("ORMMgr");

            try
            {
                Transaction transaction = ormmgr.getORMEngine().getTransactionManager().getCurrentTransaction();
                if (transaction.isActive())
                {
                    // Whatever the thread's current transaction holds is committed, also when the
                    // loop ended by an exception.
                    transaction.commit();
                }
            }
            catch (Exception ex)
            {
                // A commit failure replaces any exception recorded earlier.
                unhandledException = ex;
                Logger.error(this, "Error committing transaction!", ex);
                importMgr.abortImport(ex);
            }
            finally
            {
            	// Resources are closed even when the commit fails.
            	ormmgr.closeCurrentResources();
            }
            Logger.debug(ImportThread.this, "{} has been finished!", ImportThread.this.getName());
        }
    }


    /**
     * This method allows the concrete subclasses to provide implementation for the processing logic
     * of the imported XML element. This is a template method.
     */
    protected abstract void handleElement(Element element);

    /**
     * Override this method to provide additional finishing actions. The default
     * implementation does nothing.
     */
    public void finish()
    {
    }
}
