package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ExportIteratorDeterminer;
import com.cyrinor.beehive.core.capi.impex.ImpexInteractor;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.InteractingExportIteratorWrapper;
import com.cyrinor.beehive.core.capi.impex.XMLStatistics;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Creates an implementation of ExportIterator according to the specified Class.
 */
public class CreateExportIterator
	extends ImpexPipelet
{
	/** (non-Javadoc)
	 * @see com.cyrinor.beehive.core.pipelet.impex.ImpexPipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	@Override
	public int execute(PipelineDictionary dictionary) throws PipeletExecutionException, SystemException
	{
		// Determine processing controller and logger
		Controller controller = getController(dictionary);
		ImpexLogger logger = getLogger(controller);

		if (isPipelineAborted(controller))
			{
			return PIPELET_NEXT;
			}
		if (skipExecution(controller))
			{
			logger.logMessage(
					ImpexLogger.LOG_DEBUG,
					"core.impex.pipelet.SkipExecution",
					controller.getPipeletID());
			return PIPELET_NEXT;
			}
		// Not abortable. This pipelet only sets up the iterator and does no long-running work
		// itself.
		setAbortable(controller, false);

		// The Iterator.Name parameter is mandatory as it tells
		// where the newly created iterator should be stored at
		String iterName = controller.retrieveConfigurationStringValue("Iterator.Name", controller.getPipeletID());
		if ((iterName == null) || (iterName.length() == 0))
			{
			logger.logMessage(ImpexLogger.LOG_ERROR,"core.impex.pipelet.CreateExportIterator_E_ITERATOR_NS");
			return PIPELET_ERROR;
			}

		// The Determiner.Class parameter is mandatory. It should point to a class
		// that implements ExportIteratorDeterminer
		String cName = controller.retrieveConfigurationStringValue("Determiner.Class", controller.getPipeletID());
		if ((cName == null) || (cName.length() == 0))
			{
			logger.logMessage(ImpexLogger.LOG_ERROR,"core.impex.pipelet.CreateExportIterator_E_CLASS_NS");
			return PIPELET_ERROR;
			}

        // The StatisticsID parameter is mandatory. It is used to look up the dictionary
        // for a potentially existing XMLStatistics instance that was created by
        // the CollectXMLStatistics pipelet
		String statName = controller.retrieveConfigurationStringValue("StatisticsID", controller.getPipeletID());
		if ((statName == null) || (statName.length() == 0))
			{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.CreateExportIterator_E_STATISTICSID_NS");
			return PIPELET_ERROR;
			}

		// A missing entry is not an error. A fresh, empty instance is stored under the same name
		// and registered, so the determiner, the wrapper, later pipelets and the interactor all
		// share one object.
		XMLStatistics statistics = (XMLStatistics)(controller.getDictionaryEntry(statName));
		if (statistics == null)
			{
			statistics = new XMLStatistics();
			controller.setDictionaryEntry(statName, statistics);
			ImpexInteractor interactor = controller.getInteractor();
			if(interactor != null)
				{
				interactor.registerXMLStatistics(statistics);
				}
			}

		// As the possibility exists that the input file has not been recognized by the
		// CollectXMLStatistics.execute() method, there is no entry in the dictionary
		// for the statistics argument, so it has to be created afresh. If the input
		// file has not been recognized, the statistics instance will lack the requested
		// iterator element.

		// First instantiate an adequate ExportIteratorDeterminer
		ExportIteratorDeterminer determiner = null;
		// Creating the determiner after the statistics step means a failure here still leaves the
		// empty statistics in the dictionary.
		try
			{
			// Determiner.Class needs an accessible no-argument constructor and must implement
			// ExportIteratorDeterminer. A load, construction or cast failure all return
			// PIPELET_ERROR.
			determiner = (ExportIteratorDeterminer)(Class.forName(cName).newInstance());
			}
		catch(Exception ex)
			{
			logger.logMessage(ImpexLogger.LOG_ERROR,"core.impex.pipelet.CreateExportIterator_E_CLASSINSTANTIATION",cName);
			return PIPELET_ERROR;
			}

		// Let the newly created ExportIteratorDeterminer instance do its work
		if (!determiner.prepare(controller, statistics,iterName))
			{
			// prepare returning false stops the pipelet before any iterator is stored under
			// Iterator.Name.
			logger.logMessage(ImpexLogger.LOG_ERROR,"core.impex.pipelet.CreateExportIterator_E_PREPARE");
			return PIPELET_ERROR;
			}

		// Determine the ExportIterator object from the determiner instance
		Object iterator = determiner.getIterator();

		// Wrap the iterator into an InteractingExportIteratorWrapper
		InteractingExportIteratorWrapper iterwrap = new InteractingExportIteratorWrapper(iterator,
						controller, logger, statistics, iterName);

		// Put the iterator wrapper into pipeline dictionary for subsequent pipelets
		controller.setDictionaryEntry(iterName, iterwrap);

		// The dictionary now holds the wrapper under Iterator.Name, not the raw iterator from the
		// determiner.
		return PIPELET_NEXT;
	}
}
