package com.cyrinor.beehive.core.dbmigrate.preparer.locking;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.locking.ProcessMgrImpl;

/**
 * This is preparer which releases the resources held by running processes of this application server,
 * unless disabled by the property 'cyrinor.preparation.ReleaseAllResources'.
 */
public class ReleaseAllResources extends Preparer
{
    private final static String CYRINOR_PREPARATION_RELEASE_ALL_RESOURCES = "cyrinor.preparation.ReleaseAllResources";

    /**
     * The lookup runs when the preparer is constructed. If the registered ProcessMgr is not a
     * ProcessMgrImpl, the cast throws.
     */
    ProcessMgrImpl processMgr = (ProcessMgrImpl) NamingMgr.getInstance().lookupManager("ProcessMgr");
    
    /**
     * Calls migrate 
     */
    @Override
    public boolean prepare() {
        return migrate();
    }

    /** 
     * Does not use the implicit transaction.
     */
    @Override
    public boolean useImplicitTransaction() {
        return false;
    }
    
    /**
     * {@inheritDoc}
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#migrate()
     */
    @Override
    public boolean migrate() {
        // A missing property defaults to "true", so releasing is on unless disabled. Only the
        // exact lowercase string "true" enables it; "TRUE" or "yes" disables it.
        if ("true".equals(PropertyMgr.getInstance().getProperty(CYRINOR_PREPARATION_RELEASE_ALL_RESOURCES, "true")))
        {
            processMgr.releaseResourcesForRunningProcessesOfThisAppServer();    
        } else {
            Logger.warn(this, "ReleaseAllResources: disabled, because '{}' is not true!", CYRINOR_PREPARATION_RELEASE_ALL_RESOURCES);
        }
        
        // Always succeeds, whether resources were released or the step was disabled.
        return true;
    }

}
