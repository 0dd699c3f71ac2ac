package com.cyrinor.beehive.core.internal.license.counting;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;

/**
 * The CounterCachesPersistingTask rolls up the counters by persisting the caches. 
 */
public class CounterCachesPersistingTask implements Runnable
{
    /**
     * Resolved once when the task is constructed, so the manager must already be registered then.
     */
    private LicenseCountingMgr licenseCountingMgr = NamingMgr.getManager(LicenseCountingMgr.class);
    
    public void run()
    {
        // Every run persists all counter caches.
        licenseCountingMgr.persistAllCaches();
    }
    
}
