package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.MultiThreadedExportTaskBuilder;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;
import com.cyrinor.beehive.core.internal.environment.InstallationRegistryHelper;
import com.cyrinor.beehive.core.internal.template.ISMLTemplateContextFactory;
import com.cyrinor.beehive.core.internal.template.TemplateExecutionConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.servlet.ServletException;

/**
 * Pipelet that renders an impex template into the OutputStream stored in the dictionary under the
 * configured TargetID. It runs single-threaded unless MultiThreading.Enabled is set and the header
 * template, footer template and export iterator are all configured.
 */
public class Export extends ImpexPipelet
{
	// Multi-Threading configuration names
	private static final String CN_MULTI_THREADING_ENABLED                  = "MultiThreading.Enabled";
	private static final String CN_MULTI_THREADING_MAX_THREAD_COUNT         = "MultiThreading.MaxThreadCount";
	private static final String CN_MULTI_THREADING_BATCH_SIZE               = "MultiThreading.BatchSize";
	private static final String CN_MULTI_THREADING_HEADER_TEMPLATE_NAME     = "MultiThreading.HeaderTemplateName";
	private static final String CN_MULTI_THREADING_FOOTER_TEMPLATE_NAME     = "MultiThreading.FooterTemplateName";
	private static final String CN_MULTI_THREADING_EXPORT_ITERATOR_NAME     = "MultiThreading.ExportIteratorName";
	private static final String CN_MULTI_THREADING_COPY_PIPELINE_DICTIONARY = "MultiThreading.CopyPipelineDictionary";
	
	// batch size used when none or a non-positive one is configured
	private static final int MULTI_THREADING_DEFAULT_BATCH_SIZE = 15;
	
	@Inject 
	private TemplateMgr templateMgr;

	    
	@Override
	public int execute(PipelineDictionary pipelineDictionary) throws PipeletExecutionException
	{
      // getController throws when the dictionary has no Controller, and it registers the pipelet
      // ID that every later configuration lookup here uses. getLogger throws if no logger is
      // available.
      Controller controller = getController(pipelineDictionary);
		ImpexLogger logger = getLogger(controller);
				
		//Check if job is aborted and log the key 'core.impex.pipelet.ExecuteImpexPipelet' with the pipelet ID if a logger exists
		if (isPipelineAborted(controller))
		{
			return PIPELET_NEXT;
		}				
		
		// Leave this pipelet if skip execution is true (Bypass Configuration is set to true)
		if (skipExecution(controller))
		{
			logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.pipelet.SkipExecution", controller.getPipeletID());
			return PIPELET_NEXT;
		}
		
		// Mark the job as abortable from here on.
		setAbortable(controller, true);
		
		// A null TemplateMgr means injection did not happen. Returning an error here avoids a
		// NullPointerException inside both export paths.
		if (templateMgr == null)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.Export_E_TEMPLATEMGR_CNG", "TemplateMgr is NULL");
			return PIPELET_ERROR;
		}
		
		String streamName = controller.retrieveConfigurationStringValue("TargetID", controller.getPipeletID());
		if (streamName == null || streamName.length() == 0)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.Export_E_TARGETID_NS");
			return PIPELET_ERROR;
		}
		
		// The entry must be an OutputStream. Any other type fails with a ClassCastException rather
		// than with the logged error below.
		OutputStream outputStream = (OutputStream)controller.getDictionaryEntry(streamName);
		if (outputStream == null)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.Export_E_TARGET_CNG", streamName);
			return PIPELET_ERROR;
		}
		
		// put current build number into pipeline dictionary
		pipelineDictionary.put("BuildNumber", InstallationRegistryHelper.getLocalVersionInformation().getVersion());

		String templateName = controller.retrieveConfigurationStringValue("Template", controller.getPipeletID());
		if (templateName == null || templateName.length() == 0)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.Export_E_TEMPLATE_NS");
			return PIPELET_ERROR;
		}
		
		TemplateIdentifier template = new TemplateIdentifier(templateName);
		template.setLanguage("impex");

		int returnCode;
		// determine whether single- or multi-threading should be used
		if (isMultiThreadingEnabled(controller))
		{
			// Any missing multi-threading setting quietly switches to the single-threaded path and
			// logs only an info message. Header and footer names are checked only for null, not
			// for length as TargetID and Template are.
			boolean multiThreadingSupported = true;
			
			// preset required configuration settings so we can fall back to single-threaded processing if not all required configuration settings are available
			TemplateIdentifier headerTemplate = null;
			// Reusing templateName is harmless because the main template identifier was already
			// built above.
			templateName = controller.retrieveConfigurationStringValue(CN_MULTI_THREADING_HEADER_TEMPLATE_NAME, controller.getPipeletID());
			if (templateName == null)
			{
				multiThreadingSupported = false;
			}
			else
			{
				headerTemplate = new TemplateIdentifier(templateName);
			}
	
			TemplateIdentifier footerTemplate = null;
			templateName = controller.retrieveConfigurationStringValue(CN_MULTI_THREADING_FOOTER_TEMPLATE_NAME, controller.getPipeletID());
			if (templateName == null)
			{
				multiThreadingSupported = false;
			}
			else
			{
				footerTemplate = new TemplateIdentifier(templateName);
			}
			
			Object exportIterator = null;
			String exportIteratorName =  controller.retrieveConfigurationStringValue(CN_MULTI_THREADING_EXPORT_ITERATOR_NAME, controller.getPipeletID());
			if (exportIteratorName == null)
			{
				multiThreadingSupported = false;
			}
			else
			{
				// The iterator is read straight from the pipeline dictionary, not through
				// controller.getDictionaryEntry as the output stream is.
				exportIterator = pipelineDictionary.get(exportIteratorName);
				// without an iterator in the dictionary the export falls back to single-threading
				if (exportIterator == null || !(exportIterator instanceof Iterator<?>))
				{
					multiThreadingSupported = false;
				}
			}
			
			// based on availability of configuration settings decide whether to use single or multi-threading
			if (multiThreadingSupported)
			{
				// The instanceof check above guarantees that this cast succeeds.
				returnCode = executeMultiThreadedExport(pipelineDictionary, template, headerTemplate, footerTemplate, outputStream, controller, logger, (Iterator<?>)exportIterator);
			}
			else
			{
				logger.logMessage(ImpexLogger.LOG_INFO, "core.impex.pipelet.Export_I_MULTITHREADING_NS");
				returnCode = executeSingleThreadedExport(pipelineDictionary, template, outputStream);
			}
		}
		else
		{
			returnCode = executeSingleThreadedExport(pipelineDictionary, template, outputStream);
		}
		
		return returnCode;
	}


	/**
	 * The context is created only once per app context. If CurrentTemplateContext already exists,
	 * the request and response passed here are not used to create a new one.
	 */
	public static void initializeTemplateContext(ServletRequest servletRequest, ServletResponse servletResponse)
	{
		AppContext appContext = AppContextUtil.getCurrentAppContext();
		if (appContext.getVariable("CurrentTemplateContext") == null)
		{
			ISMLTemplateContextFactory tcf = (ISMLTemplateContextFactory)appContext.getVariable("ISMLTemplateContextFactory");
			tcf.create(appContext, servletRequest, servletResponse, servletRequest.getServletContext());
		}
	}
	
	/**
	 * Executes the template and writes the xml output into the output stream. Returns {@link Pipelet#PIPELET_NEXT} if the export succeeded
	 * and {@link Pipelet#PIPELET_ERROR} if there was an error.
	 * 
	 * @param dict the dictionary with the nessecary input objects
	 * @param template the template to produce the xml output
	 * @param outputStream the output stream to which the xml output is written at the end
	 * @return {@link Pipelet#PIPELET_NEXT} or {@link Pipelet#PIPELET_ERROR}
	 */
	protected int executeSingleThreadedExport(PipelineDictionary dict, TemplateIdentifier template, OutputStream outputStream)
	{
		int returnCode = PIPELET_NEXT;
		Request request = Request.getCurrent();
		request.setTemplateDirectory("impex");
		try
		{
			ServletRequest servletRequest = request.getServletRequest();
			// The response wraps the target stream, so the template writes directly into it with
			// text/xml as the default content type.
			ServletResponse servletResponse = new ServletResponse(outputStream);
			servletResponse.setDefaultContentType("text/xml");
			initializeTemplateContext(servletRequest, servletResponse);
			
			TemplateExecutionConfig execConfig = new TemplateExecutionConfig(false, null);
			templateMgr.executeTemplate(template, servletRequest, servletResponse, execConfig);
			
			// The stream is flushed but not closed, so it stays open for later pipelets that read
			// it from the dictionary.
			outputStream.flush();
		}
		catch (ServletException sx)
		{
			// Unlike the multi-threaded path, failures here are not logged. They are only stored
			// under "Exception" in the dictionary.
			dict.put("Exception", sx);
			returnCode = PIPELET_ERROR;
		}
		catch (IOException iox)
		{
			dict.put("Exception", iox);
			returnCode = PIPELET_ERROR;
		}
		
		return returnCode;
	}
	
	/**
	 * Executes the export using up to twice as many threads as the processor has cores.
	 * 
	 * @param dict the dictionary containing the data for export
	 * @param template the template for the content write opertation
	 * @param headerTemplate the header template
	 * @param footerTemplate the footer template
	 * @param outputStream the stream in which to write
	 * @param controller the controller to get multi threading options
	 * @param logger the log to write possibly occuring errors
	 * @param exportIterator the iterator over objects to export
	 * @return return code
	 */
	protected int executeMultiThreadedExport(PipelineDictionary dict, 
											   TemplateIdentifier template, 
											   TemplateIdentifier headerTemplate, 
											   TemplateIdentifier footerTemplate, 
											   OutputStream outputStream,
											   Controller controller, 
											   ImpexLogger logger,
											   Iterator<?> exportIterator)
	{
	
		int returnCode = PIPELET_NEXT;
		
		// setup multi-threaded export task
		MultiThreadedExportTaskBuilder builder = new MultiThreadedExportTaskBuilder();
		builder
			.setDict(dict) 
			.setOutputStream(outputStream)
			.setExportIterator(exportIterator)
			.setBatchSize(getMultiThreadingBatchSize(controller))
			.setCopyDictionary(getCopyPipelineDictionary(controller))
			.setNumberOfThreads(getNumberOfThreads(controller))
			.setTemplate(template)
			.setHeaderTemplate(headerTemplate)
			.setFooterTemplate(footerTemplate)
			.setTemplateMgr(templateMgr);

		// The task reports failure either by returning an Exception or by throwing one. Both cases
		// are handled the same way below.
		Callable<Exception> exportTask = builder.build();
		
		// run export task
		Exception e = null;
		try
		{
			// call() runs on the pipelet's own thread. Only the built task spreads the work over
			// the configured thread count.
			e = exportTask.call();
		}
		catch (Exception iox)
		{
			e = iox;
		}
		if (e != null)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.IOError", e); 
			dict.put("Exception", e);
			returnCode = PIPELET_ERROR;
		}
		
		return returnCode;
	}
	

	/**
	 * Returns true if multi threading should be used for the export, false otherwise.
	 * @param controller
	 * @return true if multi threading should be used for the export, false otherwise
	 */
	protected boolean isMultiThreadingEnabled(Controller controller)
	{
		return controller.retrieveConfigurationBoolValue(CN_MULTI_THREADING_ENABLED, controller.getPipeletID(), false);
	}

	/**
	 * Returns the number of threads (twice the available processors, limited by the configured maximum if it is greater than 0).
	 * @param controller
	 * @return the number of threads (twice the available processors, limited by the configured maximum if it is greater than 0)
	 */
	protected int getNumberOfThreads(Controller controller)
	{
		// always factor 2 of number of available processors
		int threadCount = Runtime.getRuntime().availableProcessors() * 2;
		// Example: 4 processors give 8 threads. A MaxThreadCount of 6 lowers this to 6, while 0, a
		// negative value or no setting keeps 8.
		threadCount = threadCount > 0 ? threadCount : 2;
		
		int maxThreadCount = controller.retrieveConfigurationIntValue(CN_MULTI_THREADING_MAX_THREAD_COUNT, controller.getPipeletID(), -1);
		if (maxThreadCount > 0)
		{
			threadCount = Math.min(threadCount, maxThreadCount);
		}
		
		return threadCount;
	}
	
	/**
	 * Returns the configured batch size (if less or no value configured a predefined size is used).
	 * @param controller
	 * @return the configured number batch size (if less or no value configured a predefined size is used)
	 */
	protected int getMultiThreadingBatchSize(Controller controller)
	{
		// Example: with no setting the result is 15. A configured 0 or -3 also becomes 15, and 40
		// stays 40.
		int batchSize = controller.retrieveConfigurationIntValue(CN_MULTI_THREADING_BATCH_SIZE, controller.getPipeletID(), MULTI_THREADING_DEFAULT_BATCH_SIZE);
		
		// if batch size configured but it is not positive, use default batch size 
		if (batchSize <= 0)
		{
			batchSize = MULTI_THREADING_DEFAULT_BATCH_SIZE;
		}
		
		return batchSize;
	}
	
	/**
	 * Returns whether pipeline dictionary should be copied for every delegate.
	 * @param controller
	 * @return whether pipeline dictionary should be copied for every delegate
	 */
	protected boolean getCopyPipelineDictionary(Controller controller)
	{
		// Off unless configured, so by default the delegates share the original dictionary.
		return controller.retrieveConfigurationBoolValue(CN_MULTI_THREADING_COPY_PIPELINE_DICTIONARY, controller.getPipeletID(), false);
	}
}
