/*
 * Runs one configured pipeline several times in parallel, each run over a different page of the
 * PageableIterator taken from the dictionary. The execute method resolves the pipeline name, start
 * node and target iterator key, and determineApplication picks the application the runs execute
 * in. It then splits the iterator into pages and wraps each page in a PipelineExecutor with its
 * own copy of the caller's dictionary. All tasks go to a fixed thread pool at once. The pipelet
 * returns the error exit if any run fails or the wait is interrupted.
 */
package com.cyrinor.beehive.xcs.pipelet.pipeline;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Pipeline to Execute the Pipeline which are the <strong>same</strong>  with different iterator value. num of threads set the maximum of parallel thread which will be executed.
 * @pipeletgroup PIPELINE
 */
public class ExecutePipeline extends Pipelet
{

    // configuration keys
    private static final String CFG_PIPELINE_NAME = "PipelineName";
    private static final String CFG_PIPELINE_START_NODE = "PipelineStartNode";
    private static final String CFG_PIPELINE_DOMAIN_NAME = "PipelineDomainName";
    private static final String CFG_TARGET_PIPELINE_ITERATOR_NAME = "TargetPipelineIteratorName";
    private static final String CFG_NUMBER_OF_THREADS = "NumberOfThreads";

    /**
     * A literal pipeline domain name equal to this value is not looked up, so
     * determinePipelineDomain returns null and the current application from the dictionary is used
     * instead.
     */
    private static final String KEY_CURRENT_DOMAIN = "CurrentDomain";
    private String cfgPipelineName;
    private String cfgPipelineStartNode;
    private String cfgPipelineDomainName;
    private String cfgTargetPipelineIteratorName;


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

    /**
     * Size of the thread pool created on every execute call and the divisor for the page size, so
     * it must be positive. It defaults to 8 when NumberOfThreads is not configured or is empty.
     */
    private int numberOfThreads = 8;

    /**
     * Method for initializing configuration parameters.
     *
     * @throws SystemException if initialization fails
     */
    @Override
    public void init() throws SystemException
    {
        Hashtable<String, String> config = getConfiguration();
        this.cfgPipelineName = config.get(CFG_PIPELINE_NAME);
        this.cfgPipelineStartNode = config.get(CFG_PIPELINE_START_NODE);
        this.cfgPipelineDomainName = config.get(CFG_PIPELINE_DOMAIN_NAME);
        this.cfgTargetPipelineIteratorName = config.get(CFG_TARGET_PIPELINE_ITERATOR_NAME);
        String cfgNumberOfThreads = config.get(CFG_NUMBER_OF_THREADS);
        // A non-numeric NumberOfThreads value makes Integer.parseInt throw NumberFormatException
        // during init.
        if (cfgNumberOfThreads != null && !cfgNumberOfThreads.isEmpty())
        {
            this.numberOfThreads = Integer.parseInt(cfgNumberOfThreads);
        }
    }

    /**
     * Executes a pipeline in the given dictionary using the <code>PipelineProcessor</code>.
     *
     *
     * @param dictionary     the current dictionary
     * @throws PipeletExecutionException if problems occurred
     */
    @SuppressWarnings ("unchecked")
    public int execute(PipelineDictionary dictionary) throws PipeletExecutionException, SystemException
    {
        // The configured values act only as defaults passed to getOptional, so matching dictionary
        // keys can supply these values per call.
        String pipelineName = dictionary.getOptional(CFG_PIPELINE_NAME, this.cfgPipelineName);
        String pipelineStartNode = dictionary.getOptional(CFG_PIPELINE_START_NODE, this.cfgPipelineStartNode);
        String targetPipelineIteratorName = dictionary.getOptional(CFG_TARGET_PIPELINE_ITERATOR_NAME, this.cfgTargetPipelineIteratorName);
        PageableIterator<Object> aPageableIterator = (PageableIterator<Object>) dictionary.getRequired("PageableIterator");

        if (pipelineName == null)
        {
            throw new PipeletExecutionException("Required parameter '" + CFG_PIPELINE_NAME + "' is not specified!");
        }
        if (pipelineStartNode == null)
        {
            throw new PipeletExecutionException("Required parameter '" + CFG_PIPELINE_START_NODE + "' is not specified!");
        }
        // An empty iterator name is rejected here, while an empty pipeline name or start node
        // passes these checks.
        if (targetPipelineIteratorName == null || targetPipelineIteratorName.isEmpty())
        {
            throw new PipeletExecutionException("Required parameter '" + CFG_TARGET_PIPELINE_ITERATOR_NAME + "' is not specified!");
        }

        // Returning early on an empty iterator also avoids creating a thread pool for no work.
        if (aPageableIterator.getElementCount() < 1)
        {
            // List is empty skipping execution
            return PIPELET_NEXT;
        }

        // all objects that area needed for execution new pipeline.
        Application application = determineApplication(dictionary);
        // Form values are collected once, and this same table is passed to every task, unlike the
        // dictionary values, which are copied per page below.
        Hashtable<String, Object> pipelineParameters = new Hashtable<String, Object>();
        dictionary.addFormValuesToHashtable(pipelineParameters);
        Hashtable<String, Object> pipelineDictionary = new Hashtable<String, Object>();
        dictionary.addDictValuesToHashtable(pipelineDictionary);
        // The current request is captured here on the calling thread, so the tasks can copy its
        // currency and locale into their own temporary requests.
        Request initialRequest = Request.getCurrent();
        User currentUser = (User) dictionary.get("CurrentUser");


        int numOfEntries = aPageableIterator.getElementCount();
        // Integer division spreads the entries over roughly one page per thread. For example, 100
        // entries and 8 threads give a page size of 12, and 5 entries and 8 threads give 0, which
        // is raised to 2.
        int aPageSize = numOfEntries / numberOfThreads;
        // page size is at least 2
        if (aPageSize < 2)
        {
            aPageSize = 2;
        }
        aPageableIterator.setPageSize(aPageSize);

        // Using an ExecutorService
        ExecutorService executor = Executors.newFixedThreadPool(numberOfThreads);

        // PipelineExecutor does not override equals, so each task is a distinct set member, but
        // futures come back in the set's iteration order rather than page order.
        Set<Callable<Boolean>> setOfCallables = new HashSet<Callable<Boolean>>();

        int numberOfPages = aPageableIterator.getPageCount();

        for (int i = 0; i < numberOfPages; i++)
        {
            // clone dictionary to avoid parallel access
            Hashtable<String, Object> myDType = (Hashtable<String, Object>) pipelineDictionary.clone();

            // The elements collected from the pageable iterator at its current page become this
            // task's input, exposed to the target pipeline as an iterator under the configured
            // key.
            ArrayList<Object> aKeyColl = (ArrayList<Object>) Iterators.createCollection(aPageableIterator);
            myDType.put(targetPipelineIteratorName, aKeyColl.iterator());
            // Pages are read while the loop runs on the calling thread, before any task starts, so
            // the tasks never touch the shared pageable iterator.
            setOfCallables.add(new PipelineExecutor(currentUser, application, pipelineName, pipelineStartNode, myDType, pipelineParameters, initialRequest));

            // Set next Index
            aPageableIterator.setPage(i+1);
        }

        try
        {
            // invokeAll blocks until every task has finished, so all runs are complete before the
            // results are checked and a single failed run does not stop the others.
            List<Future<Boolean>> futures = executor.invokeAll(setOfCallables);

            for (Future<Boolean> future : futures)
            {
                // call catches its own exceptions and returns false, so a failed run normally
                // shows up here as false rather than as an ExecutionException.
                if (!future.get())
                {
                    return PIPELET_ERROR;
                }
            }
        }
        catch (InterruptedException | ExecutionException | SecurityException ex)
        {
            Logger.error(this, "Getting result of executing pipeline tasks failed with exception:\n{}", ex.getCause());
            return PIPELET_ERROR;
        }
        finally
        {
            executor.shutdown();

            try
            {
                // Because invokeAll has already waited for the tasks, this mainly bounds the
                // shutdown of the pool threads to one minute.
                if (!executor.awaitTermination(1, TimeUnit.MINUTES))
                {
                    Logger.debug(this, "Block timed out before all execute pipeline tasks were finished.");
                }

            }
            catch (InterruptedException ex)
            {
                Logger.error(this, "Await termination interrupted.", ex);
            }
        }

        return PIPELET_NEXT;

    }

    /**
     *  Method, which does the work of determining the application from the given app and pipeline domain.
     *  If no application of the pipeline domain matches the given app, PipeletExecutionException
     *  gets thrown.
     */
    private Application determineApplication(PipelineDictionary dictionary) throws PipeletExecutionException
    {
        App app = (App) dictionary.get("App");
        Application application = (Application) dictionary.get("Application");

        // The lookup order is: an explicit Application, then an application derived from a
        // pipeline domain, then CurrentApplication, and finally the Application variable of the
        // current app context.
        if (application == null)
        {
            Domain pipelineDomain = determinePipelineDomain(dictionary);

            if (pipelineDomain == null)
            {
                // get current Application from request
                application = (Application) dictionary.get("CurrentApplication");
            }
            else
            {
                // application or domain parameter is given

                if (app != null)
                { // find application for user given app in list of app/site combinations
                    // The loop does not stop at the first match, so if several applications of the
                    // domain share the app's ID, the last one wins.
                    Iterator<Application> apps = domainMgr.getApplications(pipelineDomain).iterator();
                    while (apps.hasNext())
                    {
                        Application anApplication = apps.next();

                        if (anApplication.getApp().getID().equals(app.getID()))
                        {
                            application = anApplication;
                        }
                    }

                    // When an App is given but none of the domain's applications belongs to it,
                    // the method fails instead of falling back to the default application.
                    if (application == null)
                    {
                        throw new PipeletExecutionException("No suitable application found for app '" + app.getID() + "' in site '" + pipelineDomain.getDomainName() + "'!");
                    }
                }
                else
                {
                    // only domain parameter is specified, use default application
                    application = pipelineDomain.getDefaultApplication();
                }
            }
        }

        if (application == null)
        {
            application = (Application) AppContextUtil.getCurrentAppContext().getVariable("Application");
        }

        return application;
    }

    /**
     *  Method, which does the work of determining the domain for given pipeline parameters.
     *  Returns null if no pipeline domain is given or found.
     */
    private Domain determinePipelineDomain(PipelineDictionary dictionary) throws SystemException
    {
        // The lookup order is: a Domain object under PipelineDomain, then a UUID under
        // PipelineDomainID, then a domain name from the dictionary or configuration.
        Domain pipelineDomain = (Domain) dictionary.get("PipelineDomain");

        if (pipelineDomain == null)
        {
            String pipelineDomainID = (String) dictionary.get("PipelineDomainID");

            if (pipelineDomainID != null)
            {
                pipelineDomain = domainMgr.getDomainByUUID(pipelineDomainID);
                if (pipelineDomain == null)
                {
                    // An unknown UUID is only logged, and the lookup continues with the configured
                    // domain name.
                    Logger.warn(this, "Could not find pipeline domain with uuid: {}", pipelineDomainID);
                }
            }


            if (pipelineDomain == null)
            {
                String pipelineDomainName = dictionary.getOptional(CFG_PIPELINE_DOMAIN_NAME, this.cfgPipelineDomainName);
                if ((pipelineDomainName != null) && (!pipelineDomainName.equals(KEY_CURRENT_DOMAIN)))
                {
                    pipelineDomain = domainMgr.getDomainByName(pipelineDomainName);
                }
            }
        }

        return pipelineDomain;
    }

    /**
     * Inner (non-static) class, so each task uses the enclosing pipelet's injected request
     * manager, pipeline processor, ORM manager and UUID generator. Each instance owns its
     * dictionary copy but shares the parameter table with the other tasks.
     */
    class PipelineExecutor implements Callable<Boolean>
    {
        private User user;
        private Application application;
        private String pipelineName;
        private String pipelineStartNode;
        private Hashtable<String, Object> params;
        private Hashtable<String, Object> dict;
        private Request initialRequest;

        PipelineExecutor(User user, Application application, String pipelineName, String pipelineStartNode, Hashtable<String, Object> dict, Hashtable<String, Object> params, Request initialRequest)
        {
            this.user = user;
            this.application = application;
            this.pipelineName = pipelineName;
            this.pipelineStartNode = pipelineStartNode;
            this.params = params;
            this.dict = dict;
            this.initialRequest = initialRequest;
        }

        @Override
        public Boolean call()
        {
            // Each task creates a temporary request with a fresh UUID, so parallel runs do not
            // share request or session state.
            Request request = null;
            try
            {
                // create a new request for each pipeline execution
                request = requestMgr.createTemporaryRequest(application, uuidGenerator.createUUIDString());

                request.setCurrency(initialRequest.getCurrency());
                request.setLocale(initialRequest.getLocale());

                if (user != null)
                {
                    // Without a CurrentUser in the caller's dictionary, the temporary request's
                    // session keeps whatever user it was created with.
                    request.getSession().setUser(user);
                }

                // set execution application
                request.setExecutionApplication(application);

                PipelineResult pr = pipelineProcessor.executePipeline(application, pipelineName, pipelineStartNode, dict, params, true);
                // Only an exception counts as failure; a run that ends in an interaction is logged
                // as a warning but still reported as success.
                if (pr.hasFinishedWithException())
                {
                    String msg = String.format("Asynchronous pipeline '%s-%s' has finished with exception.", pipelineName, pipelineStartNode);
                    Logger.error(this, msg, pr.getException());
                    return false;
                }
                else if (pr.hasFinishedWithInteraction())
                {
                    Logger.warn(this, "Asynchronous pipeline '{}-{}' has finished with interaction!", pipelineName, pipelineStartNode);
                }
                return true;
            }
            catch (Exception exc)
            {
                Logger.error(this, "Error executing pipeline {}-{} in context of application {}!", pipelineName, pipelineStartNode, application, exc);
                return false;
            }
            finally
            {
                // This runs whether the pipeline succeeded or threw, so each task releases its
                // request and ORM resources before its pool thread is reused.
                requestMgr.removeCurrentRequest();
                ormMgr.closeCurrentResources();
            }

        }
    }


}
