package com.cyrinor.beehive.core.pipelet.process;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.process.ProcessConstants;

/**
 * This pipelet sets the result of a process chain.
 * <p>
 * 
 * <b>Pipelet Configuration Attributes:</b> <li><b>Status</b> (mandatory):
 * possible values are "Success", "Warning", "Failure", "Error", "Not Found",
 * "Interrupted"
 * 
 * <p>
 * <b>Dictionary Output Parameters:</b> <li><b>ProcessChainResult</b> (Integer):
 * either STATUS_SUCCESS, STATUS_WARNING, STATUS_FAILURE, STATUS_ERROR,
 * STATUS_NOTFOUND, or STATUS_INTERRUPTED from {@link ProcessConstants}
 * depending on the configuration
 * <p>
 * 
 * <b>Direct Exits:</b>
 * <li><b>next</b>
 */
public class SetProcessChainResult extends Pipelet
{

    /**
     * Configuration parameter: Status. Possible values are "Success", "Warning",
     * "Failure", "Error", "Not Found" and "Interrupted".
     */
    public static final String CN_STATUS = "Status";

    /**
     * Reference to the configuration attribute.
     */
    private String cfg_status = "";

    /**
     * Executes the pipelet.
     * 
     * @param dict
     *            reference to the pipeline dictionary
     * @return PIPELETNEXT if the process chain result has been set successfully
     * @throws PipeletExecutionException
     *             if an invalid status has been found
     */
    @Override
    public int execute(PipelineDictionary dict)
		    throws PipeletExecutionException
    {
	Integer value = null;
	// Matching is exact and case-sensitive, so "success" or "Not found" are rejected. "Not Found"
	// needs the space.
	if (cfg_status.equals("Success"))
	{
	    value = ProcessConstants.STATUS_SUCCESS;
	}
	else if (cfg_status.equals("Warning"))
	{
	    value = ProcessConstants.STATUS_WARNING;
	}
	else if (cfg_status.equals("Failure"))
	{
	    value = ProcessConstants.STATUS_FAILURE;
	}
	else if (cfg_status.equals("Error"))
	{
	    value = ProcessConstants.STATUS_ERROR;
	}
	else if (cfg_status.equals("Not Found"))
	{
	    value = ProcessConstants.STATUS_NOTFOUND;
	}
	else if (cfg_status.equals("Interrupted"))
	{
	    value = ProcessConstants.STATUS_INTERRUPTED;
	}
	else
	{
	    // An unknown status is detected only here, not in init, so a misconfigured node fails
	    // every time it runs rather than at initialization.
	    throw new PipeletExecutionException("Invalid status found:"
			    + cfg_status);
	}

	// This is the same key that ExecuteProcessChain and LoadXmlProcessChain write, so any earlier
	// result is overwritten.
	dict.put("ProcessChainResult", value);

	return 1;
    }

    /**
     * Initializes the configuration parameters.
     */
    @Override
    public void init() throws PipelineInitializationException
    {
	// cfg_status
	cfg_status = (String) getConfiguration().get(CN_STATUS);
	// Only presence is checked at init; the value itself is validated on each execute.
	if (null == cfg_status)
	{
	    throw new PipelineInitializationException("Mandatory " +
	    		"attribute '" + CN_STATUS + "' " +
			    "not found in pipelet configuration.");
	}

    }
}
