package com.cyrinor.component.service.capi.chain.adapter;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.configuration.capi.common.ConfigurationException;
import com.cyrinor.component.service.capi.chain.envelope.Envelope;
import com.cyrinor.component.service.capi.service.ExecutorService;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBO;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base class of a service adapter with several operations. Each operation has a name and an
 * executor; {@link #invoke(String, Object)} puts the question in an envelope and lets the
 * executor of the operation answer it.
 */
public abstract class MultiOperationAdapter
{
    private final ServiceConfigurationBO serviceConfiguration;

    private final Class<?> serviceInterface;

    private final Map<String, ExecutorService<?, ?>> executors = new ConcurrentHashMap<>();

    /**
     * @param serviceConfiguration the configuration of the service
     * @param serviceInterface the service interface the adapter is requested for
     * @throws ConfigurationException if the adapter cannot work with the configuration
     */
    protected MultiOperationAdapter(ServiceConfigurationBO serviceConfiguration, Class<?> serviceInterface)
        throws ConfigurationException
    {
        if (serviceInterface == null)
        {
            throw new ConfigurationException("No service interface given for " + getClass().getName() + ".");
        }
        this.serviceConfiguration = serviceConfiguration;
        this.serviceInterface = serviceInterface;
    }

    /**
     * @return the configuration of the service
     */
    public ServiceConfigurationBO getServiceConfiguration()
    {
        return serviceConfiguration;
    }

    /**
     * @return the service interface the adapter was requested for
     */
    public Class<?> getServiceInterface()
    {
        return serviceInterface;
    }

    /**
     * @return the settings of the service configuration, <code>null</code> without configuration
     */
    protected Configuration getConfiguration()
    {
        return serviceConfiguration != null ? serviceConfiguration.getConfiguration() : null;
    }

    /**
     * Sets the executor of an operation.
     *
     * @param operation the name of the operation
     * @param executor the executor
     */
    protected void setExecutor(String operation, ExecutorService<?, ?> executor)
    {
        executors.put(operation, executor);
    }

    /**
     * Runs an operation.
     *
     * @param operation the name of the operation
     * @param question the question
     * @return the envelope holding question and answer
     */
    @SuppressWarnings("unchecked")
    protected <Q, A> Envelope<Q, A> invoke(String operation, Q question)
    {
        ExecutorService<Q, A> executor = (ExecutorService<Q, A>)executors.get(operation);
        if (executor == null)
        {
            throw new UnsupportedOperationException("No executor for operation '" + operation + "' in "
                + getClass().getName() + ".");
        }
        Envelope<Q, A> envelope = new Envelope<Q, A>(question);
        executor.invoke(envelope);
        return envelope;
    }
}
