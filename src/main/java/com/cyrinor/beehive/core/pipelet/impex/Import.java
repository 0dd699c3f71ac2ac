/*
 * Runs a configured XML import through a pluggable ImportMgr. After the abort and Bypass checks,
 * it gets the source stream and creates a content handler, a validator, a bulker and a manager
 * from class names in the configuration. The first one that fails logs the problem and returns
 * PIPELET_ERROR, so no later one is created. The parts, statistics and optional thread counts are
 * set on the manager before runImport. The abort and error results of that run then decide the
 * controller state and the return code.
 */
package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ElementBulker;
import com.cyrinor.beehive.core.capi.impex.ElementValidator;
import com.cyrinor.beehive.core.capi.impex.ImpexInteractor;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMgr;
import com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLStatistics;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.InputStream;

public class Import extends ImpexPipelet
{
	@Override
	public int execute(PipelineDictionary pipelineDictionary) throws PipeletExecutionException, SystemException
	{
		Controller controller = getController(pipelineDictionary);
		ImpexLogger logger = getLogger(controller);

		//Check if job is aborted and log the key 'core.impex.pipelet.ExecuteImpexPipelet' with the pipelet ID if a logger exists
		if (isPipelineAborted(controller))
			return PIPELET_NEXT;

		// Leave this pipelet if skip execution is true (Bypass Configuration is set to true)
		if (skipExecution(controller))
		{
			logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.pipelet.SkipExecution", controller.getPipeletID());
			return PIPELET_NEXT;
		}

		// Mark the job as abortable from here on.
		setAbortable(controller, true);

		InputStream importSource = getImportSource(controller, logger);
		if (importSource == null)
			return PIPELET_ERROR;

		XMLParseDocumentHandler contentHandler = getContentHandler(controller, logger);
		if (contentHandler == null)
			return PIPELET_ERROR;

		ElementValidator validator = getValidator(controller, logger);
		if (validator == null)
			return PIPELET_ERROR;

		ElementBulker bulker = getBulker(controller, logger);
		if (bulker == null)
			return PIPELET_ERROR;

		ImportMgr importManager = getImportManager(controller, logger);
		if (importManager == null)
			return PIPELET_ERROR;

		importManager.setController(controller);
		importManager.setLogger(logger);
		importManager.setStatistics(getStatistics(controller));
		importManager.setContentHandler(contentHandler);
		importManager.setValidator(validator);
		importManager.setBulker(bulker);

		// Both lookups return -1 when the key is not configured, and the setters are then skipped
		// so the manager keeps its own thread counts; any other value, including 0, is passed
		// through.
		int numBulkerThreads = getNumBulkerThreads(controller);
		int numValidatorThreads = getNumValidatorThreads(controller);

		if (numBulkerThreads != -1)
		{
			importManager.setNumBulkerThreads(numBulkerThreads);
		}
		if (numValidatorThreads != -1)
		{
			importManager.setNumValidatorThreads(numValidatorThreads);
		}
		importManager.runImport(importSource);
		// The abort check comes first, so an import that is both aborted and failed still sets
		// state 1 for later pipelets and then returns PIPELET_ERROR.
		if (importManager.isImportAborted())
		{
			abortPipeline(controller);
		}
		if (importManager.importFinishedWithError())
		{
			return PIPELET_ERROR;
		}
		return PIPELET_NEXT;
	}

	/**
	 * -1 means the key is not configured; see the check in execute.
	 */
	private int getNumBulkerThreads(Controller controller)
	{
		return controller.retrieveConfigurationIntValue("Bulker.NumberThreads", controller.getPipeletID(), -1);
	}

	private int getNumValidatorThreads(Controller controller)
	{
		return controller.retrieveConfigurationIntValue("Validator.NumberThreads", controller.getPipeletID(), -1);
	}

	protected InputStream getImportSource(Controller controller, ImpexLogger logger)
	{
		// Both a missing and an empty SourceID are rejected here; the stream itself is looked up
		// by that ID in the controller's dictionary.
		String sourceID = controller.retrieveConfigurationStringValue("SourceID", controller.getPipeletID());
		if (sourceID == null || sourceID.length() == 0)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.ConfigurationValueNotFound", "SourceID");
			return null;
		}

		InputStream sourceStream = (InputStream) controller.getDictionaryEntry(sourceID);

		if (sourceStream == null)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.XMLParse_E_STREAMID_CNG", sourceID);
			return null;
		}

		return sourceStream;
	}

	/**
	 * Reuses the statistics object stored under StatisticsID and resets only its current progress
	 * counter. Otherwise it creates a new one, stores it under the ID when the ID is non-empty,
	 * and registers it with the interactor if there is one. A reused object is not registered
	 * again, so totals carry across imports that share the ID.
	 */
	protected XMLStatistics getStatistics(Controller controller)
	{
		String statisticsID = controller.retrieveConfigurationStringValue("StatisticsID", controller.getPipeletID());
		XMLStatistics statistics = null;

		if (statisticsID != null)
			statistics = (XMLStatistics) controller.getDictionaryEntry(statisticsID);

		if (statistics == null)
		{
			statistics = new XMLStatistics();
			if (statisticsID != null && statisticsID.length() > 0)
			{
				controller.setDictionaryEntry(statisticsID, statistics);
			}
			ImpexInteractor interactor = controller.getInteractor();
			if (interactor != null)
			{
				interactor.registerXMLStatistics(statistics);
			}
		}
		else
		{
			statistics.resetCurrentProgressCounter();
		}

		return statistics;
	}

	protected XMLParseDocumentHandler getContentHandler(Controller controller, ImpexLogger logger)
	{
		// A null class name is caught here; any other failure, such as an unknown class, a missing
		// no-arg constructor or a class of the wrong type, is caught below because the cast is
		// inside the try.
		String handlerClass = controller.retrieveConfigurationStringValue("ContentHandler.Class", controller.getPipeletID());

		if (handlerClass == null)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.ConfigurationValueNotFound", "ContentHandler.Class");
			return null;
		}

		XMLParseDocumentHandler handler = null;
		try
		{
			// Uses the public no-argument constructor, so a new handler is created on every
			// execute.
			handler = (XMLParseDocumentHandler) Class.forName(handlerClass).newInstance();
		}
		catch (Exception e)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.XMLParse_E_CLASSINSTANTIATE", handlerClass);
			return null;
		}

		return handler;
	}

	protected ElementValidator getValidator(Controller controller, ImpexLogger logger)
	{
		// Same pattern as getContentHandler: a null name or any instantiation or cast failure is
		// logged with the class name and gives null.
		String validatorClass = controller.retrieveConfigurationStringValue("Validator.Class", controller.getPipeletID());

		if (validatorClass == null)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.ConfigurationValueNotFound", "Validator.Class");
			return null;
		}

		ElementValidator validator = null;
		try
		{
			validator = (ElementValidator) Class.forName(validatorClass).newInstance();
		}
		catch (Exception e)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.XMLParse_E_CLASSINSTANTIATE", validatorClass);
			return null;
		}

		return validator;
	}

	protected ElementBulker getBulker(Controller controller, ImpexLogger logger)
	{
		// Same reflective pattern; the bulker type is chosen entirely by configuration.
		String bulkerClass = controller.retrieveConfigurationStringValue("Bulker.Class", controller.getPipeletID());

		if (bulkerClass == null)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.ConfigurationValueNotFound", "Bulker.Class");
			return null;
		}

		ElementBulker bulker = null;
		try
		{
			bulker = (ElementBulker) Class.forName(bulkerClass).newInstance();
		}
		catch (Exception e)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.XMLParse_E_CLASSINSTANTIATE", bulkerClass);
			return null;
		}

		return bulker;
	}

	protected ImportMgr getImportManager(Controller controller, ImpexLogger logger)
	{
		// Same reflective pattern; execute sets every collaborator on the new manager before
		// runImport.
		String managerClass = controller.retrieveConfigurationStringValue("ImportManager.Class", controller.getPipeletID());

		if (managerClass == null)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.ConfigurationValueNotFound", "ImportManager.Class");
			return null;
		}

		ImportMgr importManager = null;
		try
		{
			importManager = (ImportMgr) Class.forName(managerClass).newInstance();
		}
		catch (Exception e)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.XMLParse_E_CLASSINSTANTIATE", managerClass);
			return null;
		}

		return importManager;
	}
}
