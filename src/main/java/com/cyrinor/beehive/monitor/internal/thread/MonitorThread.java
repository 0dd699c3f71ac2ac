/*
 * Worker that runs a configured pipeline in a domain for each task it processes, after skipping a
 * set number of tasks at start. The constructor passes Worker a pause converted from minutes to
 * milliseconds and queues one trigger object. run wraps the worker loop with a log appender that
 * processTask marks on every call. Domain, pipeline name and start node can be replaced from
 * outside and are read at the next pipeline run.
 */
package com.cyrinor.beehive.monitor.internal.thread;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.log.ProcessAppender;
import com.cyrinor.beehive.core.capi.log.ProcessTemplateBasedAppender;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.core.internal.environment.Worker;

import java.util.Hashtable;

/**
 * Runs the monitoring.
 *
 */
public class MonitorThread extends Worker
{
    /**
     * Name of the property to set the appender, that is used to log the monitoring data.
     */
    public final static String APPENDER_PROPERTY = "cyrinor.cartridges.monitor.backgroundMonitoring.logAppender";

    private Domain domain = null;
    private String pipelineName = null;
    private String startNodeName = null;

    /**
     * Nothing in this class adds entries, so every pipeline run receives this same empty table as
     * its parameters.
     */
    private final Hashtable<?,?> params = new Hashtable();

    /**
     * Tasks skipped so far; stops growing once it reaches startupDelay.
     */
    private int count = 0;
    private final int startupDelay;
    private ProcessAppender appender;


    /**
     * A timeout of 1 minute becomes 60000 ms and 5 minutes becomes 300000 ms.
     */
    public MonitorThread(int timeout, int startupDelay, Domain domain, String pipelineName, String startNodeName)
    {
        // timeout must be in milli seconds
        super(timeout * 60 * 1000);

        // The hash code suffix gives each instance its own thread name, which also names the
        // temporary request.
        setName("BackgroundMonitoring"+hashCode());

        setDomain(domain);
        setPipelineName(pipelineName);
        setStartNodeName(startNodeName);
        this.startupDelay = startupDelay;

        // only a trigger
        addTask(new Object());
    }

    public void setTimeout(int timeout)
    {
        // timeout must be in milli seconds
        setPause(timeout * 60 * 1000);
    }

    public void setDomain(Domain domain)
    {
        this.domain = domain;
    }
    
    public void setPipelineName(String pipelineName)
    {
        this.pipelineName = pipelineName;
    }

    public void setStartNodeName(String startNodeName)
    {
        this.startNodeName = startNodeName;
    }    
    
    @Override
    public void run()
    {
        String processId = UUIDMgr.getInstance().createUUIDString();
        // Created here on the worker thread, not in the constructor; processTask uses it, so tasks
        // must be processed only inside run. The finally block stops it even when the worker loop
        // throws.
        appender = new ProcessTemplateBasedAppender(APPENDER_PROPERTY, "MonitorLog", processId);
        appender.start();
        try
        {
            super.run();
        }
        finally
        {
            appender.stop();
        }
    }

    protected void processTask(Object task)
    {
        appender.markMDC();
        // With startupDelay 3, the first three calls raise count to 3 and return, and every later
        // call runs the pipeline; a delay of 0 runs it on the first call.
        if ( count >= startupDelay )
        {
            RequestMgr requestMgr = (RequestMgr)NamingMgr.getInstance().lookupManager("RequestMgr");
            AppContext context = null;
            try
            {
                // A temporary request on the domain's default application, and an app context for
                // its locale, are set up before the pipeline executes.
                Application defaultApplication = domain.getDefaultApplication();
                Request request = requestMgr.createTemporaryRequest(defaultApplication, this.getName());
                request.putObject("DomainName","Monitor");
                context = defaultApplication.createAppContext(request.getLocale().getLocaleID());

                PipelineProcessor pp = (PipelineProcessor) NamingMgr.getInstance().lookupManager("PipelineProcessor");
                PipelineResult result = pp.executePipeline(domain, pipelineName, startNodeName, 0, params, true);
                // A pipeline that ends with an exception is only logged, not thrown.
                if ( result.hasFinishedWithException() )
                {
                    Logger.error(this,"Pipeline finished with exception!",result.getException());
                }
            }
            catch ( Exception ex )
            {
                Logger.error(this, "Exception while executing background monitoring pipeline: ", ex);
                // The finally block still runs on this early return, releasing the context if one
                // was created and removing the current request.
                return ;
            }
            finally
            {
                if ( context != null )
                {
                    context.release();
                }
                requestMgr.removeCurrentRequest();
            }

        }
        else
        {
            count++;
        }
    }

}
