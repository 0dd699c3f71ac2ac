package com.cyrinor.component.service.capi.monitoring;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.component.service.capi.mbean.RequestStatisticMXBean;
import com.cyrinor.component.service.capi.mbean.Statistic.TrafficLight;
import com.cyrinor.component.service.capi.service.ServiceConfiguration;
import com.cyrinor.component.service.internal.tools.Duration;

import java.util.Collection;

/**
 * Manager of the service monitoring: finds the service configurations and the request statistics
 * of the services.
 */
public interface MonitorServiceMgr extends Manager
{
    /**
     * The name the manager is registered under.
     */
    public static final String REGISTRY_NAME = "MonitorServiceMgr";

    /**
     * @param serviceDefinitionKeyID the key of a service definition
     * @return the interfaces offered by services of that definition
     */
    Collection<Class<?>> getServiceInterfaces(String serviceDefinitionKeyID);

    /**
     * @param domain the domain of the service configurations, null for all domains
     * @param serviceDefinitionKeyID the key of a service definition
     * @param serviceInterface one interface of the service, null for all of them
     * @return the request statistics of the services of that definition in that domain
     */
    Collection<RequestStatisticMXBean> getStatistics(Domain domain, String serviceDefinitionKeyID,
                    Class<?> serviceInterface);

    /**
     * Finds service configurations. Every argument may be null, which means it does not restrict
     * the result.
     *
     * @param domain the domain of the configurations
     * @param serviceDefinitionKeyID the key of their service definition
     * @param activationStatus their activation status
     * @param status the traffic light of their requests within the period
     * @param period the period the traffic light is computed for; the latest request if null
     * @return the matching service configurations
     */
    Collection<ServiceConfiguration> getServiceConfigurations(Domain domain, String serviceDefinitionKeyID,
                    String activationStatus, TrafficLight status, Duration period);

    /**
     * @param uuid the UUID of a service configuration
     * @return the service configuration, null if there is none of that UUID
     */
    ServiceConfiguration getServiceConfigurationByUUID(String uuid);
}
