package com.cyrinor.component.service.internal.service;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBO;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;
import com.cyrinor.component.service.capi.service.ServiceDefinition;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The service configurations of a repository (domain), stored as {@link ServiceConfigurationPO}s.
 * The definition key of a configuration names the global component holding its
 * {@link ServiceDefinition}; the adapter of the definition is created for each active
 * configuration with the configuration and the requested service interface, and gets its members
 * from the object graph.
 */
public class ServiceConfigurationBORepositoryImpl implements ServiceConfigurationBORepository
{
    private final String repositoryID;

    private final BusinessObjectContext context;

    /**
     * @param repositoryID the UUID of the domain holding the service configurations
     * @param context the business object context
     */
    public ServiceConfigurationBORepositoryImpl(String repositoryID, BusinessObjectContext context)
    {
        this.repositoryID = repositoryID;
        this.context = context;
    }

    @Override
    public String getRepositoryID()
    {
        return repositoryID;
    }

    @Override
    public BusinessObjectContext getContext()
    {
        return context;
    }

    @Override
    public <T> Collection<T> getServiceAdapters(Class<T> serviceInterface)
    {
        ServiceConfigurationPOFactory factory = (ServiceConfigurationPOFactory)NamingMgr.getInstance()
                        .lookupFactory(ServiceConfigurationPO.class);
        ComponentMgr componentMgr = NamingMgr.getManager(ComponentMgr.class);
        ObjectGraph objectGraph = NamingMgr.getObjectGraph();
        List<T> adapters = new ArrayList<>();
        for (Object o : factory.getObjectsBySQLWhere("domainID = ?", new Object[] { repositoryID }))
        {
            ServiceConfigurationPO configuration = (ServiceConfigurationPO)o;
            ServiceConfigurationBO bo = new ServiceConfigurationBOImpl(configuration, context);
            String definitionKey = configuration.getServiceDefinitionKeyID();
            Object definition = definitionKey == null ? null : componentMgr.getGlobalComponentInstance(definitionKey);
            if (!bo.isEnabled() || !(definition instanceof ServiceDefinition)
                || !serviceInterface.isAssignableFrom(((ServiceDefinition)definition).getAdapterClass()))
            {
                continue;
            }
            try
            {
                Object adapter = ((ServiceDefinition)definition).getAdapterClass()
                                .getConstructor(ServiceConfigurationBO.class, Class.class).newInstance(bo, serviceInterface);
                if (objectGraph != null)
                {
                    objectGraph.injectMembers(adapter);
                }
                adapters.add(serviceInterface.cast(adapter));
            }
            catch (ReflectiveOperationException | RuntimeException e)
            {
                Logger.error(this, "Cannot create the adapter of service configuration '{}'.", configuration.getName(), e);
            }
        }
        return adapters;
    }
}
