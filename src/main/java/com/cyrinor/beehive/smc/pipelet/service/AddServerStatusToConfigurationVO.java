/*
 * Records one server's request statistics on a monitoring overview of a service configuration,
 * keyed by that server's display name. All three dictionary entries are required. The overview
 * object is changed in place and nothing new is put into the dictionary, so later pipeline steps
 * see the added server through that same object.
 */
package com.cyrinor.beehive.smc.pipelet.service;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.smc.capi.services.ServiceConfigurationVOMonitoringOverview;
import com.cyrinor.component.service.capi.mbean.RequestStatisticMXBean;

import java.util.Collection;

/**
 * Add the servers status for an service configuration.
 */
public class AddServerStatusToConfigurationVO extends Pipelet
{

    /**
     * The service configuration
     */
    public static final String DN_SERVICE_CONFIGURATION = "ServiceConfiguration";

    /**
     * The server information
     */
    public static final String DN_SERVER = "Server";

    /**
     * Statistics of each server for one service configuration
     */
    public static final String DN_STATISTICS = "Statistics";

    @Override
    public int execute(PipelineDictionary dict)
    {
        // The cast is unchecked: the entry is taken to hold RequestStatisticMXBean elements, and
        // nothing here verifies the element type.
        Collection<RequestStatisticMXBean> statistics = (Collection<RequestStatisticMXBean>) dict.getRequired(DN_STATISTICS);
        ServiceConfigurationVOMonitoringOverview serviceConfiguration = (ServiceConfigurationVOMonitoringOverview) dict.getRequired(DN_SERVICE_CONFIGURATION);
        ServerInformation server = (ServerInformation)dict.getRequired(DN_SERVER);
        serviceConfiguration.addServerInstance(server.getDisplayName(), statistics);
        return PIPELET_NEXT;
    }
}
