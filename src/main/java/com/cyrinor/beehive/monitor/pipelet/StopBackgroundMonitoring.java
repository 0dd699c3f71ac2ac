/*
 * Stops background monitoring through the manager registered under "BackgroundMonitoringMgr", the
 * same one StartBackgroundMonitoring starts. The pipeline always continues with PIPELET_NEXT.
 */
package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.monitor.internal.thread.BackgroundMonitoringMgr;

public class StopBackgroundMonitoring extends Pipelet
{

    public int execute(PipelineDictionary dictionary)
    throws PipeletExecutionException
    {
        // This is the same lookup and cast as in StartBackgroundMonitoring, so both pipelets act
        // on one manager.
        BackgroundMonitoringMgr backgroundMonitoringMgr = (BackgroundMonitoringMgr)NamingMgr.getInstance().lookupManager("BackgroundMonitoringMgr");
        backgroundMonitoringMgr.stopMonitoring();
        return PIPELET_NEXT;
    }

}
