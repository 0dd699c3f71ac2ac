package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.monitor.internal.thread.BackgroundMonitoringMgr;

/**
 * This pipelet gets the status of the backgroundThread.
 */
public class DetermineBackgroundMonitoringStatus
    extends Pipelet
{
    /**
     * Default constructor.
     * 
     */
    public DetermineBackgroundMonitoringStatus()
    {
        // nop
    }

    /**
     * This method gets the status from the BackgroundMonitoringMgr.
     */
    public int execute( PipelineDictionary dictionary )
    {
        BackgroundMonitoringMgr mgr;

        mgr = (BackgroundMonitoringMgr) NamingMgr.getInstance().lookupManager(
                        "BackgroundMonitoringMgr" );

        dictionary.put( "BackgroundMonitoringRunning", new Boolean( mgr.isMonitoringRunning() ) );

        return PIPELET_NEXT;
    }
}
