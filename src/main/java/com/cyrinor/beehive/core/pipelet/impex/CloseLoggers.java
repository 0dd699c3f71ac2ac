package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * This pipelet closes all currently defined loggers.
 */
public class CloseLoggers extends ImpexPipelet
{
	/**
	 * Creates a new CloseLoggers Pipelet instance
	 */
	public CloseLoggers()
	{
		super();
	}

	/**
	 * This method is called by the pipelinemanager in order to
	 * execute the pipelet
	 * @param   dict  pipeline dictionary provides access to input
	 *                parameters and output parameters.
	 * @exception   PipeletExecutionException  in case of fatal error
	 * @return  always 1
	 */
	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException
	{
		Controller ctrl = getController(dict);
		ImpexLogger log = this.getLogger(ctrl);

		// There is no abort check here, unlike the other close pipelets, so loggers are closed
		// even after the pipeline is aborted.
		if (this.skipExecution(ctrl))
		{
			log.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.pipelet.SkipExecution", ctrl.getPipeletID());
			return PIPELET_NEXT;
		}
		// The step is marked non-abortable before the loggers are closed.
		this.setAbortable(ctrl, false);
		// delegate the closing to the controller
		ctrl.closeLoggers();
		// Always PIPELET_NEXT, whatever the controller does with the loggers.
		return PIPELET_NEXT;
	}
}
