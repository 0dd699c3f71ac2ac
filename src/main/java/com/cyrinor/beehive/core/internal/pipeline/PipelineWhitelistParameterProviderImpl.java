package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineWhitelistParameterProvider;
import com.cyrinor.beehive.core.capi.url.URLPathInformation;
import com.cyrinor.beehive.core.capi.url.URLPathInformationFactory;
import com.cyrinor.beehive.core.rapi.pipeline.DStartParameter;
import com.cyrinor.beehive.pipeline.capi.PipelineContext;
import com.cyrinor.beehive.pipeline.capi.PipelineEngine;
import com.cyrinor.beehive.pipeline.capi.PipelineIdentifier;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;

/**
 * Default implementation of PipelineWhitelistParameterProvider
 *
 */
public class PipelineWhitelistParameterProviderImpl 
	implements PipelineWhitelistParameterProvider {
	@Inject
	DomainMgr domainMgr;
	@Inject
	ConfigurationMgr configurationMgr;
	@Inject
	private PipelineEngine pipelineEngine;
    @Inject
    private PipelineContextFactory pipelineContextFactory;
	@Inject
	private URLPathInformationFactory urlPathInformationFactory;
	@Inject
	private PropertyMgr propertyMgr;
    @Inject
    private PipelineMgr pipelineMgr;
	


	/**
	 * Configured parameters take priority over the loaded pipeline. The pipeline is consulted only
	 * when the configuration lookup returns null, which includes a config entry whose mandatory
	 * and optional strings are both blank.
	 */
	@Override
	public List<DStartParameter> getStartNodeParameters(Domain domain, Application application, String pipeline,
			String startNode) {
		// In a first step assume that the parameters of passed Start Node are maintained via the configuration
		List<DStartParameter> listOfStartNodeParameters = getStartNodeParametersViaConfiguration(domain, pipeline, startNode);
		if (listOfStartNodeParameters == null) {
			// Okay, obviously there is no entry in the configuration related to the passed start node => lookup pipeline to get the Start Node Parameters
			listOfStartNodeParameters = getStartNodeParametersViaLoadedPipeline(domain, application, pipeline, startNode);
		}
		return listOfStartNodeParameters;
	}

	@Override
	public List<DStartParameter> getStartNodeParametersViaLoadedPipeline(Domain domain, Application application, String pipeline,
			String startNode) {
		List<DStartParameter> listOfStartNodeParameters = null;
		// Returns null rather than an empty list when the start node cannot be found, and logs an
		// error. Callers treat null as "no parameters defined".
		AbstractStartNode realStartNode = this.lookupStartNode(domain, application, pipeline, startNode);
		if (realStartNode != null) {
			listOfStartNodeParameters = new ArrayList<DStartParameter>();
			listOfStartNodeParameters.addAll(realStartNode.getRequiredParameters());
			listOfStartNodeParameters.addAll(realStartNode.getOptionalParameters());
		} else {
			Logger.error(this, "Startnode not found: '{}' (domain='{}', application='{}')", pipeline + "-" + startNode, domain.getDomainName(), application.getId());
		}		
		return listOfStartNodeParameters;
	}

	@Override
	public List<DStartParameter> getStartNodeParametersViaConfiguration(Domain domain, String pipeline, String startNode) {
		List<DStartParameter> listOfStartNodeParameters = null;
		// The configuration key joins pipeline and start node with '-'. For example, pipeline
		// "ViewCart" and start node "Show" read "pipelinewhitelistparameter.ViewCart-Show".
		// Mandatory entries are added before optional ones.
		Configuration configuration = configurationMgr.getConfiguration(domain).subConfig("pipelinewhitelistparameter." + pipeline + "-" + startNode);
		
		if (configuration != null) {
			String mandatoryParametersString = configuration.getString("parameters.mandatory");
			String optionalParametersString = configuration.getString("parameters.optional");
			 
			// Blank strings are skipped so the list stays null when nothing usable is configured,
			// which lets getStartNodeParameters fall back to the pipeline.
			if ((mandatoryParametersString != null) && (!mandatoryParametersString.trim().isEmpty())) {
				listOfStartNodeParameters = addToListOfStartNodeParameters(listOfStartNodeParameters, mandatoryParametersString, true);
			}
			if ((optionalParametersString != null) && (!optionalParametersString.trim().isEmpty())) {
				listOfStartNodeParameters = addToListOfStartNodeParameters(listOfStartNodeParameters, optionalParametersString, false);
			}
		}
		return listOfStartNodeParameters;
	}

	
	/**
	 * Keeps only query parameters named by the start node's whitelist and drops all others. The
	 * result follows whitelist order, not the original query order. Type mismatches and missing
	 * required parameters are only logged, and the URL is still returned.
	 */
	@Override
	public String enforceWhitelistParametersOnURL(String sourcePipelineURL) throws MalformedURLException {
		// Prepare: Decompose URL (as string cannot be decomposed) and get pipeline information
		URL realSourcePipelineURL = new URL(sourcePipelineURL);
		URLPathInformation sourcePipelineURLPathInformation = urlPathInformationFactory.createURLPathInformation(realSourcePipelineURL); 
		Domain domain = domainMgr.getDomainByName(sourcePipelineURLPathInformation.getDomainName());
		// The template set taken from the URL path is used as the application id within the domain
		// named in the path.
		Application application = domain.getApplication(sourcePipelineURLPathInformation.getTemplateSet());
		
		// Ask for the required pipeline parameters. Note: The pipeline is identified by the combination of <pipeline>-<startnode>
		List<DStartParameter> startNodeParameterList = this.getStartNodeParameters(domain, application, sourcePipelineURLPathInformation.getPipeline(), sourcePipelineURLPathInformation.getStartNode());

		// Result of this method is this URL that should be used to replace the incoming URL
		String resultURL;
		

		// pipeline parameter type checking can be turned on/off via property
		boolean shouldCheckPipelineParameterTypes = Boolean.parseBoolean(propertyMgr.getProperty("cyrinor.pipelines.strict.CheckParameterTypes", "false")); 
		
		// If there are currently no parameters defined for the Start Node than don't touch the URL
		if ((startNodeParameterList == null) || (startNodeParameterList.size() == 0)) {
			Logger.debug(this, "Enforcing WhiteList parameters: No parameters defined for Startnode '{}' (domain='{}', application='{}')", sourcePipelineURLPathInformation.getPipeline() + "-" + sourcePipelineURLPathInformation.getStartNode(), sourcePipelineURLPathInformation.getDomainName(), sourcePipelineURLPathInformation.getTemplateSet());
			resultURL = sourcePipelineURL;
		} else {
			// Only the query is restricted; parameter name and value will be kept as they are.
			// Note: Path and protocol will also be kept per default
			
			// As we are going to manipulate the query String, we should ensure that it will never be NULL for further string operations
			String realSourceQuery = (realSourcePipelineURL.getQuery() != null) ? realSourcePipelineURL.getQuery() : "";
			
			//Step 1: Split incoming query String into list of query parameters:
			List<String> queryParams = Arrays.asList(realSourceQuery.split("&"));
			List<String> restrictedQueryParams = new ArrayList<String>(queryParams.size());
			List<String> restrictedQueryParamNames = new ArrayList<String>(queryParams.size());
			// Collects the required names so that, after matching, they can be checked against the
			// names actually kept.
			Set<String> requiredParameterNamesByPipeline = new HashSet<String>(50);

			
			//Step 2: Check if the incoming URL Parameters pass the whitelist and restrict the query parameters if neccessary
			// Step 2.1: Iterate through the list of parameters maintained for this pipeline; 
			for (DStartParameter startNodeParameter: startNodeParameterList) {
				String paramKey = startNodeParameter.getKey();
				if (startNodeParameter.isRequired()) {
					requiredParameterNamesByPipeline.add(paramKey);
				}
				Hashtable<String, String> tempHashtableUsedForDictionary = new Hashtable<String, String>();
				// Step 2.2: Move all matching query parameters into whitelist restricted query parameters
				for (String queryParam: queryParams) {
					// A query parameter matches as a bare name ("flag") or as "name=value".
					// Requiring the '=' keeps key "id" from matching "idx=5". Values are compared
					// as they appear in the URL.
					if ((queryParam.equals(paramKey)) || (queryParam.startsWith(paramKey + "="))) {
						restrictedQueryParams.add(queryParam);
						restrictedQueryParamNames.add(paramKey);
						
						// prepare small hashtable with only the current parameter = value combination in order to do the type check
						String[] splittedQueryParam = queryParam.split("=", 2);
						// Only the first '=' splits, so "q=a=b" checks "a=b", and "q=" or "q"
						// checks the empty string.
						if (splittedQueryParam.length > 1) {
							// For array types each further match overwrites this entry, so only
							// the last matching value is type checked.
							tempHashtableUsedForDictionary.put(paramKey, splittedQueryParam[1]);
						} else {
							tempHashtableUsedForDictionary.put(paramKey, "");
						}
						
						// Step 2.3: Only array types may keep more than one matching query parameter
						if (!startNodeParameter.getType().contains("[]")) {
							// Non-array parameters keep only their first occurrence, and later
							// duplicates are dropped from the URL.
							break;
						}
					}
				}
				
				// Step 2.4 If pipeline parameter type checking is enabled than do it on the small temporary dictionary	
				if (shouldCheckPipelineParameterTypes) {
					// Now let's check if the current parameter's value does not violate the expected data type of the parameter
	                try {
	                    // The check runs even when nothing matched, in which case the dictionary
	                    // is empty. A failure is logged and the parameter stays in the URL.
	                    PipelineDictionary tempDictionary = new PipelineDictionaryImpl();
	                    tempDictionary.addFormValues(tempHashtableUsedForDictionary);
	                    PipelineParameterTypeChecker.checkPipelineParameterType(tempDictionary, startNodeParameter.getType(), startNodeParameter.getKey());
	                } catch (PipelineExecutionException exc) {
	                	Logger.error(this, "Enforcing WhiteList parameters: Invalid parameter type '{}' or value configured for parameter '{}' (Startnode='{}') - original exception: '{}'", startNodeParameter.getType(), startNodeParameter.getKey(), sourcePipelineURLPathInformation.getPipeline() + "-" + sourcePipelineURLPathInformation.getStartNode(), exc.getMessage());
	                }
				}
			}
			
			// Step 3: Check if the minimum required parameters are included into the white list 
			if (!restrictedQueryParamNames.containsAll(requiredParameterNamesByPipeline)) {
				// Only a warning; the restricted URL is returned regardless.
				Logger.warn(this, "Enforcing WhiteList parameters: Minimal set of pipeline parameters is not met (URL='{}' required parameters='{}')", sourcePipelineURL,  requiredParameterNamesByPipeline);
			}

			// Step 4: Replace the original query by the whitelist restricted query
			String restrictedQueryString = StringUtils.join(restrictedQueryParams,  '&');
			// Pattern.quote makes characters such as '.', '+' or '?' in the query match literally.
			// Only the first occurrence of the query text in the whole URL string is replaced.
			String restrictedPipelineURL = sourcePipelineURL.replaceFirst(Pattern.quote(realSourceQuery), Matcher.quoteReplacement(restrictedQueryString));
			if (!sourcePipelineURL.equals(restrictedPipelineURL)) {
				Logger.debug(this, "Enforcing WhiteList parameters: incoming URL '{}' rewritten to '{}'", sourcePipelineURL, restrictedPipelineURL);
			}
			requiredParameterNamesByPipeline.clear();
			resultURL = restrictedPipelineURL;

		}
		
		return resultURL;
	}

	



	/**
	 * Helper method to extract the parameter names and types from the maitained parameters string and to add the found parameters
	 * into the start node parameter list. 
	 * 
	 * @return the extended startNodeParameterList or a new List if NULL was passed as startnodeParameterList
	 */
	private List<DStartParameter> addToListOfStartNodeParameters(
			List<DStartParameter> listOfStartNodeParameters,
			String parametersString, boolean mandatory) {
		// Entries are comma separated as "name/type", with the type defaulting to
		// java.lang.String. For example, "SKU, Quantity/java.lang.Integer" yields SKU as String
		// and Quantity as Integer.
		String[] parameters = parametersString.split(",");
		for (int count = 0; count < parameters.length; count++) {
			String parameter = parameters[count].trim();
			String[] parameterAttribs = parameter.split("/");
			String parameterName = null;
			String parameterType = "java.lang.String";
			// An entry made only of slashes splits to an empty array and is skipped. For example,
			// "/".split("/") has length 0.
			if (parameterAttribs.length > 0) {
				parameterName = parameterAttribs[0].trim();
				if (parameterAttribs.length > 1) {
					parameterType = parameterAttribs[1].trim();
				}
				// The list is created lazily so that null keeps meaning "nothing configured".
				if (listOfStartNodeParameters == null) {
					listOfStartNodeParameters = new ArrayList<DStartParameter>();
				}
				DStartParameter dStartParameter = new DStartParameter();
				dStartParameter.setKey(parameterName);
				dStartParameter.setType(parameterType);
				dStartParameter.setRequired(mandatory);
				listOfStartNodeParameters.add(dStartParameter);
			}
		}
		return listOfStartNodeParameters;
	}
	


	
	/**
	 * Helper method to look up the requested start node
	 * @return the start node
	 */
	private AbstractStartNode lookupStartNode(Domain domain, Application application, String pipeline, String startNode) {
		// The application context is needed only to resolve the pipeline name to an identifier,
		// and it is closed before returning.
		ApplicationContext tempAppContext = application.forceApplicationContext();
		try {
			PipelineContext pCtx = pipelineContextFactory.create(tempAppContext);
			PipelineIdentifier pipelineIdentifier = pipelineEngine.lookupPipeline(pipeline, pCtx);
			Pipeline realPipeline = pipelineMgr.lookupPipeline(domain, pipelineIdentifier.getPipelineSetName(), pipelineIdentifier.getPipelineName());
			return realPipeline.getStartNode(domain, startNode);
		} finally {
			tempAppContext.close();
		}
	}
	
	
	

}
