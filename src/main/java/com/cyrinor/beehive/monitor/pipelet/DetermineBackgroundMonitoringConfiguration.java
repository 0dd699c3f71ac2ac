/*
 * Copies the background monitoring settings held by the BackgroundMonitoringMgr into the pipeline
 * dictionary under DomainName, PipelineName, StartNodeName and TimeOut, so later pipeline steps
 * can show or use them.
 */
package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.monitor.internal.thread.BackgroundMonitoringMgr;

public class DetermineBackgroundMonitoringConfiguration
    extends Pipelet
{

    public DetermineBackgroundMonitoringConfiguration()
    {
        // nop
    }

    public int execute( PipelineDictionary dictionary )
    {
        BackgroundMonitoringMgr mgr;

        mgr = (BackgroundMonitoringMgr) NamingMgr.getInstance().lookupManager(
                        "BackgroundMonitoringMgr" );

        dictionary.put( "DomainName", mgr.getDomainName() );
        dictionary.put( "PipelineName", mgr.getPipelineName() );
        dictionary.put( "StartNodeName", mgr.getStartNodeName() );
        // The int timeout is boxed as an Integer because dictionary entries are objects.
        dictionary.put( "TimeOut", new Integer( mgr.getTimeout() ) );

        return PIPELET_NEXT;
    }
}
