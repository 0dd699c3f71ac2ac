package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.runtime.internal.util.SystemUtils;

/**
 * This pipelet determines the following server related information:
 * <ul>
 * <li>ProcessID
 * <li>ClusterID
 * <li>ServerName
 * <li>ServerType
 * </ul>
 */
public class DetermineServerInformation
    extends Pipelet
{
	
    /**
     * Determines server related informations.
     * 
     * @exception PipeletExecutionException
     *                is thrown if an error occurs during pipelet execution.
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary aDictionary) throws PipeletExecutionException
    {
        ServerEnvironment se = ServerEnvironment.getInstance(); 
        aDictionary.put("ProcessID", "" + SystemUtils.getProcessId());
        aDictionary.put("ClusterID", se.getClusterID());
        aDictionary.put("ServerName", se.getServerName());
        aDictionary.put("ServerType", se.getServerType());
		return PIPELET_NEXT;
    }

}
