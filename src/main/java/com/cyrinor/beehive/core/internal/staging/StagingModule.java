/*
 * Wires the staging component into Guice: each staging manager interface is bound to its
 * implementation in singleton scope through the naming module's bindManager, the staging service
 * goes through bindService, and the processor factory goes through a plain bind. StagingMgrImpl
 * and StagingProcessMgrImpl are also entered into a String-keyed MapBinder of EventHandlers. Those
 * two classes get their own singleton bindings, so the manager lookups and the event-handler map
 * resolve to the same instance of each.
 */
package com.cyrinor.beehive.core.internal.staging;

import com.google.inject.multibindings.MapBinder;
import com.cyrinor.beehive.core.capi.event.EventHandler;
import com.cyrinor.beehive.core.capi.naming.AbstractNamingModule;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingFileMgr;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.process.PropertyStagingProcessorFactory;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessMgr;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessorFactory;
import com.cyrinor.beehive.core.capi.staging.process.StagingStateMgr;
import com.cyrinor.beehive.core.capi.staging.process.StagingThreadMgr;
import com.cyrinor.beehive.core.internal.staging.process.StagingProcessMgrImpl;
import com.cyrinor.beehive.core.internal.staging.process.StagingStateMgrImpl;
import com.cyrinor.beehive.core.internal.staging.process.StagingThreadMgrImpl;
import com.cyrinor.beehive.core.rapi.staging.StagingService;
import com.cyrinor.beehive.core.rapi.staging.StagingServiceImpl;
import com.cyrinor.beehive.core.rapi.staging.TargetSystemMgr;

import javax.inject.Singleton;

/**
 * Type binding declarations for the staging component.
 */
public class StagingModule extends AbstractNamingModule
{
    /**
     * @see com.google.inject.AbstractModule#configure()
     */
    @Override
    protected void configure()
    {
        // Staging entity manager
        bindManager(StagingEntityMgr.class)
            .to(StagingEntityMgrImpl.class)
            .in(Singleton.class);
        
        // Staging file manager
        bindManager(StagingFileMgr.class)
            .to(StagingFileMgrImpl.class)
            .in(Singleton.class);
        
        // Staging manager (implementation bound separately as singleton)
        bindManager(StagingMgr.class) .to(StagingMgrImpl.class);
        // Guice linked bindings defer to the target's own binding, so this scope makes StagingMgr
        // and the "staging" event-handler entry share one StagingMgrImpl instance.
        bind(StagingMgrImpl.class) .in(Singleton.class);

        // Staging process manager (implementation bound separately as singleton)
        bindManager(StagingProcessMgr.class) .to(StagingProcessMgrImpl.class);
        // Same pattern as above: StagingProcessMgr and its event-handler entry both resolve to
        // this single StagingProcessMgrImpl.
        bind(StagingProcessMgrImpl.class) .in(Singleton.class);

        // Staging state manager
        bindManager(StagingStateMgr.class)
            .to(StagingStateMgrImpl.class)
            .in(Singleton.class);

        // Staging thread manager
        bindManager(StagingThreadMgr.class)
            .to(StagingThreadMgrImpl.class)
            .in(Singleton.class);
        
        // TargetSystemMgrImpl is referenced without an import, so it lives in this package,
        // although its interface comes from the rapi package.
        bindManager(TargetSystemMgr.class)
            .to(TargetSystemMgrImpl.class)
            .in(Singleton.class);
                
        // This is the only binding in the module that goes through bindService rather than
        // bindManager.
        bindService(StagingService.class)
            .to(StagingServiceImpl.class)
            .in(Singleton.class);
        
        // Bind factory to provide StagingProcessors
        bind(StagingProcessorFactory.class)
            .to(PropertyStagingProcessorFactory.class)
            .in(Singleton.class);

        // Register EventHandlers via Guice mapbinder for multi injection
        MapBinder<String, EventHandler> eventHandlers = MapBinder.newMapBinder(binder(), String.class, EventHandler.class);
        // The entry resolves through the singleton binding of StagingMgrImpl, not a fresh
        // instance.
        eventHandlers.addBinding("staging").to(StagingMgrImpl.class);
        eventHandlers.addBinding("staging").to(StagingProcessMgrImpl.class);
    }
}
