package com.cyrinor.beehive.core.internal.naming;

import com.google.inject.Provider;
import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.rapi.common.Service;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;

import org.slf4j.LoggerFactory;

/**
 * Naming manager that looks up managers, providers, services and factories from the injected bindings.
 */
public class NamingMgrImpl extends NamingMgr
{
    
    /**
     * Values are providers, so an instance is obtained only when a lookup calls get(), not when
     * this manager is injected.
     */
    @Inject
    @Named("Managers")
    private Map<String, Provider<Manager>> managers;
    
    @Inject
    @Named("Providers")
    private Map<String, Provider<com.cyrinor.beehive.core.capi.common.Provider>> providers;
    
    @Inject
    @Named("Services")
    private Map<String, Provider<Service>> services;
    
    /**
     * The engine is resolved on every factory lookup rather than once at injection.
     */
    @Inject
    private javax.inject.Provider<ORMEngine> orm;

    /**
     * Looks up the manager by name.
     * 
     */
    @Override
    @Deprecated
    public Manager lookupManager(String name)
    {
        // Returns null both when no provider is bound under the name and when the bound provider
        // yields null. Both cases are logged at warn level.
        Manager mgr = null;
        javax.inject.Provider<Manager> provider = managers.get(name);
        if (provider != null) 
        {
            mgr = provider.get();
            if (null == mgr)
            {
                // The new Exception is only logged to record the caller's stack trace; nothing is
                // thrown.
                LoggerFactory.getLogger(NamingMgr.class).warn("Failed to lookup manager '" + name 
                                + "'. Provider " + provider + " returned NULL.", new Exception());
            }
        }
        else
        {
            LoggerFactory.getLogger(NamingMgr.class).warn("Failed to lookup manager '" + name 
                            + "'. No provider registered. Currently registered managers: " + 
                            managers.keySet(), new Exception());
        }
        return mgr;
    }
    
    /**
     * Looks up the factory by class name.
     * 
     */
    @Override
    public Factory lookupFactory( String className )
    {
        return (Factory)orm.get().getFactory(className);
    }

    /**
     * Looks up the factory by class object.
     * 
     */
    @Override
    public Factory lookupFactory( Class<?> persistentClass )
    {
        return (Factory)orm.get().getFactory(persistentClass);
    }
    
    
    /**
     * This method looks up the provider instance that is associated with the given name.
     * 
     * @param name   provider name
     * 
     * @return Provider object
     */
    @Override
    public com.cyrinor.beehive.core.capi.common.Provider lookupProvider(String name)
    {
        // Same contract as lookupManager, but both failure cases are logged only at debug level.
        com.cyrinor.beehive.core.capi.common.Provider pdr = null;
        javax.inject.Provider<com.cyrinor.beehive.core.capi.common.Provider> provider = providers.get(name);
        if (provider != null) 
        {
            pdr = provider.get();
            if (null == pdr)
            {
                LoggerFactory.getLogger(NamingMgr.class).debug("Failed to lookup provider '" + name 
                                + "'. Provider " + provider + " returned NULL.", new Exception());
            }
        }
        else
        {
            LoggerFactory.getLogger(NamingMgr.class).debug("Failed to lookup provider '" + name 
                            + "'. No provider registered. Currently registered providers: " + 
                            providers.keySet(), new Exception());
        }
        return pdr;
    }
    
    @Override
    public Set<String> lookupProviderNames()
    {
        // Callers get a read-only view, so bindings cannot be changed through the returned set.
        return Collections.unmodifiableSet(providers.keySet());
    }
    
    @Override
    public Set<String> lookupManagerNames()
    {
        return Collections.unmodifiableSet(managers.keySet());
    }
    
    @Override
    public Set<String> lookupServiceNames()
    {
        return Collections.unmodifiableSet(services.keySet());
    }
    
    /**
     * This method looks up a list of provider instances that implements the standard provider interface.
     * These instances are bound with names (prefixed with the submitted namePrefix).
     * 
     * @param namePrefix   name prefix
     * 
     * @return iterator of the matching providers
     */
    @Override
    public Iterator<com.cyrinor.beehive.core.capi.common.Provider> lookupProviders(String namePrefix)
    {
        return lookupProviders(namePrefix, com.cyrinor.beehive.core.capi.common.Provider.class).iterator();
    }
    
    /**
     * This method looks up a list of provider instances that implements the given provider interface.
     * These instances are bound with names (prefixed with the submitted namePrefix).
     */
    @Override
    public <T extends com.cyrinor.beehive.core.capi.common.Provider> Collection<T> lookupProviders(String namePrefix,
                    Class<T> providerInterface)
    {
        List<T> result = new ArrayList<>();
        // An empty prefix matches every name, and results follow the key order of the injected
        // map. Unlike lookupProvider, a provider that yields null adds a null element. An instance
        // not of providerInterface makes cast throw ClassCastException.
        for (String providerName : providers.keySet()) 
        {
            // check provider
            if (providerName.startsWith(namePrefix)) {
                Object p = providers.get(providerName).get();
                result.add(providerInterface.cast(p));
            }
        }
        return result;
    }

    /**
     * This method looks up the service instance that is associated with the given name.
     * 
     * @param name   service name
     * 
     * @return Service object
     */
    @Override
    public Service lookupService(String name)
    {
        // Unlike the other lookups, a missing service returns null without any log entry.
        Service srv = null;
        javax.inject.Provider<Service> provider = services.get(name);
        if (provider != null)
        {
            srv = provider.get();
        }
        return srv;
    }
    
    /**
     * Sets the object graph instance stored in the parent class, for tests.
     * @param graph the ObjectGraph to inject into this instance.
     */
    public static void setObjectGraphForTest(ObjectGraph graph) {
        // Writes the static field of NamingMgr, so every instance sees the new graph, not just
        // one.
        NamingMgr.objectGraph = graph;
    }
}
