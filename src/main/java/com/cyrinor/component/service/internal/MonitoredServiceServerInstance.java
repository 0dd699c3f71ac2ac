package com.cyrinor.component.service.internal;

import com.cyrinor.component.service.capi.mbean.RequestStatisticMXBean;

/**
 * One server running a service, with the request statistic of the service on that server.
 */
public class MonitoredServiceServerInstance
{
    private final String name;
    private final RequestStatisticMXBean statistics;

    /**
     * @param name the display name of the server
     * @param statistics the request statistic of the service on that server
     */
    public MonitoredServiceServerInstance(String name, RequestStatisticMXBean statistics)
    {
        this.name = name;
        this.statistics = statistics;
    }

    public String getName()
    {
        return name;
    }

    public RequestStatisticMXBean getStatistics()
    {
        return statistics;
    }
}
