/*
 * Makes each manager of the ORM engine injectable on its own, taking it from an ORMEngine that
 * another module must bind. Every provider method takes the injected engine and returns the
 * matching getter's result, so code can ask for a single manager and not the whole engine. No
 * provider method has a scope, so Guice calls the getter again on each injection; whether the same
 * object comes back depends on the engine.
 */
package com.cyrinor.beehive.core.internal.modules;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.cyrinor.beehive.orm.capi.cache.CacheManager;
import com.cyrinor.beehive.orm.capi.common.PersistenceManager;
import com.cyrinor.beehive.orm.capi.deployment.DeploymentManager;
import com.cyrinor.beehive.orm.capi.description.DescriptionManager;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.jdbc.JDBCManager;
import com.cyrinor.beehive.orm.capi.mapping.MappingManager;
import com.cyrinor.beehive.orm.capi.monitoring.MonitoringManager;
import com.cyrinor.beehive.orm.capi.query.QueryManager;
import com.cyrinor.beehive.orm.capi.query.SQLManager;
import com.cyrinor.beehive.orm.capi.synchronization.SynchronizationManager;
import com.cyrinor.beehive.orm.capi.transaction.TransactionManager;

/**
 * Module for ORMEngine managers
 */
public class ORMEngineManagersModule extends AbstractModule
{
    @Override
    protected void configure()
    {
        // Makes injector creation fail with a clear error when no module binds ORMEngine, instead
        // of failing later at the first provider lookup.
        requireBinding(ORMEngine.class);
    }

    /**
     * Each provider below follows the same pattern and forwards to one engine getter.
     */
    @Provides
    public CacheManager getCacheManager(ORMEngine orm)
    {
        return orm.getCacheManager();
    }

    @Provides
    public DeploymentManager getDeploymentManager(ORMEngine orm)
    {
        return orm.getDeploymentManager();
    }

    @Provides
    public DescriptionManager getDescriptionManager(ORMEngine orm)
    {
        return orm.getDescriptionManager();
    }

    @Provides
    public JDBCManager getJDBCManager(ORMEngine orm)
    {
        return orm.getJDBCManager();
    }

    @Provides
    public MappingManager getMappingManager(ORMEngine orm)
    {
        return orm.getMappingManager();
    }

    @Provides
    public MonitoringManager getMonitoringManager(ORMEngine orm)
    {
        return orm.getMonitoringManager();
    }

    @Provides
    public QueryManager getQueryManager(ORMEngine orm)
    {
        return orm.getQueryManager();
    }

    @Provides
    public PersistenceManager getPersistenceManager(ORMEngine orm)
    {
        return orm.getPersistenceManager();
    }

    @Provides
    public SynchronizationManager getSynchronizationManager(ORMEngine orm)
    {
        return orm.getSynchronizationManager();
    }

    @Provides
    public SQLManager getSQLManager(ORMEngine orm)
    {
        return orm.getSQLManager();
    }

    @Provides
    public TransactionManager getTransactionManager(ORMEngine orm)
    {
        return orm.getTransactionManager();
    }
}
