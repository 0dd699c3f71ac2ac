/*
 * Fetches one service configuration by its UUID from the monitoring service manager and publishes
 * it, wrapped in a monitoring overview object, under the Service entry. The manager is looked up
 * once in init and kept in a field, so init must run before execute.
 */
package com.cyrinor.beehive.smc.pipelet.service;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.smc.capi.services.ServiceConfigurationVOMonitoringOverview;
import com.cyrinor.component.service.capi.monitoring.MonitorServiceMgr;
import com.cyrinor.component.service.capi.service.ServiceConfiguration;

/**
 * Retrieve a service from the service manager
 */
public class GetServiceConfigurationVOByUUID extends Pipelet
{
    
    /**
     * The UUID of the service configuration
     */
    public static final String DN_CONFIGURATION_UUID = "configurationUUID";
    
    /**
     * The service configuration VO
     */
    public static final String DN_SERVICE = "Service";

    /**
     * Assigned in init and null until then.
     */
    private MonitorServiceMgr monitorServiceMgr;

    @Override
    public int execute(PipelineDictionary dict)
    {
        // Read as optional and passed to the manager unchanged; this pipelet adds no handling of
        // its own for an absent value.
        String configurationUUID = (String)dict.getOptional(DN_CONFIGURATION_UUID);

        ServiceConfiguration serviceConfig = monitorServiceMgr.getServiceConfigurationByUUID(configurationUUID);
        ServiceConfigurationVOMonitoringOverview service = new ServiceConfigurationVOMonitoringOverview(serviceConfig);
        dict.put(DN_SERVICE, service);

        return PIPELET_NEXT;
    }
    
    @Override
    public void init() throws PipelineInitializationException
    {
        super.init();
       
        monitorServiceMgr = NamingMgr.getManager(MonitorServiceMgr.class);
    }
}
