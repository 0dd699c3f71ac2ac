package com.cyrinor.beehive.core.internal.jmx.registration;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.jmx.capi.registration.MBeanResourceCleanupHandler;

/**
 * The default MBeanORMResourceCleanupHandler is used to close the current resources of the ORM manager.
 */
public class MBeanORMResourceCleanupHandler implements MBeanResourceCleanupHandler
{
    /**
     * The manager is looked up once, when the handler is created.
     */
    private ORMMgr ormMgr = NamingMgr.getManager(ORMMgr.class);

    /**
     * The mBean argument is not used. The resources of the current ORM context are closed whatever
     * bean triggered this.
     */
    public void cleanupResources(Object mBean)
    {
        // close all current ORM resources.
        ormMgr.closeCurrentResources();
    }
}
