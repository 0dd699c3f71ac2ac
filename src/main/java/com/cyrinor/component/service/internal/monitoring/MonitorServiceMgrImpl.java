/*
 * Each query loads rows through the ServiceConfigurationPO factory, fetched from NamingMgr on
 * every call rather than cached. Domain and definition key narrow the SQL query, while activation
 * status and traffic light are checked in memory on the loaded rows. The traffic-light check
 * builds on getStatistics, which returns an empty list.
 */
package com.cyrinor.component.service.internal.monitoring;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.service.capi.mbean.RequestStatisticMXBean;
import com.cyrinor.component.service.capi.mbean.Statistic.TrafficLight;
import com.cyrinor.component.service.capi.monitoring.MonitorServiceMgr;
import com.cyrinor.component.service.capi.service.ServiceConfiguration;
import com.cyrinor.component.service.internal.mbean.RequestStatistic;
import com.cyrinor.component.service.internal.service.ServiceConfigurationPO;
import com.cyrinor.component.service.internal.service.ServiceConfigurationPOFactory;
import com.cyrinor.component.service.internal.service.ServiceConfigurationPOKey;
import com.cyrinor.component.service.internal.tools.Duration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The service monitoring of the console: the service configurations come from the database. No
 * service of this server records request statistics or registers its interfaces with the monitor,
 * so every service has none, and its traffic light is GRAY.
 */
public class MonitorServiceMgrImpl implements MonitorServiceMgr
{
    /** The activation status of a service configuration that is not switched hard off. */
    public static final String ACTIVE = "active";

    /** The activation status of a service configuration that is switched hard off. */
    public static final String HARD_OFF = "hardoff";

    @Override
    public Collection<Class<?>> getServiceInterfaces(String serviceDefinitionKeyID)
    {
        return Collections.emptyList();
    }

    @Override
    public Collection<RequestStatisticMXBean> getStatistics(Domain domain, String serviceDefinitionKeyID,
                    Class<?> serviceInterface)
    {
        return Collections.emptyList();
    }

    @Override
    public Collection<ServiceConfiguration> getServiceConfigurations(Domain domain, String serviceDefinitionKeyID,
                    String activationStatus, TrafficLight status, Duration period)
    {
        // Starting with "1 = 1" lets each optional condition be added with " AND" without tracking
        // whether it is the first one. With no domain and no key, the query selects every
        // configuration.
        StringBuilder where = new StringBuilder("1 = 1");
        // The bind values are added in the same order as their "?" placeholders are appended,
        // which the query relies on.
        List<Object> args = new ArrayList<>();
        if (domain != null)
        {
            where.append(" AND domainID = ?");
            args.add(domain.getUUID());
        }
        if (serviceDefinitionKeyID != null)
        {
            where.append(" AND serviceDefinitionKeyID = ?");
            args.add(serviceDefinitionKeyID);
        }
        List<ServiceConfiguration> result = new ArrayList<>();
        for (Object object : getFactory().getObjectsBySQLWhere(where.toString(), args.toArray()))
        {
            ServiceConfiguration configuration = (ServiceConfiguration)object;
            // The status is derived from the hard-off flag, so a filter other than ACTIVE or
            // HARD_OFF matches nothing. For example, a hard-off configuration yields "hardoff" and
            // is skipped when the filter is "active".
            if (activationStatus != null && !activationStatus.equals(configuration.isHardOff() ? HARD_OFF : ACTIVE))
            {
                continue;
            }
            if (status != null)
            {
                // Passing null as the interface asks for the statistics of all interfaces. The
                // empty list from getStatistics makes both lookups below return Statistic.EMPTY,
                // so a status other than GRAY leaves the result empty.
                RequestStatistic statistic = new RequestStatistic(getStatistics(domain,
                                configuration.getServiceDefinitionKeyID(), null));
                // Without a period, only the light of the latest request is compared.
                if (status != (period == null ? statistic.getLastRequest() : statistic.getStatistic(period)).getTrafficLight())
                {
                    continue;
                }
            }
            result.add(configuration);
        }
        return result;
    }

    @Override
    public ServiceConfiguration getServiceConfigurationByUUID(String uuid)
    {
        // A null UUID returns null without any lookup.
        return uuid == null ? null : getFactory().getObjectByPrimaryKey(new ServiceConfigurationPOKey(uuid));
    }

    private ServiceConfigurationPOFactory getFactory()
    {
        return (ServiceConfigurationPOFactory)NamingMgr.getInstance().lookupFactory(ServiceConfigurationPO.class);
    }
}
