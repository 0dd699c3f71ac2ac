package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.runtime.internal.util.SystemUtils;

/**
 * This pipelet determines the following process related information:
 * <ul>
 * <li>ProcessID
 * <li>TotalSize
 * <li>MemoryUsage
 * <li>CpuUsage
 * <li>Threads
 * </ul>
 */
public class DetermineProcessInformation
    extends Pipelet
{
	
    /**
     * Determines process related informations.
     * 
     * @exception PipeletExecutionException
     *                is thrown if an error occurs during pipelet 
     *                execution.
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary aDictionary) throws PipeletExecutionException
    {
        long pid = SystemUtils.getProcessId();
        long totalSize = SystemUtils.getTotalSize(pid);
        long memoryUsage = SystemUtils.getInMemorySize(pid);
        int cpuUsage = SystemUtils.getCpuUsage(pid);
        int threads = SystemUtils.getNumberOfThreads (pid);

        aDictionary.put("Process_PID", new Long(pid));
        aDictionary.put("Process_TotalSize", new Long(totalSize));
        aDictionary.put("Process_MemoryUsage", new Long(memoryUsage));
        aDictionary.put("Process_CpuUsage", new Integer(cpuUsage));
        aDictionary.put("Process_SystemThreads", new Integer(threads));
		return PIPELET_NEXT;
    }

}
