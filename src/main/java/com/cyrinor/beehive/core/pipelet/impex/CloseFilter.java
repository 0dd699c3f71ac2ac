package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Closes the output stream stored under FilterID and waits for the thread stored under FilterID +
 * "THREAD".
 */
public class CloseFilter extends ImpexPipelet
{

/**
 * zero argument constructor
 */
public CloseFilter()
{
	super();
}

/**
 * This method is called by the pipelinemanager in order to
 * execute the pipelet
 * @param   dict  pipeline dictionary provides access to input
 *                parameters and output parameters.
 * @exception   PipeletExecutionException  in case of fatal error
 * @return  1 if success, 2 in case of error
 */
@Override
public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException
{
		OutputStream orgStream;
		Thread transformerThread;
		String transformerName;

		Controller ctrl = getController(dict);
		ImpexLogger log = this.getLogger(ctrl);
		// don't process it if error trigger is reached
		if(this.isPipelineAborted(ctrl))
		{
			return PIPELET_NEXT;
		}
		if (this.skipExecution(ctrl))
		{
			log.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.pipelet.SkipExecution", ctrl.getPipeletID());
			return PIPELET_NEXT;
		}
		// stream may not be aborted
		this.setAbortable(ctrl, false);
		transformerName = ctrl.retrieveConfigurationStringValue("FilterID", ctrl.getPipeletID());
		if((transformerName == null) || (transformerName.length() == 0))
		{
			log.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.CloseFilter_E_FILTERID_NS");
			return PIPELET_ERROR;
		}
		// An entry that is not an OutputStream throws ClassCastException here.
		orgStream = (OutputStream) ctrl.getDictionaryEntry(transformerName);
		if (orgStream == null)
		{
			log.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.CloseFilter_E_FILTERID_CNG", transformerName);
			return PIPELET_ERROR;
		}
		transformerThread = (Thread) ctrl.getDictionaryEntry(transformerName + "THREAD");

		// Without a recorded thread, neither the close nor the join happens.
		if (transformerThread != null)
		{
			try
			{
				// The close comes first; a close failure is only logged and the join still runs.
				orgStream.close();
			}
			catch (IOException ioex)
			{
				log.logMessage(ImpexLogger.LOG_WARN, "core.impex.pipelet.CloseFilter_W_FILTER_CNC", transformerName);
			}

			try
			{
				transformerThread.join();
			}
			catch (InterruptedException iex)
			{
				// An interrupted join is logged, and the pipelet still returns PIPELET_NEXT.
				log.logMessage(ImpexLogger.LOG_WARN, "core.impex.pipelet.CloseFilter_W_FILTER_CNJ", transformerName);
			}
		}
		return PIPELET_NEXT;
	}
}
