package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * The pipelet writes the reports for the current performance sensors.
 */
public class WritePerformanceSensorReport extends Pipelet
{
    /**
     * Executor of pipelet.
     * 
     * @param dict Dictionary for pipelet execution with mandatory key "ReportName".
     * @return PIPELET_NEXT always.
     * @exception PipeletExecutionException Thrown if mandatory input parameter is not available.
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // The value must be a String, or the cast fails. An empty name passes this check.
        String reportName = (String)dict.get("ReportName");
        if (reportName == null)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'ReportName' is not available!");
        }
        PerformanceMgr performanceMgr = NamingMgr.getManager(PerformanceMgr.class);
        // Stores a snapshot of all current sensors under the given report name.
        performanceMgr.store(reportName, performanceMgr.getPerformanceSensors());
        return PIPELET_NEXT;
    }
}
