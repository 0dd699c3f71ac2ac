package com.cyrinor.beehive.core.capi.mbean;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.cache.CacheManager;
import com.cyrinor.beehive.orm.capi.monitoring.MonitoringManager;
import com.cyrinor.beehive.orm.capi.synchronization.SynchronizationManager;

/**
 * Each manager is looked up on first use and then kept for the lifetime of this object. A later
 * change to the registered ORMMgr or its engine is not seen by an existing instance.
 */
@Deprecated
public class ORMCacheInformation implements ORMCacheInformationMBean
{
	private ORMMgr ormMgr = null;
    private CacheManager cacheMgr = null;
    private SynchronizationManager syncMgr = null;
    private MonitoringManager monitorMgr = null;

    /**
     * Returns the number of cached instances.
     * 
     * @return the number of cached instances
     */
    @Override
    public int getNumberOfCachedInstances()
        {
        return getCacheMgr().getCacheSize();
        }

    /**
     * Returns the cache synchronization status.
     * 
     * @return true if cache synchronization is enabled, otherwise false
     */
    @Override
    public boolean isCacheSynchronizationEnabled()
        {
        return getSyncMgr().isSynchronizationEnabled();
        }
    
    /** 
     * Resets monitoring information 
     */
    @Override
    public void resetMonitoring()
    	{
		getMonitoringManager().reset();
    	}
    
    private MonitoringManager getMonitoringManager()
        {
        // A null result is not cached. The next call repeats the lookup instead of returning null
        // from the field.
        if (monitorMgr != null)
            {
            return monitorMgr;
            }
        monitorMgr = getORMMgr().getORMEngine().getMonitoringManager();

        return monitorMgr;
        }
    /**
     * Get cache manager of ORM engine.
     * 
     * @return the cache manager of ORM engine
     */
    private CacheManager getCacheMgr()
        {
        if (cacheMgr != null)
            {
            return cacheMgr;
            }
        cacheMgr = getORMMgr().getORMEngine().getCacheManager();

        return cacheMgr;
        }

    /**
     * Get the synchronization manager of ORM engine.
     * 
     * @return the synchronization manager of ORM engine
     */
    private SynchronizationManager getSyncMgr()
        {
        if (syncMgr != null)
            {
            return syncMgr;
            }
        syncMgr = getORMMgr().getORMEngine().getSynchronizationManager();

        return syncMgr;
        }

    /**
     * Returns the ORM manager.
     * 
     * @return the ORM manager
     */
    private ORMMgr getORMMgr()
        {
        // A null lookup result leaves the field empty, so the chained getORMEngine() call in the
        // callers then fails with NullPointerException.
        if (ormMgr != null)
            {
            return ormMgr;
            }
        ormMgr = (ORMMgr)NamingMgr.getInstance().lookupManager(
            "ORMMgr");

        return ormMgr;
        }
}
