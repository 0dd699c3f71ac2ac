package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexInteractor;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.XMLStatistics;
import com.cyrinor.beehive.core.capi.impex.parser.IllegalFeatureDefinitionException;
import com.cyrinor.beehive.core.capi.impex.parser.ParserUtils;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.impex.CollectXMLStatisticsAbortException;
import com.cyrinor.beehive.core.internal.impex.CollectXMLStatisticsContentHandler;
import com.cyrinor.beehive.core.internal.impex.XMLImportFilterChain;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Creates an SAX parser, parses the provided stream and
 * collects statistics about the processed XML stream.
 *
 * Parameters:<br>
 * StatisticsID - ID under which the collected {@link XMLStatistics}
 *                object is stored and therefore available to subsequent
 *                pipelets.<br>
 * SourceID - ID under which the input stream is stored<br>
 */
public class CollectXMLStatistics
	extends ImpexPipelet
{
	/** (non-Javadoc)
	 * @see com.cyrinor.beehive.core.pipelet.impex.ImpexPipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	@Override
	public int execute(PipelineDictionary dictionary) throws PipeletExecutionException, SystemException
	{
		Controller controller = getController(dictionary);
		ImpexLogger logger = getLogger(controller);

		// An aborted pipeline is passed through with PIPELET_NEXT, and nothing is parsed.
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
		// Marked abortable because an abort raised while parsing ends the whole pipeline through
		// abortPipeline in collectStatistics.
		setAbortable(controller, true);

		// Get the input stream
		String streamName = controller.retrieveConfigurationStringValue("SourceID", controller.getPipeletID());
		// Null and empty SourceID values are rejected alike.
		if ((streamName == null) || (streamName.length() == 0))
			{
			logger.logMessage(ImpexLogger.LOG_ERROR,"core.impex.pipelet.StreamNameNotSpecified");
			return PIPELET_ERROR;
			}

		InputStream inputStream = (InputStream) controller.getDictionaryEntry(streamName);
		if (inputStream == null)
			{
			logger.logMessage(
					ImpexLogger.LOG_ERROR,
					"core.impex.pipelet.CollectXMLStatistics_E_STREAMID_CNG",
					streamName);
			return PIPELET_ERROR;
			}

		// StatisticsID is checked only after the stream lookup, so a missing source is reported
		// first.
		String statName = controller.retrieveConfigurationStringValue("StatisticsID", controller.getPipeletID());
		if ((statName == null) || (statName.length() == 0))
			{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.CollectXMLStatistics_E_STATISTICSID_NS");
			return PIPELET_ERROR;
			}

		XMLStatistics statistics = collectStatistics(controller,logger, inputStream);
		// Null covers every failure in collectStatistics, including an abort, so the real cause is
		// in the earlier log entries.
		if (statistics == null)
			{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.CollectXMLStatistics_W_FAIL");
			return PIPELET_ERROR;
			}

		// Set statistics in dictionary so that subsequent pipelets can access them
		controller.setDictionaryEntry(statName, statistics);
		// The interactor is optional. Without one, the statistics exist only in the dictionary.
		ImpexInteractor interactor = controller.getInteractor();
		if (interactor != null)
			{
			interactor.registerXMLStatistics(statistics);
			}

		return PIPELET_NEXT;
	}


	/**
	 * Parses the XML data read from the provided stream and
	 * stores collected statistical data in an {@link XMLStatistics}
	 * object.
	 *
	 * @param controller the pipeline controller.
	 *        Never <code>null</code>.
	 *
	 * @param logger the logger to use.
	 *
	 * @param inputStream the input stream to be parsed.
	 *        Never <code>null</code>.
	 *
	 * @return the collected XML Statistics or <code>null</code>
	 *        if collection was not possible.
	 */
	@SuppressWarnings("unchecked")
	protected XMLStatistics collectStatistics(
			Controller controller,
			ImpexLogger logger,
			InputStream inputStream)
		{
		// Starts from the defaults; a configured Parser.Features value is merged over them with
		// addOrReplace.
		List features = ParserUtils.createDefaultSAXParserFeatures();

		try
			{
			String f = controller.retrieveConfigurationStringValue("Parser.Features", controller.getPipeletID());
			if (f != null)
				{
				List configuredFeatures = ParserUtils.parseFeatures(f);
				ParserUtils.addOrReplace(features, configuredFeatures);
				}
			}
		catch (IllegalFeatureDefinitionException ex)
			{
			// An invalid feature definition is only a warning. parseFeatures threw before the
			// merge, so the defaults are used unchanged.
			logger.logMessage(
					ImpexLogger.LOG_WARN,
					"core.impex.pipelet.IllegalFeatureDefinition",
					ex.getMessage());
			}

		// Log used parser features
		int l = features.size();
		for (int i=0; i<l;++i)
			{
			logger.logMessage(ImpexLogger.LOG_DEBUG,"core.impex.pipelet.SAXParserFeature", features.get(i));
			}

		XMLReader reader = null;
		try
			{
			SAXParser parser = ParserUtils.createSAXParser(features);
			reader = parser.getXMLReader();
			}
		catch (SAXException ex)
			{
			logger.logMessage(
					ImpexLogger.LOG_ERROR,
					"core.impex.pipelet.ErrorCreatingSAXParser",
					ex.getMessage());
			return null;
			}

		// The handler is prepared before the filter chain exists and is attached to the chain's
		// reader further down.
		CollectXMLStatisticsContentHandler handler = getContentHandler(controller, logger);
		handler.prepare(controller);
		XMLImportFilterChain filterChain = null;

		try
			{
			filterChain = new XMLImportFilterChain(reader,controller);
			if (!filterChain.prepare())
				{
				logger.logMessage(
						ImpexLogger.LOG_ERROR,
						"core.impex.XMLImportFilter.InitializationError",
						filterChain);
				return null;
				}
			}
		catch (Exception e)
			{
			// Any failure while building or preparing the chain yields null, just as prepare
			// returning false does.
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.Exception", e);
			return null;
			}

		try
			{
			// From here on the chain's parser replaces the reader created above, and the handler
			// takes all four SAX roles on it.
			reader = filterChain.getParser();
			reader.setContentHandler(handler);
			reader.setDTDHandler(handler);
			reader.setEntityResolver(handler);
			reader.setErrorHandler(handler);

			reader.parse(new InputSource(inputStream));

			// A finish failure is only logged. The statistics gathered are still returned.
			if (!filterChain.finish())
				{
				logger.logMessage(
						ImpexLogger.LOG_ERROR,
						"core.impex.XMLImportFilter.FinalizationError",
						filterChain);
				// continue anyway ...
				}
			}
		catch (CollectXMLStatisticsAbortException cxsae)
			{
			// An abort during parsing is logged as info, aborts the whole pipeline and yields
			// null.
			logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.pipelet.CollectXMLStatistics_I_ABORT", cxsae.getMessage());
			abortPipeline(controller);
			return null;
			}
		catch (SAXException saxe)
			{
			// The message is logged at level 1 and the exception object at level 8.
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.CollectXMLStatistics_W_SAX", saxe.getMessage());
			logger.logMessage(ImpexLogger.LOG_DEBUG, saxe, true);
			// A wrapped cause, such as an exception thrown inside a handler, is logged separately
			// because the SAX message alone may not show it.
			Exception saxe_embedded = saxe.getException();
			if(saxe_embedded != null)
				{
				logger.logMessage(
						ImpexLogger.LOG_ERROR,
						"core.impex.pipelet.CollectXMLStatistics_W_SAXEMBEDDED",
						saxe_embedded.toString(),
						saxe_embedded.getMessage());
				logger.logMessage(ImpexLogger.LOG_DEBUG, saxe_embedded, true);
				}
			return null;
			}
		catch (IOException ioe)
			{
			logger.logMessage(
					ImpexLogger.LOG_ERROR,
					"core.impex.pipelet.CollectXMLStatistics_W_SAXIO",
					ioe.getMessage());
			return null;
			}

		// Reached only after a parse without exceptions; the result is whatever the handler
		// accumulated.
		return handler.getXMLStatistics();
		}

	/**
	 * Returns a content handler instance for the XML parsing. The class name of the content handler
	 * is determined by the configuration property 'ContentHandler.Class'. The actual instance is
	 * created by the default constructor of that class. If no content handler class has been configured
	 * or it cannot be instantiated, a new instance of type {@link CollectXMLStatisticsContentHandler} is created.
	 *
	 * @param controller the pipeline controller.
	 *
	 * @param logger the logger to use.
	 *
	 * @return a content handler instance.
	 */
	protected CollectXMLStatisticsContentHandler getContentHandler(Controller controller, ImpexLogger logger)
		{
        // Only null falls back silently. An empty or unloadable name also ends in the default
        // handler, but it is logged.
        String handlerClass = controller.retrieveConfigurationStringValue("ContentHandler.Class", controller.getPipeletID());
		if (handlerClass == null)
			{
			return new CollectXMLStatisticsContentHandler();
			}

		try
			{
			// The class needs an accessible no-argument constructor and must extend
			// CollectXMLStatisticsContentHandler; a cast failure is caught below like any other.
			return(CollectXMLStatisticsContentHandler)(Class.forName(handlerClass).newInstance());
			}
		catch(Exception ex)
			{
			logger.logMessage(ImpexLogger.LOG_ERROR,"core.impex.pipelet.XMLParse_E_CLASSINSTANTIATE",handlerClass);
			return new CollectXMLStatisticsContentHandler();
			}
		}
	}
