package com.cyrinor.beehive.core.pipelet.process;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.process.ProcessChain;

/**
 *         This pipelet executes a given ProcessChain.
 * 
 *         Dictionary Parameters:
 * 
 *         "Process" - process instance (optional)
 *         "ProcessChain" - process chain instance (mandatory)
 * 
 *         Dictionary Output Parameters:
 * 
 *         "ProcessChainResult" - the result of the process chain
 * 
 *         Exits:
 * 
 *         next: On success.
 */
public class ExecuteProcessChain extends Pipelet
{

    /**
     * Dictionary name "ProcessChain"
     */
    public static final String DN_PROCESS_CHAIN = "ProcessChain";

    /**
     * The pipelet execution <br>
     * 
     * @param dict
     *            the pipeline dictionary
     * @return 1 (next) if the execution was successful
     */
    @Override
    public int execute(PipelineDictionary dict)
		    throws PipeletExecutionException
    {
	// Process is optional and is passed to the chain as is, null when absent. A value of another
	// type fails here with ClassCastException.
	com.cyrinor.beehive.core.capi.locking.Process process = (com.cyrinor.beehive.core.capi.locking.Process) dict.get("Process");

	// get mandatory ProcessChain instance
	ProcessChain processChain = (ProcessChain) dict.get(DN_PROCESS_CHAIN);
	if (null == processChain)
	{
	    throw new PipeletExecutionException("Mandatory input parameter '"
			    + DN_PROCESS_CHAIN + "' "
			    + "not available in pipeline dictionary.");
	}

	// Whatever start returns, including null, is stored unchanged. The exit is next regardless of
	// that value, so callers must inspect ProcessChainResult themselves.
	Integer result = processChain.start(process);
	dict.put("ProcessChainResult", result);

	return 1;
    }

}
