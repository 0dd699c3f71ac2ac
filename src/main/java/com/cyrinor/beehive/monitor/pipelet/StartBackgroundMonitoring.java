/*
 * Starts background monitoring through the manager registered under "BackgroundMonitoringMgr" and
 * always continues with PIPELET_NEXT.
 */
package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.monitor.internal.thread.BackgroundMonitoringMgr;

public class StartBackgroundMonitoring extends Pipelet
{

    public int execute(PipelineDictionary dictionary)
    {
        // The cast expects the registered manager to be a BackgroundMonitoringMgr. Any other type
        // fails here with a ClassCastException.
        BackgroundMonitoringMgr backgroundMonitoringMgr = (BackgroundMonitoringMgr)NamingMgr.getInstance().lookupManager("BackgroundMonitoringMgr");
        backgroundMonitoringMgr.startMonitoring();
        return PIPELET_NEXT;
    }

}
