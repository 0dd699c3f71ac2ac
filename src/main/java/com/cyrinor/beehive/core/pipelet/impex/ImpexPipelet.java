/*
 * Base class for the import and export pipelets. getController reads the "Controller" entry from
 * the pipeline dictionary and registers this pipelet's configuration, dictionary, ID, name and UI
 * description on it. Later configuration lookups are keyed by controller.getPipeletID(), so
 * getController has to run before getLogger or skipExecution. Abort state is shared through the
 * controller: abortPipeline sets state 1 and isPipelineAborted checks for it.
 */
package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

public abstract class ImpexPipelet extends Pipelet
{
	/**
	 * Never returns null: throws LoggerNotAvailableException when the controller is null or no
	 * logger exists for the configured "LogFacility".
	 */
	protected ImpexLogger getLogger(Controller controller) throws LoggerNotAvailableException
	{
		ImpexLogger logger = null;
		if (controller != null)
		{
			logger = controller.getLogger(controller.retrieveConfigurationStringValue("LogFacility", controller.getPipeletID()));
		}

		if (logger == null)
			throw new LoggerNotAvailableException();

		return logger;
	}
	
	/**
	 * Throws ControllerNotAvailableException when the dictionary has no "Controller" entry;
	 * otherwise it re-registers this pipelet's properties on each call.
	 */
	protected Controller getController(PipelineDictionary dictionary) throws ControllerNotAvailableException
	{
		Controller controller = (Controller) dictionary.get("Controller");
		if (controller == null)
			throw new ControllerNotAvailableException();
		
		registerPipeletProperties(controller, dictionary);
		return controller;
	}
	
	
	protected void registerPipeletProperties(Controller controller, PipelineDictionary dictionary)
	{
		// Configuration is registered before the ID so that "PipeletID" comes from this pipelet's
		// configuration, and the ID is registered before the UIDescription lookup that is keyed on
		// it.
		controller.registerPipeletConfiguration(getConfiguration());
		controller.registerPipelineDictionary(dictionary);
		controller.registerPipeletID((String) getConfiguration().get("PipeletID"));
		controller.registerPipeletName(getPipeletName());
		controller.registerUIDescription(controller.retrieveConfigurationStringValue("UIDescription", controller.getPipeletID()));
	}

	protected int abortPipeline(Controller controller)
	{
		if (controller != null)
		{
			// state 1 marks the pipeline as aborted
			controller.setState(1);
		}		
		return PIPELET_NEXT;
	}
	
	/**
	 * Logs the execute message on each call, whether or not the pipeline is aborted; returns true
	 * only for state 1, and false for a null controller.
	 */
	protected boolean isPipelineAborted(Controller controller)
	{
		if (controller != null)
		{
			ImpexLogger logger = controller.getLogger();
			if (logger != null)
			{
				logger.logMessage(ImpexLogger.LOG_INFO, "core.impex.pipelet.ExecuteImpexPipelet", controller.getPipeletID());
			}
			if (controller.getState() == 1)
			{
				return true;
			}
			return false;
		}
		return false;
	}
	protected boolean skipExecution(Controller controller)
	{
		return controller.retrieveConfigurationBoolValue("Bypass",controller.getPipeletID(),false);
	}

	public void setAbortable(Controller controller, boolean flag)
	{
		if (controller != null)
			controller.setAbortable(flag);
	}
}
