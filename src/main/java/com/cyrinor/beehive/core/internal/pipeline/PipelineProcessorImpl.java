package com.cyrinor.beehive.core.internal.pipeline;

import com.google.common.base.Preconditions;
import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestInformation;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.internal.request.SessionImpl;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineIdentifier;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifier;
import com.cyrinor.beehive.pipeline.capi.PipelineContext;
import com.cyrinor.beehive.pipeline.capi.PipelineEngine;
import com.cyrinor.beehive.pipeline.capi.PipelineException;
import com.cyrinor.beehive.pipeline.capi.PipelineIdentifier;
import com.cyrinor.beehive.pipeline.capi.PipelineNotFoundException;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Provider;

public class PipelineProcessorImpl
	implements PipelineProcessor, 
		com.cyrinor.beehive.pipeline.capi.PipelineProcessor
{
	@Inject
	private RequestMgr requestMgr;
	@Inject
	private DomainMgr domainMgr;
	@Inject
	private PipelineMgr pipelineMgr;
	@Inject
	private ConfigurationMgr configurationMgr;
	@Inject
	private PipelineEngine pipelineEngine;
	@Inject
	private UUIDGenerator uuidGen;
	@Inject
	private Provider<RequestInformation> requestInformationProvider;
	
	private static final String DEFAULT_PREFIXPIPELINE_START = "Start"; //NOSONAR
	private static final String ERROR_PIPELINE_NAME          = "Error"; //NOSONAR
	private static final String ERROR_PIPELINE_STARTNODE     = "Error"; //NOSONAR
	
	// mapping list that keeps prefix pipeline name (key: domain UUID)
	private Map<String, String> prefixPipelines = new ConcurrentHashMap<>();

	@Inject
	private PipelineContextFactory pipelineContextFactory;
	
	/**
	 * Creates the pipeline processor and registers it at the debugging service.
	 */
	@Inject
	private PipelineProcessorImpl()
	{
		// Every construction registers this instance with the debugging service. The reload
		// methods report to the same service.
		DebuggingService.getInstance().onInitPipelineProcessor(this);
	}

	/**
	 * @deprecated
	 * @return PipelineProcessor
	 */
	@Deprecated
	public static PipelineProcessor getInstance()
	{
		return NamingMgr.getObjectGraph().getInstance(PipelineProcessor.class);
	}

	@SuppressWarnings("deprecation")
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor#executeCartridgePipeline(com.cyrinor.beehive.core.capi.domain.Domain, java.lang.String, java.lang.String, java.lang.String, int, java.util.Hashtable)
	 */
	@Override
	@Deprecated
	public PipelineResult executeCartridgePipeline(Domain aDomain, String aCartridgeIdentifier, String aPipelineName, String aStartNodeName, int aPipelineDictionaryID,
	                                               Hashtable parameters)
	{
		return this.executeCartridgePipeline(aDomain, aCartridgeIdentifier, aPipelineName, aStartNodeName, aPipelineDictionaryID, parameters, null);
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor#executeCartridgePipeline(com.cyrinor.beehive.core.capi.domain.Domain, java.lang.String, java.lang.String, java.lang.String, int, java.util.Hashtable, java.util.Hashtable)
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	@Override
	@Deprecated
	public PipelineResult executeCartridgePipeline(Domain aDomain, String aCartridgeIdentifier, String aPipelineName, String aStartNodeName, int aPipelineDictionaryID,
                                                   Hashtable parameters, Hashtable dictionary)
	{
		// This deprecated domain variant uses the domain's default application directly, unlike
		// the other domain overloads, which go through determineApplication.
		return this.executePipeline(aDomain.getDefaultApplication(), aCartridgeIdentifier, aPipelineName, aStartNodeName, aPipelineDictionaryID, null, dictionary, parameters,
				true, null);
	}

	@Override
	public PipelineResult executeCartridgePipeline(Application anApplication, String aCartridgeIdentifier, String aPipelineName, String aStartNodeName, int aPipelineDictionaryID,
			Hashtable parameters)
	{
		return this.executeCartridgePipeline(anApplication, aCartridgeIdentifier, aPipelineName, aStartNodeName, aPipelineDictionaryID, parameters, null);
	}

	@Override
	public PipelineResult executeCartridgePipeline(Application anApplication, String aCartridgeIdentifier, String aPipelineName, String aStartNodeName, int aPipelineDictionaryID,
			Hashtable parameters, Hashtable dictionary)
	{
		// All cartridge variants allow private start nodes and pass the Hashtable named dictionary
		// as dictionary values.
		return this.executePipeline(anApplication, aCartridgeIdentifier, aPipelineName, aStartNodeName, aPipelineDictionaryID, null, dictionary, parameters, true, null);
	}
	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor#executePipeline(com.cyrinor.beehive.core.capi.domain.Application, java.lang.String, java.lang.String, java.util.Map, boolean)
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public PipelineResult executePipeline(Application anApplication, String aPipelineName, String aStartNodeName, Map<String, Object> dictionaryValues, boolean allowPrivateStartNodes)
	{
		// transform given values to Hashtable
		Hashtable<Object,Object> dictionary = new Hashtable<>();
		if (dictionaryValues != null)
		{
			// putAll into a Hashtable throws on null keys or values, so the map must not contain
			// any. A null map yields empty dictionary values.
			dictionary.putAll(dictionaryValues);
		}
		
		return this.executePipeline(anApplication, aPipelineName, aStartNodeName, dictionary, (Hashtable)null, allowPrivateStartNodes);
	}
	
	@Override
	public PipelineResult executePipeline(Application anApplication, String aPipelineName, String aStartNodeName, Hashtable parameters,
                                          boolean allowPrivateStartNodes)
	{
		return this.executePipeline(anApplication, aPipelineName, aStartNodeName, null, parameters, allowPrivateStartNodes);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public PipelineResult executePipeline(Application anApplication, String aPipelineName, String aStartNodeName, Hashtable pipelineDictionary, Hashtable parameters,
                                          boolean allowPrivateStartNodes)
	{
		return this.executePipeline(anApplication, aPipelineName, aStartNodeName, 0, null, pipelineDictionary, parameters, allowPrivateStartNodes);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public PipelineResult executePipeline(Application anApplication, String aPipelineName, String aStartNodeName, int aPipelineDictionaryID, Map<String, Object> parameters, boolean allowPrivateStartNode)
	{
		// The parameters map must be non-null and free of null keys and values, since Hashtable
		// accepts neither.
		return this.executePipeline(anApplication, aPipelineName, aStartNodeName, aPipelineDictionaryID, null, null, new Hashtable(parameters), allowPrivateStartNode);
	}
	
	@SuppressWarnings({ "unchecked", "deprecation" })
	@Deprecated
	@Override
	public PipelineResult executePipeline(Domain aDomain, String aPipelineName, String aStartNodeName, int aPipelineDictionaryID, Hashtable parameters) throws SystemException
	{
		// This overload never allows private start nodes.
		return this.executePipeline(determineApplication(aDomain), aPipelineName, aStartNodeName, aPipelineDictionaryID, null, null, parameters, false);
	}
	
	@SuppressWarnings({ "unchecked", "deprecation" })
	@Override
	@Deprecated
	public PipelineResult executePipeline(Domain aDomain, String aPipelineName, String aStartNodeName, int aPipelineDictionaryID, Hashtable parameters,
                                          boolean allowPrivateStartNode) throws SystemException
	{
		return this.executePipeline(determineApplication(aDomain), aPipelineName, aStartNodeName, aPipelineDictionaryID, null, null, parameters, allowPrivateStartNode);
	}
	
	@SuppressWarnings({ "unchecked", "deprecation" })
	@Override
	@Deprecated
	public PipelineResult executePipeline(Domain aDomain, String aPipelineName, String aStartNodeName, int aPipelineDictionaryID, Hashtable dictValues, Hashtable parameters,
                                          boolean allowPrivateStartNode) throws SystemException
	{
		return this.executePipeline(determineApplication(aDomain), aPipelineName, aStartNodeName, aPipelineDictionaryID, null, dictValues, parameters, allowPrivateStartNode);
	}

	@SuppressWarnings({ "unchecked", "deprecation" })
	@Deprecated
	@Override
	public PipelineResult executeErrorPipeline(Domain aDomain, String aStartNodeName, PipelineDictionary aDictionary,
	                                           Hashtable parameters) throws SystemException
	{
		return this.executePipeline(determineApplication(aDomain), ERROR_PIPELINE_NAME, aStartNodeName, 0, aDictionary, null, parameters, true);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public PipelineResult executeErrorPipeline(Application application, String aStartNodeName, PipelineDictionary aDictionary,
			Hashtable parameters) throws SystemException {
		// The Error pipeline is started with private access and the caller's dictionary, using a
		// dictionary ID of 0.
		return this.executePipeline(application, ERROR_PIPELINE_NAME, aStartNodeName, 0, aDictionary, null, parameters, true);
	}
	
	@SuppressWarnings("rawtypes")
	private PipelineResult executePipeline(Application application, String aPipelineName, String aStartNodeName, int aDictionaryID,
										PipelineDictionary aDictionary,	Hashtable dictValues,
										Hashtable parameters, boolean allowPrivateStartNode)
	{
		Preconditions.checkNotNull(application, "The application is a required attribute!");
		PipelineResultImpl result = null;
	
		boolean isNewReq = false;
		Request currentRequest = Request.getCurrent();
		PipelineContext oldPipelineContext = null;
	
		// The current request's pipeline context is saved and restored in finally, so nested calls
		// leave the outer context intact. A temporary request made here is removed again in
		// finally.
		try (ApplicationContext context = application.forceApplicationContext();) 		
		{
			// ok, no request there.....?
			if (currentRequest == null)
			{
				// create new temporary request
				isNewReq = true;
				String sessionID = uuidGen.createUUIDString();
	
				currentRequest = requestMgr.createTemporaryRequest(application, sessionID);
				Logger.debug(this, "PipelineProcessorImpl: create new temporary request, session ID: {}", sessionID);
			}
			else
			{
				// store current context
				oldPipelineContext = (PipelineContext) Request.getCurrent().getObject("CurrentPipelineContext");
			}
	
			// create pipeline context for the application context
			PipelineContext pCtx = this.pipelineContextFactory.create(context);

			// add parameters 
			pCtx.setVariable("Site", application.getSite());							
			// These five variables are read back by name and unboxed in
			// executePipeline(PipelineIdentifier, String, PipelineContext), so DictionaryID and
			// AllowPrivateStartNode must always be set to non-null values here.
			pCtx.setVariable("DictionaryID", Integer.valueOf(aDictionaryID));
			pCtx.setVariable("Dictionary", aDictionary);
			pCtx.setVariable("DictValues", dictValues);
			pCtx.setVariable("Parameters", parameters);
			pCtx.setVariable("AllowPrivateStartNode", Boolean.valueOf(allowPrivateStartNode));
	
			// set current context and run pipeline
			currentRequest.putObject("CurrentPipelineContext", pCtx);
			// The result is whatever executePipeline(PipelineIdentifier, String, PipelineContext)
			// stored under "PipelineResult"; if that method was never reached, the result stays
			// null.
			this.pipelineEngine.executePipeline(aPipelineName, aStartNodeName, pCtx);

			// fetch result
			result = (PipelineResultImpl) pCtx.getVariable("PipelineResult");
		}
		catch (PipelineException ex)
		{
			// Only these two exception types are turned into a result. Others propagate after the
			// finally block has run.
			Logger.debug(this, "Exception in pipeline processing.", ex);
			result = new PipelineResultImpl(aDictionary, ex);
			result.disablePageCaching();
		}
		catch (PipelineNotFoundException ex)
		{
			Logger.debug(this, "Pipeline not found exception.", ex);
			result = new PipelineResultImpl(aDictionary, ex);
			result.disablePageCaching();
		}
		finally
		{
			if (isNewReq)
			{
				requestMgr.removeCurrentRequest();
			}
			else
			{
				if (currentRequest != null)
				{
					currentRequest.putObject("CurrentPipelineContext", oldPipelineContext);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Executes the requested pipeline and start node as specified.
	 * 
	 * @param pid The requested pipeline identifier
	 * @param startNodeName The requested start node
	 * @param context The actual pipeline context
	 */
	@Deprecated
	public void executePipeline(PipelineIdentifier pid, String startNodeName, PipelineContext context)
	{
		Preconditions.checkNotNull(pid, "The PipelineIdentifier is a required parameter!");
		Preconditions.checkNotNull(startNodeName, "The start node name is a required parameter!");
		Preconditions.checkNotNull(context, "PipelineContext is a required parameter!");
		
		// unpack parameters from pipeline context
		ApplicationContext applicationCtx = (ApplicationContext) context.getVariable("CurrentAppContext");
		// Unboxing fails if DictionaryID or AllowPrivateStartNode is missing, so the context must
		// come from the executePipeline above that sets them.
		Integer aDictionaryID = (Integer) context.getVariable("DictionaryID");
		PipelineDictionary aDictionary = (PipelineDictionary) context.getVariable("Dictionary");
		Hashtable dictValues = (Hashtable) context.getVariable("DictValues");
		Hashtable parameters = (Hashtable) context.getVariable("Parameters");
		Boolean allowPrivateStartNode = (Boolean) context.getVariable("AllowPrivateStartNode");
		
		// set cartridge (Site is no valid cartridge identifier)
		String psCartridgeName = pid.getPipelineSetName().startsWith("Site:") ? null : pid.getPipelineSetName(); 

		// execute sub pipeline
		@SuppressWarnings("deprecation")
		PipelineResult result = this.executePipeline(applicationCtx.getApplication(), psCartridgeName, pid.getPipelineName(), startNodeName, 
				aDictionaryID.intValue(), aDictionary, dictValues, parameters, allowPrivateStartNode.booleanValue(), null);
		
		// add result to context
		context.setVariable("PipelineResult", result);
	}

	private PipelineResult executePipeline(Application application, String cartridgeIdentifier, String pipelineName, String startNodeName,
			int dictionaryID, PipelineDictionary dictionary, Hashtable dictValues, Hashtable parameters,
			boolean allowPrivateStartNode, PipelineRequest request)
	{
		PipelineResultImpl result = null;

		Request currentRequest = Request.getCurrent();
		boolean isNewReq = false;

		if (currentRequest == null)
		{
			isNewReq = true;
			String sessionID = uuidGen.createUUIDString();

			currentRequest = requestMgr.createTemporaryRequest(application, sessionID);
			Logger.debug(this, "PipelineProcessorImpl: create new temporary request, session ID: {}", sessionID);
		}

		// The dictionary is captured before determinePipelineDictionary replaces it on the
		// request, so it can be restored afterwards.
		PipelineDictionary oldDict = currentRequest.getPipelineDictionary();

		try
		{
			Logger.debug(this, "PipelineProcessorImpl: request for execution of pipeline ({})", pipelineName);

			// lookup pipeline
			Pipeline pipeline = null;
			// Without a cartridge identifier, the pipeline is resolved through the site alone.
			if (cartridgeIdentifier == null)
			{
				pipeline = pipelineMgr.lookupPipeline(application.getSite(), null, pipelineName);

				// no pipeline found, throw exception
				if (pipeline == null)
				{
					throw new PipelineExecutionException("Pipeline not found (" + pipelineName + ") for current application (" + application.getDisplayName() + ")");
				}
			}
			else
			{
				pipeline = pipelineMgr.lookupPipeline(application.getSite(), cartridgeIdentifier, pipelineName);

				// no pipeline found, throw exception
				if (pipeline == null)
				{
					throw new PipelineExecutionException("Pipeline not found (" + pipelineName + ") for cartridge (" + cartridgeIdentifier + ")");
				}
			}

			// lookup start node
			AbstractStartNode startNode = pipeline.getStartNode(application, startNodeName);

			// start node not found, throw exception
			if (startNode == null)
			{
				throw new PipelineNotFoundException("Start node not found (" + startNodeName + ").");
			}

			// determine dictionary
			dictionary = determinePipelineDictionary(startNode, dictionaryID, dictionary);

			// add parameters to dictionary
			if (parameters != null)
			{
				Iterator<?> iter = parameters.keySet().iterator();
				while (iter.hasNext())
				{
					// Parameter keys must be Strings. Any other key type fails the cast and ends
					// in the generic exception result.
					final String key = (String) iter.next();
					final Object value = parameters.get(key);
					if (value == null)
					{
						Logger.warn(this, "The value of the dictionary form entry '{}' is 'null', but should refer to a 'String' or 'String[]'.", key);
						continue;
					}
					// Values of unexpected types are only warned about; the full table is still
					// handed to the dictionary.
					if (!(value instanceof String) && !(value instanceof String[]))
					{
						Logger.warn(this, "The value of the dictionary form entry '{}' is of type '{}', but should be of type 'String' or 'String[]'",
								key, value.getClass().getName());
					}
				}
				((PipelineDictionaryImpl) dictionary).setParameters(parameters);
			}

			// add dictionary values
			if (dictValues != null)
			{
				((PipelineDictionaryImpl) dictionary).addDictValues(dictValues);
			}

			// store current domain
			dictionary.put("CurrentDomain", application.getSite());

			// if no request has been specified, create a new one
			if (request == null)
			{
				request = new PipelineRequest(pipelineName, startNodeName);
			}

			// check if request is allowed to call this start node
			if (!isSecurePipelineCall(currentRequest, startNode, allowPrivateStartNode))
			{
				String msg = String.format("Insecure pipeline call (%s-%s).", pipelineName, startNodeName);
				throw new PipelineSecurityException(PipelineSecurityException.ErrorCode.PrivateNodeCall, msg);
			}

			// This check runs even when private start nodes are allowed. A start node marked
			// secure always requires a secure request.
			if ((startNode instanceof StartNode) && ((StartNode) startNode).isSecure() && !currentRequest.isSecure())
			{
				String msg = String.format("Secure start node called within HTTP request: '%s-%s'.", pipelineName, startNodeName);
				throw new PipelineSecurityException(PipelineSecurityException.ErrorCode.ProtocolMismatch, msg);
			}

			// for non-private start nodes called without private access the site prefix pipeline is executed first
			if ((startNode.getCallMode() != CallMode.PRIVATE) && !allowPrivateStartNode)
			{
				// The prefix pipeline runs only for public-facing calls. If it ends with an
				// interaction or an exception, that result is returned and the requested start
				// node never runs.
				result = (PipelineResultImpl) executeSitePrefixPipeline(application, pipeline, startNode, dictionary, request);

				// check if interaction or exception has been generated
				if (result != null)
				{
					if (result.hasFinishedWithInteraction() || result.hasFinishedWithException())
					{
						return result;
					}

					// check if a mapping for an end node has been done within
					// the prefix pipeline
					if (result.hasFinishedWithEnd() && result.getEndName() != null)
					{
						// A named end node from the prefix pipeline is handed to the main pipeline
						// through the dictionary.
						dictionary.put("SitePrefixEndNodeName", result.getEndName());
					}
				}
			}

			Logger.debug(this, "Executing pipeline: {}-{} ({})",
					pipeline.getName(),
					startNode.getName(),
					startNode.getPipeline().getPipelineIdentifier().getPipelineSetIdentifier().getId());

			// execute pipeline
			result = (PipelineResultImpl) pipeline.executePipeline(application, startNode, dictionary, request);

			if (result.hasFinishedWithException())
			{
				result = (PipelineResultImpl) executePipelineErrorHandler(application, cartridgeIdentifier, pipeline, result, request);
			}
		}
		catch (Exception ex)
		{
			Logger.debug(this, "Exception in pipeline processing.", ex);
			result = new PipelineResultImpl(dictionary, ex);
			result.disablePageCaching();
		}
		finally
		{
			if (isNewReq)
			{
				requestMgr.removeCurrentRequest();
			}
		}

		// The previous dictionary is restored after success and after failure alike. If there was
		// none, the dictionary chosen by determinePipelineDictionary stays on the request.
		if (oldDict != null)
		{
			currentRequest.setPipelineDictionary(oldDict);
		}

		return result;
	}

	/**
	 * Checks if the request is allowed to call the given start node. If a
	 * non-public start node is browsed directly by a top level web adapter
	 * request, the dictionary is marked with the hint "PrivateNodeBrowsing".
	 * <p>
	 * 
	 * @param request
	 * @param startNode
	 * @param allowPrivateStartNode
	 * @return
	 */
	private boolean isSecurePipelineCall(Request request, AbstractStartNode startNode, boolean allowPrivateStartNode)
	{
		// With private access allowed, the call-mode checks are skipped entirely.
		if (allowPrivateStartNode)
		{
			return true;
		}

		boolean isWebAdapterRequest = request.isWebAdapterRequest();
		CallMode callMode = startNode.getCallMode();
		// This is the comparison key for the web adapter request. Example: pipeline "Cart" with
		// start node "View" gives "Cart-View".
		String pipelineName = startNode.getPipeline().getName() + "-" + startNode.getName();

		// internal call
		if (!isWebAdapterRequest)
		{
			// Internal requests are refused only for PRIVATE start nodes; any other call mode
			// passes.
			if (callMode == CallMode.PRIVATE)
			{
				Logger.error(this, "This internal request is not allowed to call a private start node: {} ({}).",
						pipelineName,
						startNode.getPipeline().getPipelineIdentifier().getPipelineSetIdentifier().getId());

				return false;
			}
			else
			{
				return true;
			}

		}

		// web adapter call
		RequestInformation reqInfo = requestInformationProvider.get();
		String requestPipelineName = reqInfo.getPipeline() + "-" + reqInfo.getStartNode();

		// check if we got a initial call
		boolean isInitialPipelineCall = requestPipelineName.equals(pipelineName);

		// get the real top level request
		boolean isTopLevelRequest = request.isTopLevelRequest();

		if (isTopLevelRequest && isInitialPipelineCall)
		{
			// A top-level web adapter request that names this start node directly must target a
			// PUBLIC node. Otherwise it is refused and the request's dictionary is marked.
			if (callMode != CallMode.PUBLIC)
			{
				PipelineDictionary dict = request.getPipelineDictionary();
				dict.put("PrivateNodeBrowsing", "true");
				return false;
			}
		}

		// web adapter request
		if (!isTopLevelRequest && isInitialPipelineCall && (callMode == CallMode.PRIVATE))
		{
			Logger.error(this, "Web adapter includes must not call private start nodes: {} ({}).",
					pipelineName,
					startNode.getPipeline().getPipelineIdentifier().getPipelineSetIdentifier().getId());

			return false;
		}

		return true;
	}

	/**
	 * Executes the registered pipeline error handler. The call stack of the
	 * failed pipeline is searched from top to bottom for a pipeline that
	 * provides an error start node which is not already running.
	 * 
	 * @param application
	 *            the <code>Application</code> in which the pipelines are executed
	 * @param aCartridgeIdentifier
	 *            the name of the relevant cartridge
	 * @param pipeline
	 *            the <code>Pipeline</code> in which the error occurred
	 * @param result
	 *            the result of the original pipeline execution
	 * @param request
	 *            the <code>PipelineRequest</code> of the original pipeline
	 *            execution
	 * @return the <code>PipelineResult</code> of the error handler pipeline
	 *         execution
	 */
	private PipelineResult executePipelineErrorHandler(Application application, String aCartridgeIdentifier, Pipeline pipeline, PipelineResultImpl result,
			PipelineRequest request)
	{
		AbstractStartNode errorNode = null;
		PipelineDictionary dictionary = null;
		Stack callStack = ((PipelineDictionaryImpl) result.getPipelineDictionary()).getCallStack();

		// look for error handler in all pipelines
		while (!callStack.isEmpty())
		{
			// The entry is only peeked, not popped, so it stays on the stack while the handler
			// runs. If that handler fails, isErrorHandlerAlreadyRunning finds its Error node on
			// the stack and recursion stops.
			CallStackEntry entry = (CallStackEntry) callStack.peek();
			pipeline = entry.getStartNode().getPipeline(); // NOSONAR

			// look for error node
			AbstractStartNode currentErrorNode = pipeline.getStartNode(application, ERROR_PIPELINE_STARTNODE);

			// no entry start node found, go on with caller
			if (currentErrorNode == null)
			{
				entry.finishRuntimeSensor();
				callStack.pop();
				((PipelineDictionaryImpl) result.getPipelineDictionary()).updateMDCCallStack();
			}
			// error handler for this pipeline already running, finish this
			// pipeline stack
			else if (isErrorHandlerAlreadyRunning(callStack, currentErrorNode))
			{
				// This drops the whole contiguous block of the pipeline whose handler already
				// failed, then continues with its caller. Example: a stack of [A-Error, A-x, B-y]
				// from the top pops both A entries, and the search goes on with B.
				do
				{
					entry.finishRuntimeSensor();
					callStack.pop();
					((PipelineDictionaryImpl) result.getPipelineDictionary()).updateMDCCallStack();
					if (callStack.isEmpty())
					{
						break;
					}
					entry = (CallStackEntry) callStack.peek();
				}
				while (pipeline.getName().equals(entry.getStartNode().getPipeline().getName()));
			}
			// ok - here is an error handler not visited so far
			else
			{
				errorNode = currentErrorNode;
				// The handler runs on the dictionary of the stack entry that owns it, so it sees
				// that pipeline's variables rather than those of the innermost failed call.
				dictionary = entry.getCurrentDictionary();
				break;
			}
		}

		// if an error handler has been found, run it
		if (errorNode != null)
		{
			// The pipeline variable now refers to the pipeline that owns the chosen error node,
			// not the one passed in.
			Logger.error(this, "Executing error handler of pipeline ({}) because of exception {}", pipeline.getName(), ((PipelineCallStackException) result.getException()).getPipelineStackTrace());

			// set error handler informations in variables
			dictionary.put("PipelineName", pipeline.getName());
			dictionary.put("Exception", result.getException());
			String errorText = result.getException().getMessage();
			if (errorText == null)
			{
				errorText = "";
			}
			dictionary.put("ErrorText", errorText);

			// reset current response buffer
			ServletResponse response = Request.getCurrent().getServletResponse();
			if (response != null)
			{
				response.resetBuffer();
			}

			// execute pipeline
			result = (PipelineResultImpl) executePipeline(application, aCartridgeIdentifier, pipeline.getName(), ERROR_PIPELINE_STARTNODE, 0, dictionary, null, null, true, request);
			result.disablePageCaching();
		}
		else
		{
			// Without a handler, the original failed result is returned unchanged.
			Logger.debug(this, "Could not find error handler of pipeline ({})", pipeline.getName());
		}
		return result;
	}

	/**
	 * Checks if the error handler is already running to avoid endless recursion
	 * of the error handler. This method iterates through the call stack to
	 * searches for the one and only start node belonging to the error pipeline
	 * within the provided call stack.
	 * 
	 * @param callStack
	 *            the dictionary call stack
	 * @param currentErrorNode
	 *            the error node of the current pipeline, that might cause the
	 *            error
	 * @return true if the pipeline-error handler node is already running
	 */
	private boolean isErrorHandlerAlreadyRunning(Stack callStack, AbstractStartNode currentErrorNode)
	{
		// look for this error node in the call stack

		Iterator iterator = callStack.iterator();
		while (iterator.hasNext())
		{
			CallStackEntry entry = (CallStackEntry) iterator.next();
			// Start nodes are matched with equals anywhere in the stack, not only at the top.
			if (entry.getStartNode().equals(currentErrorNode))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Obtains the specified pipeline.
	 * 
	 * @param domain The current site domain
	 * @param pipelineName The name of the requested pipeline
	 * @return The pipeline configuration object or <code>null</code> if the
	 *         requested pipeline could not be resolved
	 * @throws SystemException Some unexpected error occurred
	 */
	public Pipeline getPipeline(Domain domain, String pipelineName) throws SystemException
	{
		// return pre-initialized context (or create a new one)
		PipelineContext ctx = (Request.getCurrent() != null) ? (PipelineContext) Request.getCurrent().getObject("CurrentPipelineContext") : null;
		// The current request's pipeline context is reused when present. Otherwise a context is
		// built inside a temporary application context.
		if (ctx == null)
		{
			try (ApplicationContext context = determineApplication(domain).forceApplicationContext();) 		
			{
				ctx = this.pipelineContextFactory.create(context);
				ctx.setVariable("Site", domain);
			}
		}

		// lookup pipeline
		PipelineIdentifier result = pipelineEngine.lookupPipeline(pipelineName, ctx);

		// check for resolvable pipeline
		if (result != null)
		{
			String psCartridgeName = result.getPipelineSetName().startsWith("Site:") ? null : result.getPipelineSetName();
			return pipelineMgr.lookupPipeline(domain, psCartridgeName, pipelineName);
		}
		// "legacy"
		else
		{
			// When the engine cannot resolve the name, the lookup falls back to the site alone.
			return pipelineMgr.lookupPipeline(domain, null, pipelineName);
		}
	}

	/**
	 * Obtains the specified pipeline.
	 * 
	 * @param application
	 *            The current application
	 * @param pipelineName
	 *            The name of the requested pipeline
	 * @return The pipeline configuration object or <code>null</code> if the
	 *         requested pipeline could not be resolved
	 */
	public Pipeline getPipeline(Application application, String pipelineName)
	{
		try (ApplicationContext context = application.forceApplicationContext();) 		
		{
			// create a new pipeline context
			PipelineContext pctx = this.pipelineContextFactory.create(context);
			pctx.setVariable("Site", application.getSite());

			// lookup pipeline
			PipelineIdentifier result = pipelineEngine.lookupPipeline(pipelineName, pctx);

			// check for resolvable pipeline
			if (result != null)
			{
				String psCartridgeName = result.getPipelineSetName().startsWith("Site:") ? null : result.getPipelineSetName();
				return pipelineMgr.lookupPipeline(application.getSite(), psCartridgeName, pipelineName);
			}
			// "legacy"
			else
			{
				return pipelineMgr.lookupPipeline(application.getSite(), null, pipelineName);
			}
		}
	}

	/**
	 * Causes an immediate reload of the pipelines of a specific set of pipelines.
	 * 
	 * @param setIdentifier The {@link DPipelineSetIdentifier} of the set that is to be reloaded or
	 *            null all pipelines are to be reloaded.
	 * @throws SystemException If an exception occurs while reloading the pipeline.
	 */
	public synchronized void reloadPipelines(DPipelineSetIdentifier setIdentifier) throws SystemException
	{
		if (setIdentifier == null)
		{
			// Only a null identifier clears the prefix pipeline cache. Reloading a single set
			// leaves cached prefix names in place.
			this.prefixPipelines.clear();
		}
		else if (setIdentifier.getType() == 0)
		{
			// For type 0 set identifiers, the ID is used as a domain name. Other types are ignored
			// here.
			Domain domain = domainMgr.getDomainByName(setIdentifier.getId());
			DebuggingService.getInstance().onReloadPipeline(this, domain, null);
		}
	}

	/**
	 * Causes an immediate reload of a pipeline.
	 * 
	 * @param identifier The {@link DPipelineIdentifier} of the pipeline to be reloaded.
	 * @throws SystemException If an exception occurs while reloading the pipeline.
	 */
	public synchronized void reloadPipeline(DPipelineIdentifier identifier) throws SystemException
	{
		DPipelineSetIdentifier setIdentifier = identifier.getPipelineSetIdentifier();
		String pipelineName = identifier.getPipelineName();
		if (setIdentifier.getType() == 0)
		{
			Domain domain = domainMgr.getDomainByName(setIdentifier.getId());
			DebuggingService.getInstance().onReloadPipeline(this, domain, pipelineName);
		}
	}

	/**
	 * Executes all configured server start pipelines.
	 * <p>
	 * The start pipelines are configured using the property
	 * <code>cyrinor.pipelines.ExecuteUponServerStart</code>. The corresponding
	 * value should contain a white-space separated list of pipeline definitions.
	 * Each of these definitions should be structured as follows:
	 * <code>PipelineName-StartNodeName</code>.
	 * <p>
	 * Pipelines configured this way will be executed on root-site context.
	 */
	public void executeServerStartPipelines()
	{
		// parse property
		PropertyMgr mgr = PropertyMgr.getInstance();
		// The empty default makes a missing property a no-op.
		String property = mgr.getProperty("cyrinor.pipelines.ExecuteUponServerStart", "").trim();
		if (property.length() == 0)
		{
			// nothing to do...
			Logger.debug(this, "No start pipelines configured under property cyrinor.pipelines.ExecuteUponServerStart");
			return;
		}

		// tokenize it
		StringTokenizer pipelines = new StringTokenizer(property);
		while (pipelines.hasMoreTokens())
		{
			// parse
			String pipeline = pipelines.nextToken();
			// The split is at the first dash, which must be neither first nor last. Example:
			// "A-B-C" runs pipeline "A" with start node "B-C"; "-X" and "X-" are skipped.
			int dashIndex = pipeline.indexOf('-');

			// execute
			if (dashIndex > 0 && dashIndex < pipeline.length() - 1)
			{
				// parse
				String name = pipeline.substring(0, dashIndex);
				String startNodeName = pipeline.substring(dashIndex + 1);

				// execute
				executeServerStartPipeline(name, startNodeName);
			}
			else
			{
				Logger.debug(this, "Invalid configured start pipeline: {} (expected PipelineName-StartNode)", pipeline);
			}
		}
	}

	/**
	 * Executes the given server start pipeline on root-site context.
	 * 
	 * @param pipelineName The name of the pipeline to be executed.
	 * @param startNodeName The name of the starting node to be used for pipeline
	 *            execution.
	 */
	@SuppressWarnings("unchecked")
	private void executeServerStartPipeline(String pipelineName, String startNodeName)
	{
		// Failures are logged and never rethrown, so one failing start pipeline does not stop the
		// ones after it.
		try
		{
			Domain rootSite = domainMgr.getRootSite();
			Logger.debug(this, "Executing configured start pipeline:{}-{}...", pipelineName, startNodeName);
			// The pipeline runs in the root site's default application with private start nodes
			// allowed.
			PipelineResult result = executePipeline(rootSite.getDefaultApplication(), pipelineName, startNodeName, (Map<String, Object>)null, true);
			Logger.debug(this, "Executing configured start pipeline:{}-{}...Ok!", pipelineName, startNodeName);

			if (result.hasFinishedWithException())
			{
				Exception exception = result.getException();
				Logger.error(this, "ISH-CORE-2486: Startup pipeline has finished with exception.", exception);
			}
			else if (result.hasFinishedWithInteraction())
			{
				Logger.error(this, "ISH-CORE-2487: Startup pipeline has finished with interaction!");
			}
		}
		catch (Exception ex)
		{
			// log
			String eMessage = "Exception while executing start pipeline : " + pipelineName + " - " + startNodeName + ".";
			Logger.error(this, eMessage, ex);
		}
	}

	/**
	 * Determines the pipeline dictionary. If no dictionary has been specified
	 * and a dictionary id is given, the dictionary is retrieved from the
	 * session. Intermediate start nodes require a dictionary id.
	 * 
	 * @param startNode the requested start node
	 * @param dictID the requested dictionary id
	 * @param aDictionary the previous dictionary
	 * @return the pipeline dictionary the should be used
	 * @throws PipelineExecutionException the dictionary lookup has failed
	 */
	private PipelineDictionary determinePipelineDictionary(AbstractStartNode startNode, int dictID, PipelineDictionary aDictionary)
			throws PipelineExecutionException
	{
		// This assumes a current request exists. The calling executePipeline creates a temporary
		// one beforehand when needed.
		Request request = Request.getCurrent();
		PipelineDictionaryImpl dictionary = (PipelineDictionaryImpl) aDictionary;

		// A dictionary passed in by the caller is used as is, without the PDID and
		// intermediate-node checks.
		if (dictionary == null)
		{
			// pdid is required for intermediate nodes
			if (dictID != 0)
			{
				// A PDID may only resume an intermediate start node. Conversely, an intermediate
				// node requires a PDID.
				if (!startNode.isIntermediate())
				{
					throw new PipelineSecurityException(PipelineSecurityException.ErrorCode.ContinueInteractionFailed,
							"Can not call start node with a PDID (" + startNode.getNodeID() + ')');
				}

				// set dictionary from session
				SessionImpl session = (SessionImpl) request.getSession();
				PipelineDictionaryStore store = session.getPipelineDictionaryStore();

				dictionary = (PipelineDictionaryImpl) store.getPipelineDictionary(dictID);

				// create a new dictionary
				if (dictionary == null)
				{
					// An unknown PDID in the session falls back to a fresh, empty dictionary
					// instead of failing.
					dictionary = new PipelineDictionaryImpl();
				}

				// Template and continue-start name from the stored interaction are cleared, so
				// they do not carry over into this continuation.
				dictionary.setTemplate(null);
				dictionary.setContinueStartName(null);
			}
			else if (startNode.isIntermediate())
			{
				throw new PipelineSecurityException(PipelineSecurityException.ErrorCode.ContinueInteractionFailed,
						"Can not call intermediate start node without a PDID (" +
								startNode.getNodeID() + ")");
			}
			else
			{
				dictionary = new PipelineDictionaryImpl();
			}
		}

		// isSecurePipelineCall later writes the PrivateNodeBrowsing hint into the request's
		// dictionary, so the request must hold this dictionary before that check runs.
		request.setPipelineDictionary(dictionary);

		return dictionary;
	}

	/**
	 * Executes the pipeline that is configured for the current domain as prefix
	 * pipeline.
	 * 
	 * @param application the current application
	 * @param pipeline the pipeline to be executed
	 * @param aStartNode the requested start node
	 * @param aDictionary the pipeline dictionary
	 * @param aRequest the current request
	 * 
	 * @return pipeline result or <code>null</code>
	 * @throws SystemException in case of an unexpected error
	 */
	private PipelineResult executeSitePrefixPipeline(Application application, Pipeline pipeline, AbstractStartNode aStartNode, PipelineDictionary aDictionary,
			PipelineRequest aRequest) throws SystemException
	{
		// avoid endless recursion for errors
		if (pipeline.getName().equals(ERROR_PIPELINE_NAME))
		{
			// The Error pipeline is never prefixed, so a failing prefix pipeline cannot trigger
			// itself again through error handling.
			return null;
		}

		Logger.debug(this, "Lookup a prefix pipeline for: {}-{}", pipeline.getName(), aStartNode.getName());
		PipelineResult result = null;

		// search prefix pipeline
		Pipeline prefixPipeline = determinePrefixPipeline(application);
		if (prefixPipeline != null)
		{
			AbstractStartNode prefixStartNode = null;

			// retrieve type of the called pipeline (if available)
			String pipelineType = pipeline.getModelPipeline().getType();
			Logger.debug(this, "Lookup prefix pipeline: {} for pipeline type: {}", prefixPipeline.getName(), pipelineType);

			// look for pipeline type specific prefix start node
			if (prefixStartNode == null && pipelineType != null)
			{
				// The start node named after the pipeline type takes precedence. "Start" is the
				// fallback.
				prefixStartNode = prefixPipeline.getStartNode(application, pipelineType);
			}

			// look for default prefix start node
			if (prefixStartNode == null)
			{
				prefixStartNode = prefixPipeline.getStartNode(application, DEFAULT_PREFIXPIPELINE_START);
			}

			// execute the found pipeline in a isolated call-stack
			if (prefixStartNode != null)
			{
				// The prefix pipeline runs on an empty call stack, so its error handler search
				// sees only prefix frames. The caller's stack is put back before returning.
				Stack<CallStackEntry> orgCallStack = ((PipelineDictionaryImpl) aDictionary).getCallStack();
				((PipelineDictionaryImpl) aDictionary).setCallStack(new Stack<>());

				// These entries tell the prefix pipeline which pipeline and start node it is
				// guarding.
				aDictionary.put("CurrentPipelineName", pipeline.getName());
				aDictionary.put("CurrentStartNodeName", aStartNode.getName());

				Logger.debug(this, "Executing prefix pipeline: {}-{} ({})",
						prefixPipeline.getName(),
						prefixStartNode.getName(),
						prefixStartNode.getPipeline().getPipelineIdentifier().getPipelineSetIdentifier().getId());

				// execute pipeline
				result = prefixPipeline.executePipeline(application, prefixStartNode, aDictionary, aRequest);

				// The prefix pipeline's error handler is looked up without a cartridge identifier.
				if (result.hasFinishedWithException())
				{
					result = executePipelineErrorHandler(application, null, prefixPipeline, (PipelineResultImpl) result, aRequest);
				}

				// restore old call stack
				((PipelineDictionaryImpl) aDictionary).setCallStack(orgCallStack);

				return result;
			}
		}

		return result;
	}

	/**
	 * Lookup of prefix pipeline
	 * 
	 * @param application
	 *            the current application
	 * 
	 * @return prefix pipeline or <code>null</code>
	 */
	private Pipeline determinePrefixPipeline(Application application)
	{
		// initialize
		Domain site = application.getSite();
		String prefixPipelineName = null;
		Pipeline prefixPipeline = null;

		// get pipeline name from cache
		String cachedPrefixPipelineName = this.prefixPipelines.get(site.getUUID());
		if (cachedPrefixPipelineName != null)
		{
			prefixPipelineName = cachedPrefixPipelineName;
			// An empty cached name is a negative entry, so no lookup is done. A non-empty name is
			// still re-resolved through getPipeline on every call.
			if (prefixPipelineName.length() > 0)
			{
				prefixPipeline = this.getPipeline(application, prefixPipelineName);
			}
		}
		else
		{
			// lookup site preference
			try
			{
				Configuration configuration = this.configurationMgr.getConfiguration(site);
				prefixPipelineName = configuration.getString("SitePrefixPipelineName", "");

				// if a preference for special prefix pipeline has been found use it
				if (prefixPipelineName != null && !prefixPipelineName.trim().equals(""))
				{
					prefixPipelineName = prefixPipelineName.trim();

					// check whether pipeline exists
					prefixPipeline = this.getPipeline(application, prefixPipelineName);
					if (prefixPipeline != null)
					{
						Logger.debug(this, "Add site prefix pipeline '{}' for site '{}' to cache.", prefixPipelineName, site.getDomainName());

						this.prefixPipelines.put(site.getUUID(), prefixPipelineName);
					}
					else
					{
						Logger.debug(this, "Configured site prefix pipeline '{}' for site '{}' not found. Add negative lookup entry to cache.", prefixPipelineName, site.getDomainName());

						// The configured name is cached as empty when no pipeline of that name
						// exists, so it is not looked up again until reloadPipelines(null) clears
						// the cache.
						this.prefixPipelines.put(site.getUUID(), "");
					}
				}
				else
				{
					Logger.debug(this, "No site prefix pipeline configured for site '{}'. Add negative lookup entry to cache.", site.getDomainName());

					this.prefixPipelines.put(site.getUUID(), "");
				}
			}
			catch (Exception ex)
			{
				// Nothing is cached on failure, so the next call retries the configuration lookup.
				Logger.debug(this, "Preference for site prefix pipeline not found {}", ex);
			}
		}

		return prefixPipeline;
	}
	
	private Application determineApplication(Domain aDomain)
	{
		Application application = null;
		AppContext context = AppContextUtil.getCurrentAppContext();
		if (context != null)
		{
			// An application from the current app context takes precedence over the given domain's
			// default application.
			application = (Application) context.getVariable("Application");
		}
		
		if (application == null)
		{
			application = aDomain.getDefaultApplication();
		}
		
		if (application == null)
		{
			// A SystemException is thrown only when neither the app context nor the domain
			// supplies an application.
			throw new SystemException("Error defining an application context for domain " + aDomain.getDomainName());
		}
		return application;
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor#existsPipeline(com.cyrinor.beehive.core.capi.domain.Application, java.lang.String, java.lang.String, boolean)
	 */
	@Override
	public boolean existsPipeline(Application application, String pipelineName, String startNodeName, boolean allowPrivateStartNode)
	{
		// The result is true only when the engine resolves the name, the pipeline is found, and
		// the start node exists. Call mode and security are not checked.
		boolean pipelineExists = false;
		
		Preconditions.checkNotNull(application, "Application is not specified!");
		Preconditions.checkNotNull(pipelineName, "Pipeline name is not specified!");
		Preconditions.checkNotNull(startNodeName, "Start node name is not specified!");
		try (ApplicationContext context = application.forceApplicationContext();) 		
		{
			PipelineContext pCtx = this.pipelineContextFactory.create(context);
			pCtx.setVariable("AllowPrivateStartNode", allowPrivateStartNode);
			pCtx.setVariable("Site", application.getSite());
			
			// lookup pipeline
			PipelineIdentifier pi = pipelineEngine.lookupPipeline(pipelineName, pCtx);
			if (pi != null)
			{
				String aCartridgeIdentifier = pi.getPipelineSetName().startsWith("Site:") ? null : pi.getPipelineSetName(); 
				
				Pipeline pipeline = null;
				if (aCartridgeIdentifier == null)
				{
					// Site-scoped pipelines go through getPipeline(Domain, String), which may
					// reuse the current request's pipeline context.
					pipeline = getPipeline(application.getSite(), pipelineName);
				}
				else 
				{
					pipeline = pipelineMgr.lookupPipeline(application.getSite(), aCartridgeIdentifier, pipelineName);
				}		
				if (pipeline != null)
				{
					AbstractStartNode startNode = pipeline.getStartNode(application, startNodeName);
					if (startNode!= null)
					{
						pipelineExists = true;
					}
				}
			}
			return pipelineExists;			
		}
	}

}
