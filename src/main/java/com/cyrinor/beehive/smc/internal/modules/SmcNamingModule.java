/*
 * Registers the system management console's monitoring service manager with the naming module, so
 * lookups of its interface resolve to the given implementation.
 */
package com.cyrinor.beehive.smc.internal.modules;

import com.cyrinor.beehive.core.capi.naming.AbstractNamingModule;
import com.cyrinor.component.service.capi.monitoring.MonitorServiceMgr;
import com.cyrinor.component.service.internal.monitoring.MonitorServiceMgrImpl;

import javax.inject.Singleton;

/**
 * The managers of the system management console.
 */
public class SmcNamingModule extends AbstractNamingModule
{
    @Override
    protected void configure()
    {
        // The Singleton scope lets every lookup share one implementation instance.
        bindManager(MonitorServiceMgr.class).to(MonitorServiceMgrImpl.class).in(Singleton.class);
    }
}
