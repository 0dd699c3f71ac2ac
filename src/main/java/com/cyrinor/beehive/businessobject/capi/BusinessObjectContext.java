package com.cyrinor.beehive.businessobject.capi;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * User-specific context for a business object.
 */
public class BusinessObjectContext
{
    /**
     * Name which is used to register this object in an {@link ObjectGraph}.
     */
    public static final String NAME = "BOContext";

    private final ObjectGraph objectGraph;
    private final BusinessObjectEngine engine;
    private final Configuration configuration;
    private final BusinessObjectExtensionFactoryRegistry extensionFactories;
    /**
     * Never null: the constructor substitutes an empty map.
     */
    private final Map<String, Object> variables;

    /**
     * There is one cache per concrete business object class. The outer lock guards only this map;
     * each InstanceCache guards its own entries with its own lock.
     */
    private final Map<Class<? extends BusinessObject>, InstanceCache> instanceCache = new HashMap<>();
    private final ReentrantReadWriteLock instanceCacheLock = new ReentrantReadWriteLock();

    /**
     * @param extensionFactories
     *            the registered extension factories
     */
    public BusinessObjectContext(
        List<BusinessObjectExtensionFactory<?>> extensionFactories)
    {
        // With this constructor, engine, object graph and configuration are null. Business objects
        // need an object graph to read their configuration.
        this(null, extensionFactories, null, null);
    }

    /**
     * @param engine
     *            the business object engine
     * @param objectGraph
     *            the object graph
     * @param configuration
     *            the configuration
     * @param extensionFactories
     *            the registered extension factories
     */
    public BusinessObjectContext(BusinessObjectEngine engine,
        List<BusinessObjectExtensionFactory<?>> extensionFactories,
        ObjectGraph objectGraph, Configuration configuration)
    {
        this(engine, extensionFactories, objectGraph, configuration, null);
    }

    /**
     * @param engine
     *            the business object engine
     * @param objectGraph
     *            the object graph
     * @param configuration
     *            the configuration
     * @param extensionFactories
     *            the registered extension factories
     * @param variables
     *            map holding named variables
     */
    public BusinessObjectContext(BusinessObjectEngine engine,
        List<BusinessObjectExtensionFactory<?>> extensionFactories,
        ObjectGraph objectGraph, Configuration configuration,
        Map<String, Object> variables)
    {
        this(engine, new BusinessObjectExtensionFactoryRegistry(
            extensionFactories), objectGraph, configuration, variables);
    }

    /**
     * @param engine
     *            the business object engine
     * @param extensionFactoryRegistry
     *            the registry of extension factories
     * @param objectGraph
     *            the object graph
     * @param configuration
     *            the configuration
     * @param variables
     *            map holding named variables
     */
    public BusinessObjectContext(BusinessObjectEngine engine,
        BusinessObjectExtensionFactoryRegistry extensionFactoryRegistry,
        ObjectGraph objectGraph, Configuration configuration,
        Map<String, Object> variables)
    {
        super();
        this.engine = engine;
        this.objectGraph = objectGraph;
        this.configuration = configuration;
        // A null map is replaced, so getVariable can always be called and returns null for unknown
        // names.
        this.variables = variables != null ? variables : new HashMap<String, Object>();
        this.extensionFactories = extensionFactoryRegistry;
    }

    /**
     * Returns the business object engine
     */
    public BusinessObjectEngine getEngine()
    {
        return engine;
    }

    /**
     * Returns the object graph
     */
    public ObjectGraph getObjectGraph()
    {
        return objectGraph;
    }

    /**
     * Adds a {@link BusinessObjectExtensionFactory} that will be used to create
     * business object extensions.
     * 
     * @param factory
     *            the factory that will be added
     */
    public void addExtensionFactory(BusinessObjectExtensionFactory<?> factory)
    {
        extensionFactories.addExtensionFactory(factory);
    }

    /**
     * Returns a list of all registered {@link BusinessObjectExtensionFactory}
     * instances.
     * 
     * @return factories the factory list
     */
    public List<BusinessObjectExtensionFactory<?>> getExtensionFactories()
    {
        return extensionFactories.getExtensionFactories();
    }

    /**
     * Returns a list of {@link BusinessObjectExtensionFactory} instances that
     * extend a type like or derived from the type provided.
     * 
     * @param extendedType
     *            the class for which the factories have to be searched
     * @return the list of factories
     */
    public List<BusinessObjectExtensionFactory<?>> getExtensionFactories(
        Class<?> extendedType)
    {
        return extensionFactories.getExtensionFactories(extendedType);
    }

    /**
     * Returns a list of {@link BusinessObjectExtensionFactory} instances that
     * extend a type like or derived from the type provided with the given
     * unique extension id.
     * 
     * @param extendedType
     *            the class for which the factories have to be searched
     * @param extensionID
     *            the extension id
     * @return the list of factories
     */
    public List<BusinessObjectExtensionFactory<?>> getExtensionFactories(
        Class<?> extendedType, String extensionID)
    {
        return extensionFactories.getExtensionFactories(extendedType,
            extensionID);
    }

    /**
     * Returns a list of {@link BusinessObjectExtensionFactory} instances that
     * extend a type like or derived from the type provided with the given type
     * of extension.
     * 
     * @param extendedType
     *            the class for which the factories have to be searched
     * @param extensionType
     *            the extension type class
     * @return the list of factories
     */
    public List<BusinessObjectExtensionFactory<?>> getExtensionFactories(
        Class<?> extendedType, Class<?> extensionType)
    {
        return extensionFactories.getExtensionFactories(extendedType,
            extensionType);
    }

    /**
     * Returns the variable of the given name from the variables.
     * @param name the name of the variable to return
     * @param <T> the type of the variable to return
     */
    @SuppressWarnings("unchecked")
    public <T> T getVariable(final String name)
    {
        return (T)variables.get(name);
    }

    /**
     * Returns the instance of a business object object from a cache.
     * 
     * @param key
     *            unique key
     * @param type
     *            cached object type
     * @param <B>
     *            type of the object
     * @return the instance if object is found in cache, otherwise returns null;
     */
    public <B extends BusinessObject> B getCachedInstance(Object key, Class<B> type)
    {
        B bo = null;
        // The read lock covers only the map lookup; the per-class cache is read under its own
        // lock.
        instanceCacheLock.readLock().lock();
        InstanceCache instances = instanceCache.get(type);
        instanceCacheLock.readLock().unlock();
        if (instances != null)
        {
            // Returns null if no cache exists yet for this exact class or the key is absent. The
            // same key under different classes names different entries.
            bo = instances.getCachedInstance(key);
        }
        return bo;
    }

    /**
     * Stores the instance of a business object object in a cache
     * @param key unique key
     * @param bo instance of a business object object
     */
    public void setCachedInstance(Object key, BusinessObject bo)
    {
        // Entries are keyed by the runtime class of bo. getCachedInstance must pass that exact
        // class; a supertype finds nothing.
        Class<? extends BusinessObject> type = bo.getClass();
        instanceCacheLock.readLock().lock();
        InstanceCache instances = instanceCache.get(type);
        instanceCacheLock.readLock().unlock();
        if (instances == null)
        {
            // Check again under the write lock. Another thread may have created the cache after
            // the read lock was released, and a second put would replace that cache and drop its
            // entries.
            instanceCacheLock.writeLock().lock();
            instances = instanceCache.get(type);
            if (null == instances)
            {
                instances = new InstanceCache();
                instanceCache.put(type, instances);
            }
            instanceCacheLock.writeLock().unlock();
        }
        instances.setCachedInstance(key, bo);
    }

    /**
     * Removes cached instance from a cache.
     * 
     * @param key
     *            unique key
     * @param bo
     *            instance of a business object object
     */
    public void removeCachedInstance(Object key, BusinessObject bo)
    {
        Class<? extends BusinessObject> type = bo.getClass();
        instanceCacheLock.readLock().lock();
        InstanceCache instances = instanceCache.get(type);
        instanceCacheLock.readLock().unlock();
        if (instances != null)
        {
            // Only the key is removed; bo serves only to select the per-class cache.
            instances.removeCachedInstance(key);
        }
    }

    /**
     * Returns the application configuration
     * 
     * @return application configuration
     */
    public Configuration getConfiguration()
    {
        return this.configuration;
    }

    /**
     * Structure to store cached instances of certain class.
     */
    class InstanceCache
    {
        /**
         * At most 500 entries per business object class.
         */
        private final int MAX_CACHE_SIZE = 500;

        private final ReentrantReadWriteLock instanceLock = new ReentrantReadWriteLock();
        private Map<Object, BusinessObject> instances = null;

        InstanceCache()
        {
            // An insertion-ordered map evicts the oldest inserted entry, not the least recently
            // read one. Re-putting an existing key keeps its position. Example: the 501st distinct
            // key evicts the first key put.
            this.instances = new LinkedHashMap<Object, BusinessObject>()
            {
                private static final long serialVersionUID = 1L;

                @Override
                protected boolean removeEldestEntry(Map.Entry<Object, BusinessObject> eldest)
                {
                    // Checked after each put. Returning true drops the eldest entry, so the size
                    // never exceeds 500.
                    return size() > MAX_CACHE_SIZE; 
                 }
            };
        }

        @SuppressWarnings("unchecked")
        public <C extends BusinessObject> C getCachedInstance(Object key)
        {
            C instance = null;
            // A get on an insertion-ordered LinkedHashMap does not reorder it, so the read lock
            // suffices. An access-ordered map would need the write lock here.
            instanceLock.readLock().lock();
            instance = (C)instances.get(key);
            instanceLock.readLock().unlock();
            return instance;
        }

        @SuppressWarnings("unchecked")
        public <C extends BusinessObject> C removeCachedInstance(Object key)
        {
            C instance = null;
            instanceLock.writeLock().lock();
            instance = (C)instances.remove(key);
            instanceLock.writeLock().unlock();            
            return instance;
        }
        
        @SuppressWarnings("unchecked")
        public <C extends BusinessObject> C setCachedInstance(Object key, BusinessObject value)
        {
            C instance = null;
            instanceLock.writeLock().lock();
            // Returns the instance previously stored under the key, or null.
            instance = (C)instances.put(key, value);
            instanceLock.writeLock().unlock();
            return instance;
        }
        
    }
}
