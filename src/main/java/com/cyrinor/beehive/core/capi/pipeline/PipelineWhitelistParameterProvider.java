package com.cyrinor.beehive.core.capi.pipeline;

import com.cyrinor.beehive.core.capi.common.Provider;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.rapi.pipeline.DStartParameter;

import java.net.MalformedURLException;
import java.util.List;

/**
 * Whitelist parameter enforces a restriction of URL parameters to previously defined input parameters. Usually, the
 * runtime operates in transaction awareness, where all input parameters are allowed and can be forced upon the pipeline
 * dictionary. Whitelisting provides a security mechanism upon transaction blending in which the user needs to send a
 * particular set of URL parameters that may change the runtime behavior during start node execution. Any other
 * parameters that do not belong to the set must be removed during URL rewriting, only XSLT authors or webscripters are
 * allowed to change other parameters.
 * 
 */
public interface PipelineWhitelistParameterProvider extends Provider
{
    /**
     * Name to retrieve the provider from the registry.
     */
    public static final String REGISTRY_NAME = "PipelineWhitelistParameterProvider";

    /**
     * getStartNodeParameters gives the white listed input parameters for a pipeline start node in a given cartridge that are allowed for this
     * specific cartridge. Usually, all named input parameters are white listed for a start node with a wildcard entry in
     * the pipeline. But if there are some parameters known to the application's landscape that really must not be
     * whitelisted, it is possible to configure a reduced set of runtime parameters.
     * 
     * Each parameter must be unique and either be flagged as an 'inputKey' or as a 'prefix', which may use wildcard
     * parameters such as "*" or "?" at the end of the name.
     * 
     * A pipeline "ViewSite" would be configured in odyssey's configuration file as
     * 
     * <pre>
     * {@code
     * 
     *      <Domain name="inSPIRe">
     *          <CartridgeList>...</CartridgeList>
     *          <Pipelines>
     *              <Pipeline name="ViewSite">
     *                  <Node name="Start">
     *                      <InputParameter inputKey="true" name="SiteID">
     *                          <InterceptionHandler active="false" name="HelloParameterInterception"/>  
     *                      </InputParameter>
     *                      <InputParameter prefix="true" name="Adv*">
     *                            <InterceptionHandler active="true" name="SomeParameterInterception"/>
     *                      </InputParameter>
     *                  </Node>
     *              </Pipeline>
     *          </Pipelines>
     *      </Domain>
     * }
     *      
     * </pre>
     * 
     * Cyrinor cartridges provide runtime parameters within a separate configuration managed by the
     * WhiteListParameterConfigManager with the identical XML syntax support. It is possible to define additional
     * interceptor handlers which transform the actual input values with the loaded set of white listed parameters.
     * 
     * 
     * @param domain
     * @param application
     * @param pipelineName
     * @param startNodeName
     * @return a list with DStartParameter, null if the pipeline has no such configuration.
     */
    public List<DStartParameter> getStartNodeParameters(Domain domain, Application application, String pipelineName, String startNodeName);
    
    /**
     * Retrieve only afore configured runtime parameters, including Cyrinor or customer parameter definitions for a
     * given pipeline start node.
     * 
     * @param domain
     * @param pipelineName
     * @param startNodeName
     * @return a list with DStartParameter, null if the pipeline has no such configuration.
     */
    public List<DStartParameter> getStartNodeParametersViaConfiguration(Domain domain, String pipelineName, String startNodeName);
    
    /**
     * Retrieve only all parameters by loading the corresponding pipeline. By calling the
     * PipelineManager to load a pipeline and all its startnodes, the manager needs to
     * determine the start node first, and then forwards and collects all possible inputKeys.
     * 
     * Cyrinor customers need to override this method for application contrains where the actual pipeline
     * designation was being computed and more specific business logic must be imposed.
     * 
     * @param domain
     * @param application
     * @param pipelineName
     * @param startNodeName
     * @return a list of DStartParameter resolved from the pipeline.
     * @throws IllegalArgumentException
     */
    public List<DStartParameter> getStartNodeParametersViaLoadedPipeline(Domain domain, Application application, String pipelineName, String startNodeName);
    
    /**
     * Returns an URL holding URL parameters that are not covered by the white listing configuration
     * anymore. That means a transaction-aware workflow now enforces only an allowed set of URL parameters
     * upon the execution of a start node. All other parameters that are not named explicitly are removed from
     * the URL string release.
     * 
     * @param url a non null URL to check with.
     * @return the URL restricted to the white listed parameters
     * @throws MalformedURLException if the URL argument cannot be parsed.
     */
    public String enforceWhitelistParametersOnURL(String url) throws MalformedURLException;
}
