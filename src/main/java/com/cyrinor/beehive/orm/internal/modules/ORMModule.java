/*
 * Guice module that wires the ORM environment together. It binds the public engine factory to one
 * fixed lambda instance; each call of that lambda builds a new engine by hand, fills its injected
 * members and initializes it with the given properties. It binds each internal manager interface,
 * and the transaction monitor, to an implementation class, which Guice constructs when one of them
 * is injected.
 */
package com.cyrinor.beehive.orm.internal.modules;

import com.google.inject.AbstractModule;
import com.google.inject.MembersInjector;
import com.cyrinor.beehive.orm.capi.engine.ORMEngineFactory;
import com.cyrinor.beehive.orm.capi.monitoring.TransactionMonitor;
import com.cyrinor.beehive.orm.internal.cache.CacheManagerImpl;
import com.cyrinor.beehive.orm.internal.cache.CacheManagerInternal;
import com.cyrinor.beehive.orm.internal.common.PersistenceManagerImpl;
import com.cyrinor.beehive.orm.internal.common.PersistenceManagerInternal;
import com.cyrinor.beehive.orm.internal.deployment.DeploymentManagerImpl;
import com.cyrinor.beehive.orm.internal.deployment.DeploymentManagerInternal;
import com.cyrinor.beehive.orm.internal.description.DescriptionManagerImpl;
import com.cyrinor.beehive.orm.internal.description.DescriptionManagerInternal;
import com.cyrinor.beehive.orm.internal.engine.ORMEngineImpl;
import com.cyrinor.beehive.orm.internal.mapping.MappingManagerImpl;
import com.cyrinor.beehive.orm.internal.mapping.MappingManagerInternal;
import com.cyrinor.beehive.orm.internal.monitoring.MonitoringManagerImpl;
import com.cyrinor.beehive.orm.internal.monitoring.MonitoringManagerInternal;
import com.cyrinor.beehive.orm.internal.monitoring.TransactionMonitorImpl;
import com.cyrinor.beehive.orm.internal.query.QueryManagerImpl;
import com.cyrinor.beehive.orm.internal.query.QueryManagerInternal;
import com.cyrinor.beehive.orm.internal.state.StateManagerImpl;
import com.cyrinor.beehive.orm.internal.state.StateManagerInternal;
import com.cyrinor.beehive.orm.internal.synchronization.SynchronizationManagerImpl;
import com.cyrinor.beehive.orm.internal.synchronization.SynchronizationManagerInternal;
import com.cyrinor.beehive.orm.internal.transaction.TransactionManagerImpl;
import com.cyrinor.beehive.orm.internal.transaction.TransactionManagerInternal;

/**
 * Guice module for the ORM environment
 */
public class ORMModule
    extends AbstractModule
{

    @Override
    protected void configure()
    {
        // Guice does not allow a members injector taken during configure to be used until the
        // injector has been created, so the factory below works only once injector creation is
        // complete.
        final MembersInjector<ORMEngineImpl> membersInjector = getMembersInjector(ORMEngineImpl.class);

        // The engine is built with new rather than by Guice so that the caller's properties can be
        // handed to init, and each call returns a separate engine.
        bind(ORMEngineFactory.class).toInstance((ORMEngineFactory) properties ->
        {
            ORMEngineImpl engine = new ORMEngineImpl();
            // Members are injected before init runs, so every field filled by injection is already
            // set when init uses the properties.
            membersInjector.injectMembers(engine);
            engine.init(properties);
            return engine;
        });

        // Implementations are bound by class, so Guice creates them and resolves their own
        // dependencies.
        bind(CacheManagerInternal.class).to(CacheManagerImpl.class);
        bind(DeploymentManagerInternal.class).to(DeploymentManagerImpl.class);
        bind(DescriptionManagerInternal.class).to(DescriptionManagerImpl.class);
        bind(MappingManagerInternal.class).to(MappingManagerImpl.class);
        bind(MonitoringManagerInternal.class).to(MonitoringManagerImpl.class);
        bind(PersistenceManagerInternal.class).to(PersistenceManagerImpl.class);
        bind(QueryManagerInternal.class).to(QueryManagerImpl.class);
        bind(StateManagerInternal.class).to(StateManagerImpl.class);
        bind(SynchronizationManagerInternal.class).to(
                        SynchronizationManagerImpl.class);
        bind(TransactionManagerInternal.class)
                        .to(TransactionManagerImpl.class);
        bind(TransactionMonitor.class).to(TransactionMonitorImpl.class);
    }

}
