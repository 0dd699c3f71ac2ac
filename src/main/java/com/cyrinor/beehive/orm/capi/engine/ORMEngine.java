package com.cyrinor.beehive.orm.capi.engine;

import com.cyrinor.beehive.orm.capi.cache.CacheManager;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.common.PersistenceManager;
import com.cyrinor.beehive.orm.capi.deployment.DeploymentManager;
import com.cyrinor.beehive.orm.capi.description.DescriptionManager;
import com.cyrinor.beehive.orm.capi.jdbc.JDBCManager;
import com.cyrinor.beehive.orm.capi.mapping.MappingManager;
import com.cyrinor.beehive.orm.capi.monitoring.MonitoringManager;
import com.cyrinor.beehive.orm.capi.query.QueryManager;
import com.cyrinor.beehive.orm.capi.query.SQLManager;
import com.cyrinor.beehive.orm.capi.synchronization.SynchronizationManager;
import com.cyrinor.beehive.orm.capi.transaction.TransactionManager;

import java.util.Properties;

/**
 * An <code>ORMEngine</code> instance manages all objects of an ORM
 * scope.
 * It is the common entry point for all major management
 * functions. The <code>ORMEngine</code> is responsible for
 * initialization of the managers and provides the API to create and
 * get the instances of {@link com.cyrinor.beehive.orm.capi.common.ORMObjectFactory}
 * for all persistent classes.
 *
 * The engine is configured by properties and the key/value pairs have
 * to fulfill the following key word pattern:
 * <ul>
 *   <li><code>cyrinor.*</code> and </li>
 *   <li><code>cyrinor.jdbc.*</code> properties</li>
 * </ul>
 *
 * The following key/value pairs are used to look up a data source via JNDI:
 *
 * <table border="1" cellspacing="0" cellpadding="1">
 *   <tr><th>Key</th><th align="left">Default Value</th><th>Description</th></tr>
 *   <tr><td><code>cyrinor.jdbc.jndiLookupName</code></td><td></td><td>JDBC JNDI lookup name</td></tr>
 *   <tr><td><code>cyrinor.jndi.contextFactory</code></td><td></td><td>JNDI context factory</td></tr>
 *   <tr><td><code>cyrinor.jndi.providerURL</code></td><td></td><td>JNDI provider URL</td></tr>
 * </table>
 *
 * @see com.cyrinor.beehive.orm.capi.common.ORMObjectFactory
 */
public abstract class ORMEngine
{
    /**
     * Initializes the engine
     * @param aProperties a set of properties used for the initialization
     */
    public abstract void init(Properties aProperties);

    /**
     * This method must be called after reading all deployment
     * descriptions. The engine performs the internal processes
     * to finalize the description registry.
     */
    public abstract void start();

    /**
     * Required to stop the internal engine processes.
     */
    public abstract void stop();


    /**
     * @param key the property key
     * @return the engine property
     */
    public abstract String getProperty(String key);

    /**
     * @param key the property key
     * @param defaultValue the value returned if the property is not set
     * @return the engine property
     */
    public abstract String getProperty(String key, String defaultValue);

    /**
     * @return the set of engine properties
     */
    public abstract Properties getProperties();


    /**
     * @return the cache manager
     */
    public abstract CacheManager getCacheManager();

    /**
     * @return the deployment manager
     */
    public abstract DeploymentManager getDeploymentManager();

    /**
     * @return the description manager
     */
    public abstract DescriptionManager getDescriptionManager();

    /**
     * @return the JDBC manager
     */
    public abstract JDBCManager getJDBCManager();

    /**
     * @return the mapping manager
     */
    public abstract MappingManager getMappingManager();

    /**
     * @return the monitoring manager
     */
    public abstract MonitoringManager getMonitoringManager();

    /**
     * @return the query manager
     */
    public abstract QueryManager getQueryManager();

    /**
     * @return the SQL manager
     */
    public abstract SQLManager getSQLManager();

    /**
     * @return the transaction manager
     */
    public abstract TransactionManager getTransactionManager();

    /**
     * @return the persistence manager
     */
    public abstract PersistenceManager getPersistenceManager();

    /**
     * @return the synchronization manager
     */
    public abstract SynchronizationManager getSynchronizationManager();

    /**
     * Returns a factory for the given persistent class.
     *
     * @param aClass a persistent class
     * @return the ORM object factory
     */
    public abstract ORMObjectFactory getFactory(Class<?> aClass);

    /**
     * Returns a factory for the persistent class named aClassName.
     *
     * @param aClassName a persistent class name
     * @return the ORM object factory
     */
    public abstract ORMObjectFactory getFactory(String aClassName);

    /**
     * Registers an {@link com.cyrinor.beehive.orm.capi.engine.ORMEngineListener}
     *
     * @param aListener an engine listener
     */
    public abstract void registerORMEngineListener(ORMEngineListener aListener);

    /**
     * Removes an {@link com.cyrinor.beehive.orm.capi.engine.ORMEngineListener}
     *
     * @param aListener an engine listener
     */
    public abstract void unregisterORMEngineListener(ORMEngineListener aListener);

    /**
     * @return the default ORM object visibility verifier
     */
    public abstract ORMObjectVisibilityVerifier getVisibilityVerifier();
}
