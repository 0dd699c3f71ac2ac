package com.cyrinor.beehive.core.capi.configuration;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.Collections;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * Allows access to configuration of external services (incl. server address and service port)
 */
public interface ExternalConfigurationMgr
{
    /**
     * Resolved from the object graph on every call; nothing is cached in this interface.
     */
    static ExternalConfigurationMgr getInstance()
    {
        return NamingMgr.getObjectGraph().getInstance(ExternalConfigurationMgr.class);
    }

    /**
     * The server configuration of this server instance
     *
     * @return server configuration; never null.
     */
    ExternalServiceConfiguration getInstanceConfiguration();

    /**
     * Looks up external service configurations identified by serviceName
     *
     * @param serviceName and identifier to the service
     * @return configurations of servers providing this service
     */
    Collection<ExternalServiceConfiguration> getExternalServiceConfigurations(String serviceName);

    /**
     * Same as {@link #getExternalServiceConfigurations(String)} but guarantees to return an non-null collection.
     *
     * @param serviceName and identifier to the service
     * @return configurations of servers providing this service; may be an empty collection; never null.
     */
    default Collection<ExternalServiceConfiguration> safeGetExternalServiceConfigurations(String serviceName)
    {
        Collection<ExternalServiceConfiguration> configurations = getExternalServiceConfigurations(serviceName);
        // A null result is mapped to an immutable empty list, so the default methods below can
        // stream without null checks.
        return null != configurations ? configurations : Collections.emptyList();
    }

    /**
     * Discovers the configuration of an external service identified by serviceName.
     *
     * @param serviceName identifier to the service
     * @return the URI of one availabel instance of this service
     */
    default URI getExternalServiceURI(String serviceName)
    {
        // findAny gives no ordering guarantee: any configuration with a non-null URI may be
        // picked. Returns null when there is none.
        Optional<URI> url = safeGetExternalServiceConfigurations(serviceName).stream().map(c -> c.getURI()).filter(u -> null != u).findAny();
        return url.orElse(null);
    }

    /**
     * Like above, but collects all available service URIs by notifying an update consumer.
     *
     * @param serviceName identifier to the service
     * @param urls consumer callback
     */
    default void visitExternalServiceURIs(String serviceName, Consumer<URI> urls)
    {
        // A null consumer is silently ignored; entries whose URI is null are skipped.
        if(null != urls)
        {
            safeGetExternalServiceConfigurations(serviceName).stream().map(c -> c.getURI()).filter(u -> null != u).forEach(urls);
        }
    }

    /**
     * Knows only this server. Because no external services are returned, getExternalServiceURI
     * always yields null and visitExternalServiceURIs calls nothing.
     */
    class ExternalConfigurationMgrImpl implements ExternalConfigurationMgr
    {

        @Override
        public ExternalServiceConfiguration getInstanceConfiguration()
        {
            return new ExternalServiceConfiguration()
            {
                @Override
                public String getName()
                {
                    return ServerEnvironment.getInstance().getServerName();
                }

                @Override
                public URI getURI()
                {
                    try
                    {
                        return new URI("http://" + ServerEnvironment.getInstance().getHost() + ":" + ServerEnvironment.getInstance().getPort());
                    }
                    catch (URISyntaxException e)
                    {
                        // Logs the error and returns null instead of throwing, which getURI
                        // permits.
                        Logger.error(this, "Could not compute URL of this service {0}", ServerEnvironment.getInstance().getHost());
                        return null;
                    }
                }
            };
        }

        @Override
        public Collection<ExternalServiceConfiguration> getExternalServiceConfigurations(String serviceName)
        {
            // no external services are known to this implementation
            return Collections.emptyList();
        }
    }
}
