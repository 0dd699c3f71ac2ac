package com.cyrinor.beehive.core.pipelet.pipeline;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.inject.Inject;

import org.slf4j.MDC;

/**
 * This pipelet executes the pipeline in the cartridges, this pipelet is assigned to. The
 * pipeline name and start node of pipeline for every cartridge installed in the currently
 * active application are obtained from globally available configuration preferences. These
 * preferences must be explicitly set for every relevant cartridge.
 * <p>
 * <b>Example of configuration property for pipeline call in cartridge 'myCartridge':</b>
 * System configuration preference <code>cyrinor.cartridges.myCartridge.MyPipeline = MyPipeline-Start</code>
 * The value of this property must have the following format: A string with the name
 * of the pipeline to be called followed by '-' followed by the start node name.
 *
 * <p>
 * <b>Configuration Parameters:</b>
 * <ul>
 * <li><code>PipelinePropertyName</code>: Name of the system configuration preference for a pipeline in an
 *         arbitrary cartridge (for example, 'cyrinor.cartridges.myCartridge.MyPipeline'). This is
 *         the mandatory 'key' part of the preference name. It is the name of the property in the
 *         <b>globally available</b> configuration preferences. The cartridge name 'key' is generated
 *         automatically (and must not be configured here).</li>
 * <li><code>Asynchronous</code>: 'true' for calling the pipelines asynchronously, 'false' will call the
 *         pipelines synchronously by this thread (default).</li>
 * <li><code>FailOn</code>: Comma separated list of names of pipeline end/interaction nodes for which
 *         the pipelet should return '2' (in other words this list contains all end/interaction nodes
 *         you consider as errors). It is case insensitive.</li>
 * <li><code>ProcessReversely</code>: 'true' for processing the cartridges in reverse order (last cartridge first, default),
 *         or 'false' for processing the cartridges in natural order (first cartridge first).</li>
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
 * <li><code>PIPELET_ERROR</code>: terminates with error (if a called pipeline ends with an exception)</li>
 * </ul>
 *
 * </p>
 *
 */
@Deprecated
public class ExecuteCartridgePipelines extends Pipelet
{
    //
    // Configuration parameter names
    //

    private static final String CARTRIDGE_PROPERTY_NAME_PREFIX = "cyrinor.cartridges";
    /**
     * These are keys of this pipelet's own configuration, not of the server preferences.
     */
    private static final String CFG_PROPERTY_NAME = "PipelinePropertyName";
    private static final String CFG_ASYNCHRONOUS = "Asynchronous";
    private static final String CFG_PROCESS_REVERSELY = "ProcessReversely";

    //
    // Configuration parameter values
    //

    private String cfgPropertyName;
    /**
     * These are only defaults; init always overwrites both flags.
     */
    private boolean cfgCallAsynchronously = false;
    private boolean cfgProcessReversely = true;

    //
    // Initialized parameter values from the configuration parameter
    //

    // the identifiers of each cartridge in the currently running application
    private String[] cartridgeIdentifiers = null;
    // the pipeline names in the same order as the identifiers. [0] is the pipeline name and [1] is the start node name.
    private String[][] cartridgePipelines = null;

    @Inject
    private RequestMgr requestMgr;
    @Inject
    private PipelineProcessor pipelineProcessor;
    @Inject
    private CartridgeMgr cartridgeMgr;
    @Inject
    private ConfigurationMgr configurationMgr;
    @Inject
    private ORMMgr ormMgr;
    @Inject
    private UUIDGenerator uuidGen;

    //
    // configuration of pipelet
    //

    public static final String CN_FAIL_ON = "FailOn";

    /** Stores names of end nodes for which this pipelet should return 2 */
    private Collection<String> failOn = new ArrayList<>();


    //
    // Pipelet methods
    //

    /**
     * Processes pipelet configuration parameter values and initializes the arrays of cartridge pipelines
     * which will be invoked.
     *
     * @throws SystemException
     *             thrown if an error occurs during configuration
     * @throws PipelineInitializationException
     *             thrown if no pipeline property name is configured
     */
    @Override
    public void init() throws SystemException, PipelineInitializationException
    {
        Hashtable<String, Object> config = getConfiguration();

        String cfg_failOn = (String)config.get(CN_FAIL_ON);
        if (cfg_failOn != null)
        {
            // Tokens are split on commas without trimming and stored in upper case. "Error,Failed"
            // matches end nodes "error" or "FAILED", but a space after a comma becomes part of the
            // name.
            StringTokenizer tok = new StringTokenizer(cfg_failOn, ",");
            while (tok.hasMoreTokens())
            {
                String node = tok.nextToken();
                failOn.add(node.toUpperCase());
            }
        }

        this.cfgPropertyName = (String)config.get(CFG_PROPERTY_NAME);

        // A blank or whitespace-only name fails init, since it would build a preference key ending
        // in '.'.
        if ((cfgPropertyName == null) || (cfgPropertyName.trim().length() == 0))
        {
            throw new PipelineInitializationException("No pipline property name for cartridge specified.");
        }

        String asynchronousTextValue = (String)config.get(CFG_ASYNCHRONOUS);
        // Only "true", in any case, enables asynchronous calls. A missing or any other value means
        // synchronous.
        if ((asynchronousTextValue != null) && asynchronousTextValue.toUpperCase().equals("TRUE"))
        {
            cfgCallAsynchronously = true;
        }
        else
        {
            cfgCallAsynchronously = false;
        }

        String reverseTextValue = (String)config.get(CFG_PROCESS_REVERSELY);
        // This flag has the inverse default. Only a present value other than "true" (any case)
        // turns reverse order off, so a missing entry keeps it on.
        if ((reverseTextValue != null) && (reverseTextValue.toUpperCase().equals("TRUE")) == false)
        {
            cfgProcessReversely = false;
        }
        else
        {
            cfgProcessReversely = true;
        }

        //
        // traverse all cartridges
        // and read the corresponding preference for calling the cartridge pipeline.
        //
        Iterator<? extends Cartridge> cartridges = cartridgeMgr.createCartridgesIterator();
        List<String> cartridgeNames = new ArrayList<>();
        String pName = null;
        String pValue = null;
        String pipelineName = null;
        String startNode = null;

        // create a list of the cartridge identifiers for later uses according to the rocessing order
        while (cartridges.hasNext())
        {
            Cartridge cartridge = cartridges.next();
            if (cfgProcessReversely)
            {
                // Inserting at index 0 reverses the iterator order: cartridges a, b, c become c,
                // b, a.
                cartridgeNames.add(0, cartridge.getName());
            }
            else
            {
                cartridgeNames.add(cartridge.getName());
            }
        }
        cartridgeIdentifiers = new String[cartridgeNames.size()];
        cartridgeIdentifiers = cartridgeNames.toArray(cartridgeIdentifiers);

        // Parallel to cartridgeIdentifiers: row i holds the pipeline name and start node for
        // cartridge i.
        cartridgePipelines = new String[cartridgeIdentifiers.length][2];

        // read name and start node for all pipelines to call
        for (int i = 0; i < cartridgeIdentifiers.length; i++)
        {
            // For cartridge "myCartridge" and property "MyPipeline" the key is
            // "cyrinor.cartridges.myCartridge.MyPipeline". Surrounding spaces of the configured
            // name are dropped.
            pName = CARTRIDGE_PROPERTY_NAME_PREFIX + '.' + cartridgeIdentifiers[i] + '.' + cfgPropertyName.trim();
            // Preferences are read only here, so later changes take effect only when the pipelet
            // is initialized again.
            pValue = configurationMgr.getServerConfiguration().getString(pName, "").trim();
            if (pValue.length() != 0)
            {
                // The value must contain a '-' and is split at the first one. "MyPipeline-Start"
                // gives "MyPipeline" and "Start"; "A-B-C" gives "A" and "B-C".
                int pos = pValue.indexOf("-");
                pipelineName = pValue.substring(0, pos);
                startNode = pValue.substring(pos + 1);

                cartridgePipelines[i][0] = pipelineName;
                cartridgePipelines[i][1] = startNode;
            }
            else
            {
                // A missing or blank preference leaves the cartridge without a pipeline, and
                // execute skips such rows.
                cartridgePipelines[i][0] = null;
                cartridgePipelines[i][1] = null;
            }
        }

    }

    /**
     * Executes the pipelets code (will be called at runtime).
     *
     * @param dictionary
     *            the pipelet dictionary
     * @return the pipeline position for the next execution in the pipeline
     */
    @Override
    public int execute(PipelineDictionary dictionary)
    {
        PipelineResult result = null;

        Domain currentDomain = (Domain)dictionary.get("CurrentDomain");

        // capture params from incoming pipeline
        Hashtable<String, Object> pipelineParameters = new Hashtable<>();
        // Form values and dictionary values are captured once per execute call and cloned for each
        // cartridge below.
        dictionary.addFormValuesToHashtable(pipelineParameters);

        // capture current dict from incoming pipeline
        Hashtable<String, Object> pipelineDictionary = new Hashtable<>();
        dictionary.addDictValuesToHashtable(pipelineDictionary);

        for (int i = 0; i < cartridgeIdentifiers.length; i++)
        {
            String pipelineName = cartridgePipelines[i][0];
            String startNode = cartridgePipelines[i][1];

            if (pipelineName != null)
            {
                Logger.debug(this, "Executing {} pipeline: {}-{}", cartridgeIdentifiers[i], pipelineName, startNode);
                // Each pipeline gets its own copy, so top-level entries one pipeline adds or
                // removes do not reach the next. The clone is shallow, so the values themselves
                // stay shared.
                @SuppressWarnings("unchecked")
                Hashtable<String, Object> parameters = (Hashtable<String, Object>)pipelineParameters.clone();
                @SuppressWarnings("unchecked")
                Hashtable<String, Object> dict = (Hashtable<String, Object>)pipelineDictionary.clone();

                if (cfgCallAsynchronously == false)
                {
                    result = pipelineProcessor.executeCartridgePipeline(currentDomain, cartridgeIdentifiers[i], pipelineName, startNode, 0, parameters, dict);
                    // Overwritten per cartridge. After a full run it holds the result of the last
                    // synchronous call.
                    dictionary.put("PipelineResult", result);
                    if (result.hasFinishedWithException())
                    {
                        Exception e = result.getException();
                        Logger.error(this, "'{}' pipeline '{}-{}' finished with exception!", cartridgeIdentifiers[i], pipelineName, startNode, e);
                        // Returning here ends the loop, so cartridges later in the order are not
                        // executed.
                        return 2;
                    }
                    else if ((result.getEndName() != null) && failOn.contains(result.getEndName().toUpperCase()))
                    {
                        Logger.error(this, "'{}' pipeline '{}-{}' finished with fail end node '{}'!", cartridgeIdentifiers[i], pipelineName, startNode, result.getEndName());
                        return 2;
                    }
                    else if (result.hasFinishedWithEnd())
                    {
                        Logger.debug(this, "'{}' pipeline '{}-{}' finished successfully with node '{}'!", cartridgeIdentifiers[i], pipelineName, startNode, result.getEndName());
                    }
                }
                else
                {
                    User user = (User)dictionary.get("CurrentUser");
                    // Each cartridge pipeline runs in its own thread and the loop does not wait.
                    // Results never affect the return value, and failures are only logged by the
                    // thread.
                    new PipelineExecutor(user, cartridgeIdentifiers[i], currentDomain, pipelineName, startNode, parameters, dict).start();
                }
            }
        }

        // Reached when every synchronous call succeeded, or when all calls were started
        // asynchronously.
        return PIPELET_NEXT;
    }

    /**
     * Starts up as soon as receiving the current principal.
     * It executes the external pipeline and afterwards releases all cached resources.
     */
    class PipelineExecutor extends Thread
    {
        /**
         * Everything the thread needs is captured at construction, on the calling thread.
         */
        private String cartridgeIdentifier;
        private User user;
        private Domain pipelineDomain;
        private String pipelineName;
        private String pipelineStartNode;
        private Hashtable<String, Object> args;
        private Hashtable<String, Object> dict;

        private Map<String, String> mdcContextMap;

        /**
         * Creates a new PipelineExecutor object.
         * The constructor sets the corresponding values.
         *
         * @param user
         *            User
         * @param cartridgeIdentifier
         *            String
         * @param pipelineDomain
         *            Domain
         * @param pipelineName
         *            String
         * @param pipelineStartNode
         *            String
         * @param args
         *            Hashtable
         * @param dict
         *            Hashtable
         */
        PipelineExecutor(User user, String cartridgeIdentifier, Domain pipelineDomain, String pipelineName, String pipelineStartNode,
                        Hashtable<String, Object> args, Hashtable<String, Object> dict)
        {
            // This runs on the calling thread. The MDC map is copied here because MDC values are
            // bound to a thread and would not otherwise reach the new one.
            this.user = user;
            this.cartridgeIdentifier = cartridgeIdentifier;
            this.pipelineDomain = pipelineDomain;
            this.pipelineName = pipelineName;
            this.pipelineStartNode = pipelineStartNode;
            this.args = args;
            this.dict = dict;

            // used to retrieve the MDC
            mdcContextMap = MDC.getCopyOfContextMap();

            // Set name of this thread
            setName("PipelineExecutor" + String.valueOf(this.hashCode()));
        }

        @Override
        public void run()
        {
            Request request = null;
            AppContext context = null;
            // set the MDC context information
            MDC.setContextMap(mdcContextMap);

            try
            {
                // The new thread does not share the caller's request, so a backoffice request with
                // a fresh UUID is created for it.
                request = requestMgr.createBackofficeRequest(uuidGen.createUUIDString());

                if (user != null)
                {
                    // With no CurrentUser, the session user is left as created.
                    request.getSession().setUser(user);
                }

                // The app context uses the domain's default application and the locale of the new
                // request. It is released in finally.
                context = pipelineDomain.getDefaultApplication().createAppContext(request.getLocale().getLocaleID());

                // set current site
                request.setExecutionSite(pipelineDomain);

                PipelineResult result = pipelineProcessor.executeCartridgePipeline(pipelineDomain, cartridgeIdentifier, pipelineName, pipelineStartNode, 0, args,
                                dict);
                if (result.hasFinishedWithException())
                {
                    Exception e = result.getException();
                    Logger.error(this, "'{}' pipeline '{}-{}' finished with exception!", cartridgeIdentifier, pipelineName, pipelineStartNode, e);
                }
                else if ((result.getEndName() != null) && failOn.contains(result.getEndName().toUpperCase()))
                {
                    Logger.error(this, "'{}' pipeline '{}-{}' finished with fail end node '{}'!", cartridgeIdentifier, pipelineName, pipelineStartNode,
                                    result.getEndName());
                }
                else if (result.hasFinishedWithEnd())
                {
                    Logger.debug(this, "'{}' pipeline '{}-{}' finished successfully with node '{}'!", cartridgeIdentifier, pipelineName, pipelineStartNode,
                                    result.getEndName());
                }
            }
            catch (Exception exc)
            {
                Logger.error(this, "'{}' pipeline '{}-{}' finished with exception!", cartridgeIdentifier, pipelineName, pipelineStartNode, exc);
            }
            finally
            {
                // Runs on success, failure and exception alike, so the thread leaves no current
                // request or ORM resources behind. The context is released only if it was created.
                requestMgr.removeCurrentRequest();
                ormMgr.closeCurrentResources();
                if (context != null)
                {
                    context.release();
                }
            }
        }
    }

}
