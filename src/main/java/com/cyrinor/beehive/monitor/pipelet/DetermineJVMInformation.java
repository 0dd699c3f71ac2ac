package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * DetermineJVMInformation is a pipelet that extracts information about 
 * the JVM running the current application
 */
public class DetermineJVMInformation extends Pipelet 
{   

	/**
	 * Start Dictionary Parameters.
	 * 
	 * <ul>
	 * <li>Input parameters:
	 * <ul><li>--- none ---</li></ul></li>
	 * <li>Output parameters:
	 * <ul><li>JVM_TotalHeap (Long) - Total Heap Space available</li>
	 *     <li>JVM_FreeHeap (Long) - Free Heap Space</li>
	 *     <li>JVM_UsedHeap (Long) - Used Heap Space</li>
	 *     <li>JVM_HeapUsage (Integer) - Heap Usage Percentage</li>
	 * </ul></li>
	 * </ul>
	 * 
	 * End Dictionary Parameters.
	 */
    
    @Override
    public int execute(PipelineDictionary dictionary) throws PipeletExecutionException 
    {   
        Runtime vm = Runtime.getRuntime();

	    long  total   = vm.totalMemory();
	    long  free    = vm.freeMemory();
	    // Used heap is the currently allocated heap minus its free part, not the maximum heap.
	    // E.g. total 512 MB, free 128 MB gives used 384 MB.
	    long  vmSize  = total - free;
        
        dictionary.put("JVM_TotalHeap", new Long(total));
        dictionary.put("JVM_FreeHeap",  new Long(free));
        dictionary.put("JVM_UsedHeap",  new Long(vmSize));
        // Multiplied in long before the integer division, which truncates: 384 * 100 / 512 = 75.
        // The percentage is relative to the current total, not to the maximum heap.
        dictionary.put("JVM_HeapUsage", new Integer(((int) (vmSize * 100l / total))));
        
        return PIPELET_NEXT;
    }
}
