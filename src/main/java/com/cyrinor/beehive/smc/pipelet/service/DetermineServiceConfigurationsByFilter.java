/*
 * Looks up service configurations for monitoring, narrowed by optional entries for domain, service
 * definition key, activation status, traffic-light status and duration. Each filter that is
 * present is converted to the type the monitoring manager expects, and absent ones stay null. All
 * filters go together into one manager query. The results are wrapped in overview objects, those
 * flagged as deleted are dropped, and the rest are stored under ServiceConfigurationVOs.
 */
package com.cyrinor.beehive.smc.pipelet.service;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.smc.capi.services.ServiceConfigurationVOMonitoringOverview;
import com.cyrinor.component.service.capi.mbean.Statistic.TrafficLight;
import com.cyrinor.component.service.capi.monitoring.MonitorServiceMgr;
import com.cyrinor.component.service.capi.service.ServiceConfiguration;
import com.cyrinor.component.service.internal.tools.Duration;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Determines the service configurations matching the given filter
 */
public class DetermineServiceConfigurationsByFilter extends Pipelet
{
    /**
     * The list of matching services
     */
    public static final String DN_SERVICE_CONFIGURATION_VOS = "ServiceConfigurationVOs";

    /**
     * The DomainID
     */
    public static final String DN_DOMAIN_ID = "DomainID";

    /**
     * The service definition key
     */
    public static final String DN_SERVICE_DEFINITION_KEY = "ServiceDefinitionKey";

    /**
     * ActivationStatus
     */
    public static final String DN_ACTIVATION_STATUS = "ActivationStatus";

    /**
     * ServiceStatus
     */
    public static final String DN_SERVICE_STATUS = "serviceStatus";

    /**
     * The duration
     */
    public static final String DN_DURATION = "Duration";

    /**
     * The list of server registrations.
     * @deprecated no longer used
     */
    @Deprecated
    public static final String DN_SERVER_REGISTRATIONS = "ServerRegistrations";

    /**
     * @deprecated no longer used
     */
    @Deprecated
    public static final String DN_TARGET_SERVER_FILTER = "TargetServerFilter";

    @Override
    public int execute(PipelineDictionary dict)
    {
        String duration = (String)dict.getOptional(DN_DURATION);
        String serviceStatus = (String)dict.getOptional(DN_SERVICE_STATUS);
        String activationStatus = (String)dict.getOptional(DN_ACTIVATION_STATUS);
        String serviceDefinitionKey = (String)dict.getOptional(DN_SERVICE_DEFINITION_KEY);
        String domainID = (String)dict.getOptional(DN_DOMAIN_ID);
        
        MonitorServiceMgr monitorServiceMgr = NamingMgr.getManager(MonitorServiceMgr.class);
    	
        Collection<ServiceConfigurationVOMonitoringOverview> serviceVOs = new ArrayList<>();
                
        // Stays null when no DomainID is given, so the query receives no domain.
        Domain domain = null;
        if (domainID != null)
        {
        	DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        	// The domain manager is fetched only when a DomainID entry exists, and only for this
        	// lookup of the domain by UUID.
        	domain = domainMgr.getDomainByUUID(domainID);
        }
        
        // determine status
        TrafficLight status = null;
        // Maps the status keyword to a traffic light: "errors" to YELLOW, "ok" to GREEN,
        // "exceptions" to RED and "notused" to GRAY. Matching is case-sensitive, so "OK" or any
        // other word leaves status null, the same as when serviceStatus is absent.
        if (serviceStatus != null)
        {
        	if ("errors".equals(serviceStatus))
        	{
        		status = TrafficLight.YELLOW;
        	}
        	else if ("ok".equals(serviceStatus))
        	{
        		status = TrafficLight.GREEN;
        	}
        	else if ("exceptions".equals(serviceStatus))
        	{
        		status = TrafficLight.RED;
        	}
        	else if ("notused".equals(serviceStatus))
        	{
        		status = TrafficLight.GRAY;
        	}
        }
        
        // calculate duration
        Duration period = null;
        if (duration != null)
        {
        	// The Duration constructor parses the raw string; this code only checks whether the
        	// entry is present.
        	period = new Duration(duration);
        }
        
        // read all service config beans matching the parameters
        Collection<ServiceConfiguration> serviceConfigs = monitorServiceMgr.getServiceConfigurations(domain, serviceDefinitionKey, activationStatus, status, 
        		period);
        
        for (ServiceConfiguration serviceConfig : serviceConfigs)
        {
            // The object is wrapped before the filter because the deleted flag is read from the
            // overview object.
            ServiceConfigurationVOMonitoringOverview service = new ServiceConfigurationVOMonitoringOverview(serviceConfig);
            
            // only services that are not marked as 'deleted' have to be returned
            if (!service.isDeleted())
            {
            	serviceVOs.add(service);
            }
        }

        // The list is put into the dictionary even when empty, so the entry is always present
        // after this pipelet runs.
        dict.put(DN_SERVICE_CONFIGURATION_VOS, serviceVOs);

        return PIPELET_NEXT;
    }
}
