package com.cyrinor.beehive.core.pipelet.process;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.process.ProcessChainMgr;

import javax.inject.Inject;

/**
 * This pipelet retrieves the process chain process associated to a process,
 * and stores it in its output parameter.
 */
public class GetProcessChainProcess extends Pipelet
{
	/**
	 * Input parameter; the process to retrieve the process chain process for.
	 */
    public static final String DN_PROCESS = "Process";
    
    /**
     * Output parameter;
     * the process chain process associated to the process.
     */
    public static final String DN_PROCESS_CHAIN_PROCESS = "ProcessChainProcess";

    /**
     * Reference to the {@link ProcessChainMgr}.
     */
    @Inject
    private ProcessChainMgr processChainMgr;
    
	/**
	 * Executes the pipelet.
	 * 
	 * @param dict
	 *            reference to the pipeline dictionary
	 * @return 1 in all cases
	 */
	@Override
	public int execute(PipelineDictionary dict)
	{
		// There is no null check here; a missing Process is left to getRequired.
		com.cyrinor.beehive.core.capi.locking.Process process = (com.cyrinor.beehive.core.capi.locking.Process) dict.getRequired(DN_PROCESS);
		// The manager's answer is stored as is, including null, and the exit is next in every
		// case, so the output must be checked before use.
		dict.put(DN_PROCESS_CHAIN_PROCESS, processChainMgr.getProcessChainProcess(process));		
	    
		return 1;	
	}

}
