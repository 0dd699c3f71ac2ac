/*
 * Writes one export document to a single output stream: a header template, then the byte chunks
 * produced by several ExportTask workers that share one iterator, then a footer template. The
 * calling thread renders the header, submits numberOfThreads tasks to a fixed pool and then drains
 * a shared queue, writing each chunk to the stream, so only that thread writes to it. A counting
 * latch puts a sentinel on the queue once every worker has counted down, which ends the drain
 * loop. The setters must be called before call(), and failures are mostly handed back as the
 * result instead of thrown.
 */
package com.cyrinor.beehive.core.internal.impex;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.ExportTaskEventListener;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;
import com.cyrinor.beehive.core.internal.template.ISMLTemplateContextFactory;
import com.cyrinor.beehive.core.internal.template.TemplateExecutionConfig;
import com.cyrinor.beehive.foundation.util.ResettableIterator;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

import javax.servlet.ServletException;

public class MultiThreadedExportTaskImpl implements Callable<Exception>
{
    /**
     * Queue sentinel compared by reference in writeChunksToOutput, so only this exact instance
     * ends the drain loop, even if some other empty array is queued.
     */
    private static final byte[] THREADS_FINISHED = new byte[0];

    private PipelineDictionary dict;
    private OutputStream outputStream;
    private Iterator<?> exportIterator;
    private TemplateIdentifier template;

    private TemplateIdentifier headerTemplate;
    private TemplateIdentifier footerTemplate;
    private TemplateMgr templateMgr;
    private int batchSize;
    private boolean copyDictionary;
    private int numberOfThreads;

    /**
     * A copy-on-write list lets listeners be added or removed while worker threads iterate over
     * it; the same list instance is handed to every ExportTask.
     */
    private List<ExportTaskEventListener> exportTaskEventListeners;

    public MultiThreadedExportTaskImpl(PipelineDictionary dict, OutputStream outputStream, Iterator<?> exportIterator, TemplateIdentifier template,
                    TemplateIdentifier headerTemplate, TemplateIdentifier footerTemplate, TemplateMgr templateMgr)
    {
        this.dict = dict;
        this.outputStream = outputStream;
        this.exportIterator = exportIterator;
        this.template = template;
        this.headerTemplate = headerTemplate;
        this.footerTemplate = footerTemplate;
        this.templateMgr = templateMgr;
        this.exportTaskEventListeners = new CopyOnWriteArrayList<>();
    }

    public void addExportTaskEventListener(ExportTaskEventListener listener)
    {
        Objects.requireNonNull(listener, "The listener cannot be null!");
        this.exportTaskEventListeners.add(listener);
    }

    public void removeExportTaskEventListener(ExportTaskEventListener listener)
    {
        Objects.requireNonNull(listener, "The listener cannot be null!");
        this.exportTaskEventListeners.remove(listener);
    }

    @Override
    public Exception call() throws Exception
    {
        // Read on the calling thread before any worker starts; its execution application is passed
        // to each ExportTask, and the header and footer use its servlet request.
        Request request = Request.getCurrent();
        Exception failure = null;
        BlockingQueue<byte[]> chunks = new LinkedBlockingQueue<>();

        // Unwraps repeatedly until the result is no longer a ResettableIterator; that single
        // iterator is then shared by all workers.
        while (exportIterator instanceof ResettableIterator)
        {
            exportIterator = ((ResettableIterator) exportIterator).toSequence();
        }

        ExecutorService exportService = null;

        try
        {
            // numberOfThreads defaults to 0, and newFixedThreadPool rejects values below 1 with
            // IllegalArgumentException, which the catch block below returns as the result.
            exportService = Executors.newFixedThreadPool(numberOfThreads);
            // The header is written before any worker is submitted, so it always precedes the
            // exported chunks in the stream.
            writeExportTemplateHeader(headerTemplate, outputStream);
            List<Future<Exception>> exportFutures = new ArrayList<>(numberOfThreads);
            // Each worker is expected to count down once, and the count down that reaches 0
            // enqueues THREADS_FINISHED. Making the override synchronized turns decrement and
            // check into one step, so two workers finishing together cannot both observe 0 and
            // enqueue two sentinels.
            CountDownLatch stopSignal = new CountDownLatch(numberOfThreads)
                {
                    @Override
                    public synchronized void countDown()
                    {
                        super.countDown();
                        if (getCount() == 0)
                        {
                            try
                            {
                                // The queue is unbounded, so put does not wait for free space.
                                chunks.put(THREADS_FINISHED);
                            }
                            catch (InterruptedException e)
                            {
                                Logger.debug(this, "Thread got interrupted during cleanup.", e);
                            }
                        }
                    }
                };
            for (int i = 0; i < numberOfThreads; i++)
            {
                // Workers receive the pipeline dictionary only when copyDictionary is set;
                // otherwise they get null.
                exportFutures.add(exportService.submit(new ExportTask(template, exportIterator, chunks, batchSize, request.getExecutionApplication(),
                                copyDictionary ? dict : null, stopSignal, exportTaskEventListeners)));
            }
            // Blocks until the sentinel arrives or a write or interrupt fails.
            failure = writeChunksToOutput(outputStream, chunks);
            if (failure != null)
            {
                // Interrupts the workers, then waits on the latch until every worker has counted
                // down, so no worker is still producing when the failure is returned.
                exportService.shutdownNow();
                stopSignal.await(); // synchronization barrier
                return failure;
            }

            // Runs only after all chunks were written, so the footer always comes last; it reuses
            // the template context set up for the header.
            writeExportTemplateFooter(footerTemplate, outputStream);
            outputStream.flush();

            // Every worker has counted down by now, but a task may not have returned yet; get
            // blocks until it does, and the first non-null worker exception in submission order
            // becomes the result.
            for (Future<Exception> f : exportFutures)
            {
                if (f.get() != null)
                {
                    return f.get();
                }
            }
        }
        catch (Exception e)
        {
            // failure is already set here only when the await above was interrupted; the original
            // write failure is then kept and returned after the finally block.
            if (failure == null)
            {
                return e;
            }
        }
        finally
        {
            // Runs on every path, including success, so pool threads do not outlive the call.
            if (exportService != null)
            {
                exportService.shutdownNow();
            }
        }
        return failure;
    }

    /**
     * Iterates over the queue from which the worker threads put the exported data and outputs it into the output stream.
     * 
     * @param out
     * @param chunks
     * @return {@code null} if everything went well, an {@code Exception} otherwise.
     */
    private Exception writeChunksToOutput(OutputStream out, BlockingQueue<byte[]> chunks)
    {
        while (true)
        {
            try
            {
                // take blocks until a worker queues a chunk; chunks are written in the order
                // taken, which depends on how the workers are scheduled.
                byte[] chunk = chunks.take();
                if (chunk == THREADS_FINISHED)
                {
                    return null;
                }
                out.write(chunk);
            }
            catch (InterruptedException e)
            {
                return e;
            }
            catch (IOException e)
            {
                return e;
            }
        }
    }

    private void writeExportTemplateHeader(TemplateIdentifier headerTemplate, OutputStream outputStream)
                    throws IOException, SystemException, ServletException
    {
        // Changes the passed identifier itself to the impex language; a null header template fails
        // here with a NullPointerException that call() returns.
        headerTemplate.setLanguage("impex");
        ServletRequest headerRequest = Request.getCurrent().getServletRequest();
        // The response wraps the export stream, so the template output lands in it ahead of every
        // chunk.
        ServletResponse headerResponse = new ServletResponse(outputStream);
        headerResponse.setDefaultContentType("text/xml");
        // Manually initialize the ISMLTemplateContext, which is used while executing the header-template.
        initializeTemplateContext(headerRequest, headerResponse);
        templateMgr.executeTemplate(headerTemplate, headerRequest, headerResponse, new TemplateExecutionConfig(false, null));
    }

    private void writeExportTemplateFooter(TemplateIdentifier footerTemplate, OutputStream outputStream)
                    throws SystemException, ServletException, IOException
    {
        // No template context is initialized here; call() runs the footer only after the header,
        // which already did that.
        footerTemplate.setLanguage("impex");
        ServletResponse footerResponse = new ServletResponse(outputStream);
        footerResponse.setDefaultContentType("text/xml");
        templateMgr.executeTemplate(footerTemplate, Request.getCurrent().getServletRequest(), footerResponse, new TemplateExecutionConfig(false, null));
    }

    /**
     * Initializes a ISMLTemplateContext within the given AppContext.
     * 
     * @param servletRequest
     * @param servletResponse
     */
    private static void initializeTemplateContext(ServletRequest servletRequest, ServletResponse servletResponse)
    {
        AppContext appContext = AppContextUtil.getCurrentAppContext();
        // A context is created only when none is registered under CurrentTemplateContext; the
        // factory is taken from the app context and the value returned by create is not kept here.
        if (appContext.getVariable("CurrentTemplateContext") == null)
        {
            ISMLTemplateContextFactory tcf = (ISMLTemplateContextFactory) appContext.getVariable("ISMLTemplateContextFactory");
            tcf.create(appContext, servletRequest, servletResponse, servletRequest.getServletContext());
        }
    }

    public void setBatchSize(int batchSize)
    {
        // Passed unchanged to every ExportTask.
        this.batchSize = batchSize;
    }

    public void setCopyDictionary(boolean copyDictionary)
    {
        this.copyDictionary = copyDictionary;
    }

    public void setNumberOfThreads(int numberOfThreads)
    {
        // Must be at least 1 before call(), since it sizes both the pool and the latch.
        this.numberOfThreads = numberOfThreads;
    }
}
