package com.cyrinor.beehive.core.pipelet.pipeline;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

import org.slf4j.MDC;

/**
 * This pipelet executes the pipeline in the pipeline domain. The most common parameters
 * of the pipelet are determined from request context and applied to the pipeline domain.
 *
 * <p>
 * <b>Configuration Parameters:</b>
 * <ul>
 * <li><code>PipelineName</code>: Optional configured name of the pipeline to be called. If this is
 *         not specified or empty, the name of the pipeline is expected to be in the dictionary element with
 *         the key 'PipelineName'.</li>
 * <li><code>PipelineStartNode</code>: Optional configured name of the startnode of the pipeline to be called.
 *         If this is not specified or empty, the name of the startnode of the pipeline is expected to be in
 *         the dictionary element with the key 'PipelineStartNode'.</li>
 * <li><code>Asynchronous</code>: 'true' for calling the pipelines asynchronously, 'false' will call the
 *         pipelines synchronously by this thread (default).</li>
 * </ul>
 * </p>
 *
 * <p>
 * <b>Behavior:</b><br>
 * In general, all pipelets having more than one value for a pipelet node value are enumerations
 * of return values. For instance the next example pipelet returns the constants "PIPELET_NEXT",
 * "PIPELET_ERROR" or "VALUE_3": <br>
 *
 * <pre>
 * public int execute( PipelineDictionary dict ) throws PipelineExecutionException
 * {
 * ...
 * 	if ( myValue == 3 )
 * 	{
 * 		return VALUE_3;
 * 	}
 * 	else
 * 	{
 * 		return PIPELET_NEXT;
 * 	}
 * }
 * </pre>
 *
 * <li><code>PIPELET_NEXT</code>: terminates normally</li>
 * <li><code>PIPELET_ERROR</code>: terminates with error (if the called pipeline ends with an exception)</li>
 * </ul>
 *
 * </p>
 *
 */
public class ExecutePipeline extends Pipelet
{
    //
    // Configuration parameter names
    //
    private static final String CFG_PIPELINE_NAME = "PipelineName";
    /**
     * The first three keys can also be supplied through a dictionary entry of the same name, which
     * takes precedence over the configuration.
     */
    private static final String CFG_PIPELINE_START_NODE = "PipelineStartNode";
    private static final String CFG_PIPELINE_DOMAIN_NAME = "PipelineDomainName";
    private static final String CFG_ASYNCHRONOUS = "Asynchronous";

    //
    // Configuration parameter names
    //
    private static final String KEY_CURRENT_DOMAIN = "CurrentDomain";

    //
    // Configuration parameter values
    //
    private String cfgPipelineName;
    private String cfgPipelineStartNode;
    private String cfgPipelineDomainName;


    @Inject
    private DomainMgr domainMgr;
    @Inject
    private RequestMgr requestMgr;
    @Inject
    private PipelineProcessor pipelineProcessor;
    @Inject
    private ORMMgr ormMgr;

    @Inject
    private UUIDGenerator uuidGenerator;

    //
    // Variable for storing initialized parameter data
    //
    private boolean asynchronous = false;

    //
    // Pipelet methods
    //

    /**
     * Reads configuration parameters for the pipeline, its domain and the call mode and
     * initializes the class variables
     *
     * @throws SystemException
     *             thrown if an error occurs during configuration
     */
    @Override
    public void init() throws SystemException
    {
        Hashtable<String, String> config = getConfiguration();

        this.cfgPipelineName = config.get(CFG_PIPELINE_NAME);
        this.cfgPipelineStartNode = config.get(CFG_PIPELINE_START_NODE);
        this.cfgPipelineDomainName = config.get(CFG_PIPELINE_DOMAIN_NAME);

        String cfgCallAsynchronous = config.get(CFG_ASYNCHRONOUS);
        // Only "true", in any case, enables asynchronous mode. Null or any other value keeps it
        // off.
        asynchronous = Boolean.parseBoolean(cfgCallAsynchronous);
    }

    /**
     * Executes the pipeline in the application. The most common parameters, which the executing
     * pipeline expects in parameter dictionary, are added.
     *
     * @param dictionary
     *            the pipelet dictionary
     * @return the pipeline position for the next execution in the pipeline
     * @exception PipeletExecutionException
     *                thrown if an error occurs during execution
     * @exception SystemException
     *                thrown if an error occurs during execution
     */
    @Override
    public int execute(PipelineDictionary dictionary) throws PipeletExecutionException, SystemException
    {
        PipelineResult result = null;
        User user = null;

        // The dictionary value wins and the configured value is only the fallback. A null here
        // means neither source provides it.
        String pipelineName = dictionary.getOptional("PipelineName", this.cfgPipelineName);
        String pipelineStartNode = dictionary.getOptional("PipelineStartNode", this.cfgPipelineStartNode);

        // check for the required parameters
        if (pipelineName == null)
        {
            throw new PipeletExecutionException("Required parameter 'PipelineName' is not specified!");
        }

        if (pipelineStartNode == null)
        {
            throw new PipeletExecutionException("Required parameter 'PipelineStartNode' is not specified!");
        }

        // determine and set the potential Application for pipeline
        Application application = determineApplication(dictionary);

        // capture params from incoming pipeline
        Hashtable<String, Object> pipelineParameters = new Hashtable<>();
        // Form values and dictionary values are copied into new tables, so each call hands its own
        // maps to the called pipeline or thread.
        dictionary.addFormValuesToHashtable(pipelineParameters);

        // capture current dict from incoming pipeline
        Hashtable<String, Object> pipelineDictionary = new Hashtable<>();
        dictionary.addDictValuesToHashtable(pipelineDictionary);

        // remember the current request
        Request currentRequest = Request.getCurrent();

        // The current request was taken above, on the calling thread. The asynchronous executor
        // copies its currency and locale.
        if (asynchronous == false)
        {
            try
            {
                Logger.debug(this, "Calling pipeline {}-{} of application {} ...", pipelineName, pipelineStartNode, application);

                // execute the pipeline
                result = pipelineProcessor.executePipeline(application, pipelineName, pipelineStartNode, pipelineDictionary, pipelineParameters, true);
                // Stored before the checks, so PipelineResult is set even when PIPELET_ERROR is
                // returned.
                dictionary.put("PipelineResult", result);
                if (result.hasFinishedWithException())
                {
                    Logger.error(this, "ISH-CORE-2490: Synchronous called pipeline '{}-{}' of application '{}' has finished with exception: ", pipelineName,
                                    pipelineStartNode, application, result.getException());
                    // An exception result returns PIPELET_ERROR. An interaction result is only
                    // logged, and execution continues with PIPELET_NEXT.
                    return PIPELET_ERROR;
                }
                else if (result.hasFinishedWithInteraction())
                {
                    Logger.error(this, "ISH-CORE-2491: Synchronous called pipeline '{}-{}' of application '{}' has finished with interaction node!",
                                    pipelineName, pipelineStartNode, application);
                }
            }
            catch (Exception ex)
            {
                // Exceptions thrown by the call itself, rather than reported in the result, end
                // the pipelet with a PipeletExecutionException.
                throw new PipeletExecutionException("Error calling pipeline '" + pipelineName + "-" + pipelineStartNode + "' of application '" + application + "'!",
                                ex);
            }
        }
        else
        {
            // get the principal
            user = (User)dictionary.get("CurrentUser");
            // store in executor and forget about it...
            new PipelineExecutor(user, application, pipelineName, pipelineStartNode, pipelineDictionary, pipelineParameters, currentRequest).start();
        }

        // In asynchronous mode this is reached at once, and the outcome of the started thread is
        // only logged.
        return PIPELET_NEXT;
    }

    /**
     * Determines the application in which the pipeline is executed.
     *
     * @param dictionary
     *            the pipelet dictionary
     * @return the application for the pipeline call
     * @throws PipeletExecutionException
     *             thrown if the pipeline domain has no application for the given app
     */
    private Application determineApplication(PipelineDictionary dictionary) throws PipeletExecutionException
    {
        // Resolution order starts with an Application in the dictionary. Otherwise the pipeline
        // domain's application matching App is used, or its default application. With no pipeline
        // domain, CurrentApplication is used, and finally the Application variable of the current
        // app context.
        App app = (App)dictionary.get("App");
        Application application = (Application)dictionary.get("Application");

        if (application == null)
        {
            Domain pipelineDomain = determinePipelineDomain(dictionary);

            if (pipelineDomain == null)
            {
                application = (Application)dictionary.get("CurrentApplication");
            }
            else
            {
                if (app != null)
                {
                    Iterator<Application> applications = domainMgr.getApplications(pipelineDomain).iterator();
                    while (applications.hasNext())
                    {
                        Application anApplication = applications.next();
                        // The loop does not stop at a match, so if several applications share the
                        // App ID the last one iterated is used.
                        if (anApplication.getApp().getID().equals(app.getID()))
                        {
                            application = anApplication;
                        }
                    }
                    if (application == null)
                    {
                        // With a pipeline domain and an App but no matching application, execution
                        // fails instead of falling back to the default application.
                        throw new PipeletExecutionException(
                                        "No suitable application found for app '" + app.getID() + "' in site '" + pipelineDomain.getDomainName() + "'!");
                    }
                }
                else
                {
                    application = pipelineDomain.getDefaultApplication();
                }
            }
        }
        if (application == null)
        {
            application = (Application)AppContextUtil.getCurrentAppContext().getVariable("Application");
        }
        return application;
    }

    /**
     * Determine the pipeline domain. The pipeline domain is the domain, in which the called pipeline is
     * executed. If this is not explicitly configured or defined in the dictionary, <code>null</code> is
     * returned. A domain UUID from the dictionary that can't be resolved is only logged as a warning.
     *
     *
     * @param dictionary
     *            <code>PipelineDictionary</code>
     * @return <code>Domain</code> domain in which the pipeline will be executed.
     * @throws SystemException
     */
    private Domain determinePipelineDomain(PipelineDictionary dictionary) throws SystemException
    {
        // Lookup order is the Domain object PipelineDomain, then the UUID PipelineDomainID, then a
        // domain name from the dictionary or configuration.
        Domain pipelineDomain = (Domain)dictionary.get("PipelineDomain");

        if (pipelineDomain == null)
        {
            String pipelineDomainID = (String)dictionary.get("PipelineDomainID");

            if (pipelineDomainID != null)
            {
                pipelineDomain = domainMgr.getDomainByUUID(pipelineDomainID);

                if (pipelineDomain == null)
                {
                    // An unknown UUID is only logged, and resolution continues with the domain
                    // name.
                    Logger.warn(this, "Could not find pipeline domain with uuid: {}", pipelineDomainID);
                }
            }

            if (pipelineDomain == null)
            {
                String pipelineDomainName = dictionary.getOptional("PipelineDomainName", cfgPipelineDomainName);

                // The name "CurrentDomain" means no explicit domain. Null is returned, and the
                // caller falls back to CurrentApplication.
                if ((pipelineDomainName != null) && !pipelineDomainName.equals(KEY_CURRENT_DOMAIN))
                {
                    pipelineDomain = domainMgr.getDomainByName(pipelineDomainName);
                }
            }
        }
        return pipelineDomain;
    }

    /**
     * Starts up as soon as receiving the current {@link #user} and {@link #application}. It executes the
     * external pipeline and afterwards releases all cached resources.
     *
     *
     */
    class PipelineExecutor extends Thread
    {
        /**
         * All state is captured by the constructor on the calling thread. Of the caller's
         * requests, the thread uses only the one passed in.
         */
        private User user;
        private Application application;
        private String pipelineName;
        private String pipelineStartNode;
        private Hashtable<String, Object> params;
        private Hashtable<String, Object> dict;
        private Request initialRequest;

        private Map<String, String> mdcContextMap;

        PipelineExecutor(User user, Application application, String pipelineName, String pipelineStartNode, Hashtable<String, Object> dict,
                        Hashtable<String, Object> params, Request initialRequest)
        {
            // This runs on the calling thread, so the MDC copy carries the caller's logging
            // context into the new thread.
            this.user = user;
            this.application = application;
            this.pipelineName = pipelineName;
            this.pipelineStartNode = pipelineStartNode;
            this.params = params;
            this.dict = dict;
            this.initialRequest = initialRequest;

            // used to retrieve the MDC
            mdcContextMap = MDC.getCopyOfContextMap();

            // Set name of this thread
            setName("PipelineExecutor_" + pipelineName + '-' + pipelineStartNode + String.valueOf(this.hashCode()));
        }

        @Override
        public void run()
        {
            Request request = null;
            // set the MDC context information
            if (mdcContextMap != null)
            {
                // Reached only when the caller had an MDC context; the copied map can be null
                // otherwise.
                MDC.setContextMap(mdcContextMap);
            }
            try
            {
                // The thread gets its own temporary request. Currency and locale come from the
                // initiating request, which must not be null.
                request = requestMgr.createTemporaryRequest(uuidGenerator.createUUIDString());
                request.setCurrency(initialRequest.getCurrency());
                request.setLocale(initialRequest.getLocale());

                if (user != null)
                {
                    request.getSession().setUser(user);
                }

                // The application determined on the calling thread becomes the execution
                // application of the new request.
                request.setExecutionApplication(application);

                PipelineResult result = pipelineProcessor.executePipeline(application, pipelineName, pipelineStartNode, dict, params, true);
                if (result.hasFinishedWithException())
                {
                    String msg = String.format("Asynchronous pipeline '%s-%s' has finished with exception.", pipelineName, pipelineStartNode);
                    Logger.error(this, msg, result.getException());
                }
                else if (result.hasFinishedWithInteraction())
                {
                    Logger.warn(this, "Asynchronous pipeline '{}-{}' has finished with interaction!", pipelineName, pipelineStartNode);
                }
            }
            catch (Exception exc)
            {
                Logger.error(this, "Error executing pipeline {}-{} in context of application {}!", pipelineName, pipelineStartNode, application, exc);
            }
            finally
            {
                // Runs in every case, so the thread leaves neither a current request nor open ORM
                // resources behind.
                requestMgr.removeCurrentRequest();
                ormMgr.closeCurrentResources();
            }
        }
    }
}
