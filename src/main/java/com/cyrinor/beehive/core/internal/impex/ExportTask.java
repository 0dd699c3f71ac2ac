package com.cyrinor.beehive.core.internal.impex;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.impex.ExportTaskEvent;
import com.cyrinor.beehive.core.capi.impex.ExportTaskEventListener;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.core.internal.template.TemplateExecutionConfig;
import com.cyrinor.beehive.core.pipelet.impex.Export;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import javax.servlet.ServletException;

/**
 * Implementation of a specific exportable data structure task.
 *
 */
public class ExportTask implements Callable<Exception>
{
    private TemplateIdentifier template;
    private Iterator<?> objects;
    private BlockingQueue<byte[]> sink;
    private int batchSize;
    private Application application;
    private PipelineDictionary callerDictionary;
    private CountDownLatch stopSignal;
    private List<ExportTaskEventListener> exportTaskEventListeners;

    /**
     * Creates a new instance of this class inquiring with the specified information.
     *
     * @param template the template rendering each batch
     * @param objects the shared iterator of objects to export
     * @param sink the queue receiving the rendered batches
     * @param batchSize the maximum number of objects per batch
     * @param application the application to run the task in
     * @param callerDictionary the dictionary whose values are passed to the template, may be null
     * @param stopSignal the latch counted down when the task ends
     * @param exportTaskEventListeners the listeners informed about progress, may be null
     */
    public ExportTask(TemplateIdentifier template, Iterator<?> objects, BlockingQueue<byte[]> sink, int batchSize, Application application, 
                        PipelineDictionary callerDictionary, CountDownLatch stopSignal, List<ExportTaskEventListener> exportTaskEventListeners)
    {
        this.template = template;
        this.objects = objects;
        this.sink = sink;
        this.batchSize = batchSize;
        this.application = application;
        this.callerDictionary = callerDictionary;
        this.stopSignal = stopSignal;
        this.exportTaskEventListeners = exportTaskEventListeners;
    }

    /**
     * Main method of the task.
     *
     * @see java.util.concurrent.Callable#call()
     */
    @Override
    public Exception call()
    {
        // Several tasks may share one iterator and one sink; each pulls batches until the iterator
        // is empty. Failures from rendering or queueing are returned, not thrown; null means every
        // batch taken was delivered.
        RequestMgr requestMgr = NamingMgr.getManager(RequestMgr.class); 
        TemplateMgr templateMgr = NamingMgr.getManager(TemplateMgr.class);  
        ORMMgr ormMgr = NamingMgr.getManager(ORMMgr.class);              
    
        // Try-with-resources closes the application context on every exit path.
        try(ApplicationContext context = application.forceApplicationContext()) 
        {            
            // create the temporary request used for all batches
            Request request = requestMgr.createTemporaryRequest(application, UUIDMgr.getInstance().createUUIDString());
            request.setTemplateDirectory("impex");
            Export.initializeTemplateContext(request.getServletRequest(), new ServletResponse());
            // define execution options
            TemplateExecutionConfig templateExecutionConfig = new TemplateExecutionConfig(false, null);
            while (true) 
            {                
                // get iterator snapshot
                List<Object> batch = new ArrayList<>(batchSize);
                // All tasks sharing the iterator must lock on the iterator itself, so that hasNext
                // and next stay paired and no object lands in two batches.
                synchronized (objects) 
                {
                    // A batchSize of 0 leaves the batch empty and ends the task at once; a
                    // negative one already makes the ArrayList constructor throw.
                    for (int currentElementCount = 0; objects.hasNext() && currentElementCount < batchSize; currentElementCount++)
                    {
                        batch.add(objects.next());
                    }
                }
                // process or return
                if (batch.isEmpty()) 
                {
                    return null;
                }                
                PipelineDictionary dict = request.getPipelineDictionary();
                // Cleared per batch so values from the previous batch, including the old Objects
                // iterator, never reach the next rendering.
                dict.clear();
                if(callerDictionary != null)
                {
                    // Caller dictionary and form values are copied in again for each batch, after
                    // the clear above.
                    Hashtable<String, Object> table = new Hashtable<String, Object>();
                    callerDictionary.addDictValuesToHashtable(table);
                    dict.addDictValues(table);

                    table.clear();
                    callerDictionary.addFormValuesToHashtable(table);
                    dict.addFormValues(table);
                }
                dict.put("MultiThreadingEnabled", Boolean.TRUE);
                dict.put("Objects", batch.iterator());
                // template execution
                try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream())
                {
                    ServletResponse servletResponse = new ServletResponse(outputStream);
                    servletResponse.setDefaultContentType("text/xml");
                    templateMgr.executeTemplate(template, request.getServletRequest(), servletResponse, templateExecutionConfig);
                    outputStream.flush();
                    // put blocks while the queue is full, which paces the renderers to the
                    // consumer; an interrupt there is returned like any other failure.
                    sink.put(outputStream.toByteArray());
                } 
                catch (IOException | ServletException | InterruptedException e) 
                {
                    return e;
                } 
                // update progress information
                if (exportTaskEventListeners != null)
                {
                    if (exportTaskEventListeners.size() > 0)
                    {
                        // Listeners run only after the batch is in the sink, and receive a
                        // read-only view of it.
                        ExportTaskEvent ev = new ExportTaskEvent(Collections.unmodifiableList(batch));
                        for(ExportTaskEventListener evTaskListener : exportTaskEventListeners) 
                        {
                            evTaskListener.exportTaskProgress(ev);
                        }
                    }
                }
            }
        } 
        finally 
        {
            // clean up 
            stopSignal.countDown();
            // Runs after the latch has been counted down, which happens on every exit including
            // unchecked exceptions, so a thread awaiting all tasks is never left waiting; the
            // temporary request and ORM resources are released afterwards.
            requestMgr.removeCurrentRequest();
            ormMgr.closeCurrentResources();
        }
    }
}
