package com.cyrinor.component.service.capi.mbean;

import com.cyrinor.component.service.internal.tools.Duration;

/**
 * The request statistic of a service, of one of its interfaces or of one server.
 */
public interface RequestStatisticMXBean
{
    /**
     * @return the statistic of the latest request alone
     */
    Statistic getLastRequest();

    /**
     * @param duration the period back from now
     * @return the statistic of the requests made within that period
     */
    Statistic getStatistic(Duration duration);
}
