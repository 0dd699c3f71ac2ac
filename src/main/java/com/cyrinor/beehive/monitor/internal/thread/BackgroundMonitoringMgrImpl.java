/*
 * Holds the background monitoring settings and owns at most one MonitorThread that uses them.
 * onInitHook reads the settings from properties with defaults, and onReadyHook, called after it,
 * starts the thread when the enabled property is true. The setters check their input, keep the
 * value, persist it through PropertyMgr and, while a thread exists, forward it to that thread.
 * startMonitoring and stopMonitoring are synchronized and treat a non-null monitorThread as
 * running.
 */
package com.cyrinor.beehive.monitor.internal.thread;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.util.Properties;

import javax.inject.Inject;

/**
 * Allows to start the background monitoring.
 *
 */
public class BackgroundMonitoringMgrImpl implements BackgroundMonitoringMgr
{
    /**
     * Property to control whether background monitoring is enabled or not
     */
    public static final String PROP_ENABLED = "cyrinor.cartridges.monitor.backgroundMonitoring.enabled";

    /**
     * Property to set the number minutes to wait between two execution of the background monitoring pipeline
     */
    public static final String PROP_TIMEOUT = "cyrinor.cartridges.monitor.backgroundMonitoring.timeout";

    /**
     * Property to set the startup delay. This property can be used to specify a number of times, the monitoring is named, before
     * the monitoring pipeline is really executed.
     */
    public static final String PROP_STARTUP_DELAY = "cyrinor.cartridges.monitor.backgroundMonitoring.startupDelay";

    /**
     * Property to set the domain executing the monitoring pipeline.
     */
    public static final String PROP_DOMAIN_NAME = "cyrinor.cartridges.monitor.backgroundMonitoring.domainName";

    /**
     * Property to set the background monitoring pipeline.
     */
    public static final String PROP_PIPELINE_NAME = "cyrinor.cartridges.monitor.backgroundMonitoring.pipelineName";

    /**
     * Property to set the start node of the background monitoring entry point.
     */
    public static final String PROP_START_NODE_NAME = "cyrinor.cartridges.monitor.backgroundMonitoring.startNodeName";

    /**
     * startMonitoring copies these settings into each new MonitorThread; the setters push later
     * changes to domain, pipeline, start node and timeout into the running one.
     */
    private String domainName;
    private String pipelineName;
    private String startNodeName;
    private int timeout;
    /**
     * Number of triggers skipped before the first pipeline run; reset to 0 once the system is
     * ready.
     */
    private int startupDelay;

    private boolean enabled = false;
    private MonitorThread monitorThread = null;

    /**
     * The Domain Manager.
     */
    @Inject
    private DomainMgr domainMgr;

    /**
     * Must run before onReadyHook, since starting the thread uses the fields set here. Any value
     * other than a case-insensitive "true" leaves monitoring disabled.
     */
    public void onInitHook(Properties props)
    {
        // check, whether background monitoring is enbled
        enabled = "true".equalsIgnoreCase(props.getProperty(PROP_ENABLED, "false"));
        try
        {
            String delayStr = props.getProperty(PROP_STARTUP_DELAY, "3");
            // A value such as "abc" makes parseInt throw, so the delay falls back to 3; a parsable
            // negative value is kept as it is.
            startupDelay= Integer.parseInt(delayStr);
        }
        catch (NumberFormatException nfe)
        {
            startupDelay = 3;
        }
        try
        {
            String delayStr = props.getProperty(PROP_TIMEOUT, "1");
            timeout= Integer.parseInt(delayStr);
        }
        catch (NumberFormatException nfe)
        {
            timeout = 1;
        }

        domainName = props.getProperty(PROP_DOMAIN_NAME, "Monitor");
        pipelineName = props.getProperty(PROP_PIPELINE_NAME, "MonitorLog");
        startNodeName = props.getProperty(PROP_START_NODE_NAME, "Start");
    }

    /**
     * The configured delay applies only to the thread started here; zeroing it afterwards means a
     * later startMonitoring, for example after stopMonitoring, passes 0 and the pipeline runs on
     * the first trigger.
     */
    public void onReadyHook()
    {
        if ( enabled )
            startMonitoring();

        startupDelay = 0;
    }

    @Override
    public String getDomainName()
    {
        return domainName;
    }

    @Override
    public String getPipelineName()
    {
        return pipelineName;
    }

    @Override
    public String getStartNodeName()
    {
        return startNodeName;
    }

    @Override
    public int getTimeout()
    {
        return timeout;
    }

    @Override
    public int getStartupDelay()
    {
        return startupDelay;
    }

    @Override
    public void setDomainName(String domainName)
    {
        if ( domainName != null )
        {
            // Surrounding blanks are removed, and a null or blank name is ignored without error.
            domainName = domainName.trim();
            if ( domainName.length() > 0 )
            {
                try
                {
                    // The lookup comes first, so a SystemException from it skips storing and
                    // persisting the name; the error is only logged, not rethrown.
                    Domain domain = domainMgr.getDomainByName(domainName);

                    // only store new domain
                    this.domainName = domainName;
                    // The running thread gets the resolved Domain object rather than the name.
                    PropertyMgr.getInstance().storeProperty(PROP_DOMAIN_NAME,domainName);
                    if ( monitorThread != null )
                        monitorThread.setDomain(domain);
                }
                catch (SystemException re)
                {
                    Logger.log(LogScope.ERROR, "monitor", this, "core.Exception", re);
                }
            }
        }
    }

    @Override
    public void setPipelineName(String pipelineName)
    {
        if ( pipelineName != null )
        {
            pipelineName = pipelineName.trim();
            if ( pipelineName.length() > 0 )
            {
                // Unlike setDomainName, any non-blank name is accepted without a lookup.
                this.pipelineName = pipelineName;
                PropertyMgr.getInstance().storeProperty(PROP_PIPELINE_NAME,pipelineName);

                if ( monitorThread != null )
                    monitorThread.setPipelineName(pipelineName);
            }
        }
    }

    @Override
    public void setStartNodeName(String startNodeName)
    {
        if ( startNodeName != null )
        {
            startNodeName = startNodeName.trim();
            if ( startNodeName.length() > 0 )
            {
                this.startNodeName = startNodeName;
                PropertyMgr.getInstance().storeProperty(PROP_START_NODE_NAME,startNodeName);
                
                if ( monitorThread != null )
                    monitorThread.setStartNodeName(startNodeName);
            }
        }
    }

    @Override
    public void setTimeout(int timeout)
    {
        // Zero is accepted and negative values are ignored; the value is persisted as decimal
        // text.
        if ( timeout >= 0 )
        {
            this.timeout = timeout;
            PropertyMgr.getInstance().storeProperty(PROP_TIMEOUT,""+timeout);

            if ( monitorThread != null )
            {
                monitorThread.setTimeout(timeout);
                monitorThread.setPipelineName(pipelineName);
            }
        }
    }

    @Override
    public void setStartupDelay(int startupDelay)
    {
        if ( startupDelay >= 0 )
        {
            // Only the field and property change; the running thread keeps the delay it was built
            // with, so a new value takes effect at the next startMonitoring.
            this.startupDelay = startupDelay;
            PropertyMgr.getInstance().storeProperty(PROP_STARTUP_DELAY,""+startupDelay);
        }
    }

    @Override
    public synchronized void startMonitoring()
    {
        // A call while a thread exists does nothing. If the domain lookup throws, the error is
        // logged and monitorThread stays null, so monitoring counts as not running and a later
        // call can retry.
        if ( monitorThread == null )
        {
            try
            {
                Domain domain = domainMgr.getDomainByName(domainName);
                monitorThread = new MonitorThread(timeout,startupDelay,domain,pipelineName,startNodeName);
                monitorThread.start();
            }
            catch (SystemException re)
            {
                Logger.log(LogScope.ERROR, "monitor", this, "core.Exception", re);
            }
        }
    }

    @Override
    public synchronized void stopMonitoring()
    {
        if ( monitorThread != null )
        {
            // Clearing the reference lets the next startMonitoring build a fresh thread from the
            // current settings.
            monitorThread.terminate();
            monitorThread = null;
        }
    }

    @Override
    public boolean isMonitoringRunning()
    {
        return (monitorThread != null);
    }
}
