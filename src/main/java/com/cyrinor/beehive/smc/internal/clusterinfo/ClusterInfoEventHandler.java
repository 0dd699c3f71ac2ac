package com.cyrinor.beehive.smc.internal.clusterinfo;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.event.EventHandler;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.core.internal.registration.ServerRegistrationEvent;
import com.cyrinor.beehive.core.internal.registration.ServerRegistrationMgr;

import java.io.IOException;
import java.io.Serializable;

import javax.inject.Inject;

/**
 * Cluster information Event Handler will be triggered by snapshot, threaddump, heapdump, startup and configuration change events.
 * If these events were received from a server and registered property for this server and field exists, pipeline for file 
 * generation will be initiated.
 */
public class ClusterInfoEventHandler implements EventHandler
{
    /**
     * A boolean field, which indicates if a startup event was already received from this sever.
     */
    private boolean runonce = false;
    
    /**
     * The prefix for a snapshot property name.
     */
    private static final String SNAPSHOT_PROPERTY_NAME_PREFIX = "cyrinor.clusterinformation.snapshot.";
    
    /**
     * The prefix for a startup property name.
     */
    private static final String STARTUP_PROPERTY_NAME_PREFIX = "cyrinor.clusterinformation.startup.";
    
    /**
     * The prefix for a threaddump property name.
     */
    private static final String THREADDUMP_PROPERTY_NAME_PREFIX = "cyrinor.clusterinformation.threaddump.";
    
    /**
     * The prefix for a heapdump property name.
     */
    private static final String HEAPDUMP_PROPERTY_NAME_PREFIX = "cyrinor.clusterinformation.heapdump.";
    
    /**
     * Property manager, which manages the configuration properties.
     */
    @Inject
    private PropertyMgr propertyMgr;
    
    /**
     * The pipeline processor provides the interface for pipeline execution.
     */
    @Inject
    private PipelineProcessor pipelineProcessor;
    
    /**
     * The manager for server registration. 
     */
    @Inject
    private ServerRegistrationMgr serverRegistrationMgr;
    
    /**
     * The manager for domains. 
     */
    @Inject
    private DomainMgr domainMgr;
    
    /**
     * Every bound channel arrives here; the event's class, not the channel name, picks the branch.
     * Other event types only cause the app context to be created and released.
     */
    @Override
    public void handleEvent(Serializable event, String channel) throws IOException
    {
        Domain site = this.domainMgr.getDomainByName("SMC");
        ServerInformation localServerInfo = this.serverRegistrationMgr.getLocalServerInfo();
        
        // Without local server info no property key can be built, so the event is dropped before
        // any app context exists that would need releasing.
        if (localServerInfo == null)
        {
            return;
        }
        
        // Property key suffix. Example: host h1, installation inst and display name srv give
        // h1-inst/srv, read as cyrinor.clusterinformation.snapshot.h1-inst/srv.
        String localServerName = localServerInfo.getHostName() + "-" + localServerInfo.getInstallationID() + "/" + localServerInfo.getDisplayName();
        AppContext context = site.getDefaultApplication().createAppContext();

        // The finally block releases the context even when a pipeline call throws.
        try
        {
            if (event instanceof SnapshotEvent)
            {
                Logger.debug(this, "Received event for snapshot generation.");
                
                String property = SNAPSHOT_PROPERTY_NAME_PREFIX + localServerName;
                String snapshotPropertyValue = propertyMgr.getProperty(property);
                
                // Only the exact, case-sensitive value true starts generation; a missing property
                // or any other value ignores the event.
                if (snapshotPropertyValue != null && snapshotPropertyValue.equals("true"))
                {
                    Logger.debug(this, "Performing snapshot generation.");
                    
                    pipelineProcessor.executePipeline(site, "GatherInformation", "CheckSnapshotServer", 0, null, null, true);
                }
            }
            else if (event instanceof ThreaddumpEvent)
            {
                Logger.debug(this, "Received event for threaddump generation.");
                
                String property = THREADDUMP_PROPERTY_NAME_PREFIX + localServerName;
                String threaddumpPropertyValue = propertyMgr.getProperty(property);
                
                if (threaddumpPropertyValue != null && threaddumpPropertyValue.equals("true"))
                {
                    Logger.debug(this, "Performing threaddump generation.");
                    
                    pipelineProcessor.executePipeline(site, "GatherInformation", "CheckThreaddumpServer", 0, null, null, true);
                }
            }
            else if (event instanceof HeapdumpEvent)
            {
                Logger.debug(this, "Received event for heapdump generation.");
                    
                String property = HEAPDUMP_PROPERTY_NAME_PREFIX + localServerName;
                String heapdumpPropertyValue = propertyMgr.getProperty(property);
                
                if (heapdumpPropertyValue != null && heapdumpPropertyValue.equals("true"))
                {
                    Logger.debug(this, "Performing heapdump generation.");
                    
                    pipelineProcessor.executePipeline(site, "GatherInformation", "CheckHeapdumpServer", 0, null, null, true);
                }
            }
            else if(event instanceof ClusterInfoConfigurationChangeEvent)
            {
                // configuration change events are only logged here
                Logger.debug(this, "Received event for cluster info configuration changes.");
            }
            else if(event instanceof ServerRegistrationEvent)
            {
                Logger.debug(this, "Received event for startup info generation.");
                ServerRegistrationEvent serverRegEvent = (ServerRegistrationEvent)event;
    
                // Registration events from other servers are ignored, so each server only produces
                // its own startup info.
                if(localServerInfo.getServerID().equals(serverRegEvent.getServerInfo().getServerID()))
                {
                    String property = STARTUP_PROPERTY_NAME_PREFIX + localServerName;
                    String startupPropertyValue = propertyMgr.getProperty(property);
                    
                    if (startupPropertyValue != null && startupPropertyValue.equals("true"))
                    {
                        // Startup info is generated at most once per handler instance;
                        // ClusterInfoModule binds the handler as a singleton, so repeated
                        // registration events do not repeat it.
                        if (runonce == false)
                        {
                            Logger.debug(this, "Performing startup info generation.");
                            
                            pipelineProcessor.executePipeline(site, "GatherInformation", "CheckStartupServer", 0, null, null, true);
                            // Set only after the pipeline returns; if it throws, the flag stays
                            // false and the next registration event for this server tries again.
                            runonce = true;
                        }
                    }
                }
            }
        }
        finally
        {
            context.release();
        }
    }
}
