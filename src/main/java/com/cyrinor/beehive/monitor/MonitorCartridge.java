/*
 * Hooks the background monitoring manager into the cartridge lifecycle. On init and on ready, it
 * first runs the base cartridge hook, then looks up the manager registered as
 * "BackgroundMonitoringMgr" and forwards the same call to it. The lookup result is cast to the
 * concrete implementation class, so a manager of any other type registered under that name fails
 * with a ClassCastException.
 */
package com.cyrinor.beehive.monitor;

import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.environment.LifecycleListenerException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.monitor.internal.thread.BackgroundMonitoringMgrImpl;

import java.util.Properties;

/**
 * Adds the monitoring functionality to the Beehive Cartridge concept.
 */
public class MonitorCartridge extends Cartridge
{
	/* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.cartridge.Cartridge#onInitHook(java.util.Properties)
     */
    @Override
    public void onInitHook(Properties props) throws LifecycleListenerException
    {
    	// The base hook runs first, so cartridge-level initialization with these properties
    	// finishes before monitoring is set up.
    	super.onInitHook(props);
    	
        BackgroundMonitoringMgrImpl bgMonMgr = 
                 (BackgroundMonitoringMgrImpl) NamingMgr.getInstance().lookupManager("BackgroundMonitoringMgr");

        bgMonMgr.onInitHook(props);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.cartridge.Cartridge#onReadyHook()
     */
    @Override
    public void onReadyHook() throws LifecycleListenerException
    {
    	super.onReadyHook();
    	
        BackgroundMonitoringMgrImpl bgMonMgr = 
            (BackgroundMonitoringMgrImpl) NamingMgr.getInstance().lookupManager("BackgroundMonitoringMgr");

        bgMonMgr.onReadyHook();
    }
    
}
