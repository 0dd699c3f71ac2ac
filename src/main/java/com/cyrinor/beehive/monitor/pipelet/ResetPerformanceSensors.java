package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * The pipelet resets the performance sensors.
 */
public class ResetPerformanceSensors extends Pipelet
{
    /**
     * Executor of pipelet.
     *
     * @param dictionary Dictionary for pipelet execution.
     * @return PIPELET_NEXT always.
     */
    public int execute(PipelineDictionary dictionary)
    {
        // Looked up on each call. The reset affects all sensors of the server, not just the
        // current request.
        PerformanceMgr performanceMgr = NamingMgr.getManager(PerformanceMgr.class);
        performanceMgr.reset();
        return PIPELET_NEXT;
    }
}
