package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.monitor.internal.thread.BackgroundMonitoringMgr;

/**
 * The pipelet configures the background monitoring with a specific pipeline.
 *
 * @pipelet ConfigureBackgroundMonitoring
 */
public class ConfigureBackgroundMonitoring extends Pipelet
{
    /**
     * Execute is called for each request of the business layer.
     *
     * @param dict This is the dictionary containing all pipeline parameters.
     * @return PipelineConstants.PIPELET_NEXT in any case.
     * @exception PipeletExecutionException Runtime exception.
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        BackgroundMonitoringMgr mgr = (BackgroundMonitoringMgr)NamingMgr.getInstance().lookupManager("BackgroundMonitoringMgr");

        // Values are passed on exactly as read, so a missing DomainName, PipelineName or
        // StartNodeName is set as null on the manager.
        String domainName = (String)dict.get("DomainName");
        mgr.setDomainName(domainName);

        String pipelineName = (String)dict.get("PipelineName");
        mgr.setPipelineName(pipelineName);

        String startNodeName = (String)dict.get("StartNodeName");
        mgr.setStartNodeName(startNodeName);

        try
        {
            // A missing or non-numeric TimeOut, such as null or "abc", is only logged at debug
            // level. setTimeout is then skipped, and the pipelet still returns 1.
            int timeout = Integer.parseInt((String)dict.get("TimeOut"));
            mgr.setTimeout(timeout);
        }
        catch (Exception ex)
        {
            Logger.debug(this, ex.getMessage(), ex);
        }

        return 1;
    }
}
