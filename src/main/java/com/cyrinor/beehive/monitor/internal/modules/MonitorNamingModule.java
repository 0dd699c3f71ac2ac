/*
 * Registers the background monitoring manager for injection, binding its interface to the
 * implementation so that one shared instance serves every lookup.
 */
package com.cyrinor.beehive.monitor.internal.modules;

import com.cyrinor.beehive.core.capi.naming.AbstractNamingModule;
import com.cyrinor.beehive.monitor.internal.thread.BackgroundMonitoringMgr;
import com.cyrinor.beehive.monitor.internal.thread.BackgroundMonitoringMgrImpl;

import javax.inject.Singleton;

/**
 * Binds the managers.
 *
 */
public class MonitorNamingModule extends AbstractNamingModule {

    @Override
    protected void configure() {
        bindManager(BackgroundMonitoringMgr.class).to(BackgroundMonitoringMgrImpl.class).in(Singleton.class);
    }

}
