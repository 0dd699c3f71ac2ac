package com.cyrinor.beehive.core.dbinit.preparer.cache;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

/**
 * Preparer to clear the ORM cache.
 */
public class RefreshORMCache extends Preparer
{
     /**
     * Prepare command that clears the ORM cache.
     */
    @Override
    public boolean prepare()
    {
        // This always reports success. An exception from the lookup or clearCache propagates to
        // the caller.
        NamingMgr.getManager(ORMMgr.class).getORMEngine().getCacheManager().clearCache();
        return true;
    }
}
