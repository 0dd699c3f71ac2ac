package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Reset ORM monitoring statistics.
 */
public class ResetORMMonitoring extends Pipelet
{
    /**
     * Executor of pipelet.
     * 
     * @param pipelineDictionary Dictionary for pipelet execution.
     * @return PIPELET_NEXT always.
     */
    public int execute(PipelineDictionary pipelineDictionary)
    {
        // The monitoring manager is reached through the ORM engine on every call. Reset clears
        // statistics collected so far.
        ORMMgr ormMgr = (ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr");

        // Reset the ORM monitoring manager.
        ormMgr.getORMEngine().getMonitoringManager().reset();

        return PIPELET_NEXT;
    }
}
