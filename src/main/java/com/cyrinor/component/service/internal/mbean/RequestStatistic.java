package com.cyrinor.component.service.internal.mbean;

import com.cyrinor.component.service.capi.mbean.RequestStatisticMXBean;
import com.cyrinor.component.service.capi.mbean.Statistic;
import com.cyrinor.component.service.internal.tools.Duration;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The request statistic made of several others, for example those of all servers running a
 * service: the counts are added up, and the latest request is the latest one of them all.
 */
public class RequestStatistic implements RequestStatisticMXBean
{
    private final Collection<RequestStatisticMXBean> statistics;

    /**
     * @param statistics the statistics to add up; null counts as none
     */
    public RequestStatistic(Collection<RequestStatisticMXBean> statistics)
    {
        this.statistics = statistics == null ? new ArrayList<RequestStatisticMXBean>()
                        : new ArrayList<RequestStatisticMXBean>(statistics);
    }

    @Override
    public Statistic getLastRequest()
    {
        Statistic last = Statistic.EMPTY;
        for (RequestStatisticMXBean statistic : statistics)
        {
            Statistic candidate = statistic.getLastRequest();
            if (candidate != null && candidate.getLastRequestDate() != null
                && (last.getLastRequestDate() == null || candidate.getLastRequestDate().after(last.getLastRequestDate())))
            {
                last = candidate;
            }
        }
        return last;
    }

    @Override
    public Statistic getStatistic(Duration duration)
    {
        Statistic sum = Statistic.EMPTY;
        for (RequestStatisticMXBean statistic : statistics)
        {
            Statistic part = statistic.getStatistic(duration);
            if (part != null)
            {
                sum = sum.add(part);
            }
        }
        return sum;
    }
}
