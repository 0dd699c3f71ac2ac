/*
 * Sets the hard-off flag of several service configurations to one common value. The UUIDs arrive
 * as an iterator, and each one is resolved through the monitoring service manager. The manager is
 * looked up once in init and kept in a field, so execute depends on init having run first.
 */
package com.cyrinor.beehive.smc.pipelet.service;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.component.service.capi.monitoring.MonitorServiceMgr;
import com.cyrinor.component.service.capi.service.ServiceConfiguration;

import java.util.Iterator;

/**
 * Sets the hard-off status of the given service configurations
 */
public class SetServiceStatusHardOff extends Pipelet
{
    /**
     * The list of service configurations
     */
    public static final String DN_SERVICE_CONFIGURATION_UUIDS = "ServiceConfigurationUUIDs";
    
    /**
     * The new status
     */
    public static final String DN_NEW_STATUS = "newStatus";

    private MonitorServiceMgr monitorServiceMgr;

        
    @Override
    public int execute(PipelineDictionary dict)
    {
        // Boolean.valueOf gives true only for "true" in any letter case; "false", "yes" or any
        // other text gives false.
        Boolean newStatus = Boolean.valueOf((String)dict.getRequired(DN_NEW_STATUS));
        
        @SuppressWarnings("unchecked")
        Iterator<String> serviceConfigurationUUIDs = (Iterator<String>)dict.getRequired(DN_SERVICE_CONFIGURATION_UUIDS);
        
        if (serviceConfigurationUUIDs != null)
        {
        	// The loop consumes the iterator, so any later reader of this entry finds the same
        	// iterator object already exhausted.
        	while (serviceConfigurationUUIDs.hasNext())
            {
                ServiceConfiguration serviceConfig = 
                	monitorServiceMgr.getServiceConfigurationByUUID(serviceConfigurationUUIDs.next());
                serviceConfig.setHardOff(newStatus);
            }
        }
        
        return PIPELET_NEXT;
    }
    
    @Override
    public void init() throws PipelineInitializationException
    {
        super.init();
       
        monitorServiceMgr = NamingMgr.getManager(MonitorServiceMgr.class);
    }
}
