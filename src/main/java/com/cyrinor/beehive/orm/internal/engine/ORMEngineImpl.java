package com.cyrinor.beehive.orm.internal.engine;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.cyrinor.beehive.orm.capi.cache.CacheManager;
import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.common.PersistenceManager;
import com.cyrinor.beehive.orm.capi.deployment.DeploymentManager;
import com.cyrinor.beehive.orm.capi.description.DescriptionManager;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.engine.ORMEngineListener;
import com.cyrinor.beehive.orm.capi.engine.ORMObjectVisibilityVerifier;
import com.cyrinor.beehive.orm.capi.jdbc.JDBCManager;
import com.cyrinor.beehive.orm.capi.mapping.MappingManager;
import com.cyrinor.beehive.orm.capi.monitoring.MonitoringManager;
import com.cyrinor.beehive.orm.capi.query.QueryManager;
import com.cyrinor.beehive.orm.capi.query.SQLManager;
import com.cyrinor.beehive.orm.capi.synchronization.SynchronizationManager;
import com.cyrinor.beehive.orm.capi.transaction.TransactionManager;
import com.cyrinor.beehive.orm.internal.cache.CacheManagerInternal;
import com.cyrinor.beehive.orm.internal.common.PersistenceManagerInternal;
import com.cyrinor.beehive.orm.internal.deployment.DeploymentManagerInternal;
import com.cyrinor.beehive.orm.internal.description.DescriptionManagerInternal;
import com.cyrinor.beehive.orm.internal.jdbc.JDBCManagerInternal;
import com.cyrinor.beehive.orm.internal.mapping.MappingManagerInternal;
import com.cyrinor.beehive.orm.internal.modules.ORMModule;
import com.cyrinor.beehive.orm.internal.monitoring.MonitoringManagerInternal;
import com.cyrinor.beehive.orm.internal.query.QueryManagerInternal;
import com.cyrinor.beehive.orm.internal.query.SQLManagerInternal;
import com.cyrinor.beehive.orm.internal.state.StateManagerInternal;
import com.cyrinor.beehive.orm.internal.synchronization.SynchronizationManagerInternal;
import com.cyrinor.beehive.orm.internal.transaction.TransactionManagerInternal;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.inject.Inject;

/**
 * It is the persistence routing engine. This engine is the base for all persistence related tasks. This
 * manager is the main manager for persistent tasks. This main manger is used for creating a new instance of
 * a persistent object.
 */
public class ORMEngineImpl extends ORMEngine
{
    @Inject
    private CacheManagerInternal cacheManager;
    @Inject
    private DeploymentManagerInternal deploymentManager;
    @Inject
    private DescriptionManagerInternal descriptionManager;
    @Inject
    private MappingManagerInternal mappingManager;
    @Inject
    private MonitoringManagerInternal monitoringManager;
    @Inject
    private StateManagerInternal stateManager;
    @Inject
    private JDBCManagerInternal jdbcManager;
    @Inject
    private QueryManagerInternal queryManager;
    @Inject
    private SQLManagerInternal sqlManager;
    @Inject
    private PersistenceManagerInternal persistenceManager;
    @Inject
    private SynchronizationManagerInternal synchronizationManager;
    @Inject
    private TransactionManagerInternal transactionManager;

    private final Map<String, ORMObjectFactory> factories = new HashMap<String, ORMObjectFactory>();

    private Properties properties;

    /**
     * Registration order is kept, and a listener registered twice is held once, so it is notified
     * once per event.
     */
    private final Set<ORMEngineListener> listeners = new LinkedHashSet<ORMEngineListener>();

    /**
     * The default visibility verifier treats every found object as visible. Field injection
     * replaces it when the injector supplies a verifier.
     */
    @Inject
    private ORMObjectVisibilityVerifier visibilityVerifier = new ORMObjectVisibilityVerifier()
    {
        @Override
        public boolean isVisible(final ORMObject foundObject)
        {
            return true;
        }
    };

    /**
     * This method is the initialization method. It must be called to initialize the persistence manager.
     */
    @Override
    public void init(Properties properties)
    {
        // Without explicit properties, orm.properties is loaded from the class loader of this
        // class. If the resource is missing, an ORMException is thrown and nothing is initialized.
        if (properties == null)
        {
            try
            {
                properties = new Properties();
                ClassLoader cl = getClass().getClassLoader();
                InputStream in = cl.getResourceAsStream("orm.properties");
                if (in == null)
                {
                    throw new ORMException("Resource 'orm.properties' not found in classpath.");
                }
                properties.load(in);
                in.close();
            }
            catch (IOException io)
            {
                // The IOException is passed on wrapped in an ORMException.
                throw new ORMException(io);
            }

        }
        // Stored before any manager init so managers can read settings through getProperty during
        // their own init.
        this.properties = properties;

        // managers were not injected from outside, so inject them here
        if (null == this.mappingManager)
        {
            Injector injector = Guice.createInjector(new ORMModule());
            injector.injectMembers(this);
        }

        // Managers are initialized in a fixed order, each receiving this engine. start and stop
        // use the same order, so stop does not run in reverse.
        this.mappingManager.init(this);
        this.descriptionManager.init(this);
        this.deploymentManager.init(this);
        this.monitoringManager.init(this);
        this.transactionManager.init(this);
        this.cacheManager.init(this);
        this.stateManager.init(this);
        this.jdbcManager.init(this);
        this.queryManager.init(this);
        this.sqlManager.init(this);
        this.persistenceManager.init(this);
        this.synchronizationManager.init(this);
    }

    /**
     * This method starts all created managers.
     */
    @Override
    public void start()
    {
        // Pre-start listeners run in registration order before any manager starts. Post-start
        // listeners run only after all managers have started. A listener must not register or
        // unregister listeners from a callback, because the set is being iterated.
        for (ORMEngineListener listener : listeners)
        {
            listener.onPreStartEngine(this);
        }

        this.mappingManager.start();
        this.descriptionManager.start();
        this.deploymentManager.start();
        this.monitoringManager.start();
        this.transactionManager.start();
        this.cacheManager.start();
        this.stateManager.start();
        this.jdbcManager.start();
        this.queryManager.start();
        this.sqlManager.start();
        this.persistenceManager.start();
        this.synchronizationManager.start();

        for (ORMEngineListener listener : listeners)
        {
            listener.onPostStartEngine(this);
        }
    }

    /**
     * This method terminates all created managers.
     */
    @Override
    public void stop()
    {
        // Pre-stop listeners run before any manager stops. Post-stop listeners run after the last
        // one has stopped.
        for (ORMEngineListener listener : listeners)
        {
            listener.onPreStopEngine(this);
        }

        this.mappingManager.stop();
        this.descriptionManager.stop();
        this.deploymentManager.stop();
        this.monitoringManager.stop();
        this.transactionManager.stop();
        this.cacheManager.stop();
        this.stateManager.stop();
        this.jdbcManager.stop();
        this.queryManager.stop();
        this.sqlManager.stop();
        this.persistenceManager.stop();
        this.synchronizationManager.stop();

        for (ORMEngineListener listener : listeners)
        {
            listener.onPostStopEngine(this);
        }
    }

    /**
     * This method returns the appropriate property value for given name.
     * 
     * @param name Name of the property, which shall be gotten a value.
     * @return The appropriate property value or null, if this property is not set. @ see
     *         java.util.Properties#getProperty(String)
     */
    @Override
    public String getProperty(String name)
    {
        // Requires init to have run. Before that the properties are null and this call throws a
        // NullPointerException.
        return getProperties().getProperty(name);
    }

    /**
     * This method returns the appropriate property value for given name. If it is not found the default
     * value will be returned.
     * 
     * @param name Name of the property, which shall be gotten a value.
     * @param defaultValue The default value, if the name is not found.
     * @return The appropriate property value or the default if, this property is not set. @ see
     *         java.util.Properties#getProperty(String, String)
     */
    @Override
    public String getProperty(String name, String defaultValue)
    {
        return getProperties().getProperty(name, defaultValue);
    }

    /**
     * This method returns a set of properties which are configured in the configuration file for the
     * persistence layer.
     * 
     * @return A set of properties.
     */
    @Override
    public Properties getProperties()
    {
        return this.properties;
    }

    /**
     * This method returns the corresponding state manager of this engine.
     * 
     * @return The corresponding state manger.
     */
    public StateManagerInternal getStateManagerInternal()
    {
        return this.stateManager;
    }

    /**
     * This method returns the corresponding SQL manager of this engine
     * 
     * @return The corresponding SQL manger.
     */
    @Override
    public SQLManager getSQLManager()
    {
        return getSQLManagerInternal();
    }

    /**
     * Returns the same instance as getSQLManager, typed for internal use. The other Internal
     * getters follow the same pattern.
     */
    public SQLManagerInternal getSQLManagerInternal()
    {
        return this.sqlManager;
    }

    /**
     * This method adds a factory for a specific class.
     * 
     * @param clazz The class which is created by the factory.
     * @param factory The factory for the given class,
     */
    public void addPersistentObjectFactory(final Class<ORMObject> clazz, final ORMObjectFactory factory)
    {
        // Keyed by fully qualified class name. Registering again for the same name replaces the
        // earlier factory, and classes from different class loaders with equal names share one
        // entry.
        this.factories.put(clazz.getName(), factory);
    }

    /**
     * This method returns the factory for the given class.
     * 
     * @param clazz For which the factory is searched.
     * @return The factory or <em>null</em> if no factory is found.
     */
    @Override
    public ORMObjectFactory getFactory(Class<?> clazz)
    {
        // Looks up by the class name, so this gives the same result as
        // getFactory(clazz.getName()).
        return this.factories.get(clazz.getName());
    }

    /**
     * This method returns the factory for the given class.
     * 
     * @param className For which the factory is searched.
     * @return The factory or <em>null</em> if no factory is found.
     */
    @Override
    public ORMObjectFactory getFactory(String className)
    {
        return this.factories.get(className);
    }

    /**
     * This method returns the corresponding cache manager of this engine.
     * 
     * @return The corresponding cache manger.
     */
    @Override
    public CacheManager getCacheManager()
    {
        return getCacheManagerInternal();
    }

    public CacheManagerInternal getCacheManagerInternal()
    {
        return this.cacheManager;
    }

    /**
     * This method returns the corresponding deployment manager for this engine.
     * 
     * @return The corresponding deployment manger.
     */
    @Override
    public DeploymentManager getDeploymentManager()
    {
        return getDeploymentManagerInternal();
    }

    public DeploymentManagerInternal getDeploymentManagerInternal()
    {
        return this.deploymentManager;
    }

    /**
     * This method returns the corresponding description manager for this engine.
     * 
     * @return The corresponding description manger.
     */
    @Override
    public DescriptionManager getDescriptionManager()
    {
        return getDescriptionManagerInternal();
    }

    public DescriptionManagerInternal getDescriptionManagerInternal()
    {
        return this.descriptionManager;
    }

    /**
     * This method returns the corresponding JDBC manager for this engine.
     * 
     * @return The corresponding JDBC manger.
     */
    @Override
    public JDBCManager getJDBCManager()
    {
        return getJDBCManagerInternal();
    }

    public JDBCManagerInternal getJDBCManagerInternal()
    {
        return this.jdbcManager;
    }

    /**
     * This method returns the corresponding mapping manager for this engine.
     * 
     * @return The corresponding mapping manger.
     */
    @Override
    public MappingManager getMappingManager()
    {
        return getMappingManagerInternal();
    }

    public MappingManagerInternal getMappingManagerInternal()
    {
        return this.mappingManager;
    }

    /**
     * This method returns the corresponding monitoring manager for this engine.
     * 
     * @return The corresponding monitoring manger.
     */
    @Override
    public MonitoringManager getMonitoringManager()
    {
        return getMonitoringManagerInternal();
    }

    public MonitoringManagerInternal getMonitoringManagerInternal()
    {
        return this.monitoringManager;
    }

    /**
     * This method returns the corresponding query manager for this engine.
     * 
     * @return The corresponding query manger.
     */
    @Override
    public QueryManager getQueryManager()
    {
        return getQueryManagerInternal();
    }

    public QueryManagerInternal getQueryManagerInternal()
    {
        return this.queryManager;
    }

    /**
     * This method returns the corresponding persistence manager for this engine.
     * 
     * @return The corresponding persistence manger.
     */
    @Override
    public PersistenceManager getPersistenceManager()
    {
        return getPersistenceManagerInternal();
    }

    public PersistenceManagerInternal getPersistenceManagerInternal()
    {
        return this.persistenceManager;
    }

    /**
     * This method returns the corresponding synchronization manager for this engine.
     * 
     * @return The corresponding synchronization manger.
     */
    @Override
    public SynchronizationManager getSynchronizationManager()
    {
        return getSynchronizationManagerInternal();
    }

    public SynchronizationManagerInternal getSynchronizationManagerInternal()
    {
        return this.synchronizationManager;
    }

    /**
     * This method returns the corresponding transaction manager for this engine.
     * 
     * @return The corresponding transaction manger.
     */
    @Override
    public TransactionManager getTransactionManager()
    {
        return getTransactionManagerInternal();
    }

    public TransactionManagerInternal getTransactionManagerInternal()
    {
        return this.transactionManager;
    }

    /**
     * This method register one listener to ORM engine
     * 
     * @param listener
     */
    @Override
    public void registerORMEngineListener(ORMEngineListener listener)
    {
        // Adding a listener that is already registered has no effect.
        listeners.add(listener);
    }

    /**
     * This method unregister a listener to ORM engine if it is registered.
     * 
     * @param listener
     */
    @Override
    public void unregisterORMEngineListener(ORMEngineListener listener)
    {
        // Unknown listeners are ignored.
        listeners.remove(listener);
    }

    @Override
    public ORMObjectVisibilityVerifier getVisibilityVerifier()
    {
        // Unless injection supplied another verifier, this returns the default one, which accepts
        // every object.
        return this.visibilityVerifier;
    }
}
