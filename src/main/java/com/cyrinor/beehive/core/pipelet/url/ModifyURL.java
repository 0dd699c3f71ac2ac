package com.cyrinor.beehive.core.pipelet.url;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.url.Action;
import com.cyrinor.beehive.core.capi.url.Parameters;
import com.cyrinor.beehive.core.capi.url.URLComposition;
import com.cyrinor.beehive.core.capi.url.URLInformation;
import com.cyrinor.beehive.core.capi.url.URLRewriteHandlerMgr;
import com.cyrinor.beehive.core.capi.url.URLUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * This pipelet modifies an url already existing in a dictionary in such a way
 * that parts of the original url are replaced by other values given in the
 * dictionary (like locale id etc). In case the url
 * to be modified is correct according to the url schema all parts of the
 * original url not represented in from the dictionary can be added but there is
 * no mechanism to prevent parts from overwritting original values.
 *
 * It is used somehow like a wildcard to modify parts of an existing url.
 */
public class ModifyURL extends Pipelet
{
    /**
     * Configuration parameter which determines how "new" URL parameters are handled.
     */
    public static final String CN_URLPARAMETER_HANDLING = "URLParameterHandling";

    /**
     * The handling that is used for the config parameter {@link #CN_URLPARAMETER_HANDLING}
     * for appending {@link #DN_URLPARAMETERS} to the URL given by {@link #DN_URLSTRING}
     */
    private String cfg_uRLParameterHandling = "";

    /**
     * Dictionary parameter name of the server group.
     */
    public static final String DN_SERVER_GROUP = "ServerGroup";

    /**
     * Dictionary parameter name of the site name.
     */
    public static final String DN_SITE_NAME = "SiteName";

    /**
     * Dictionary parameter name of the locale id.
     */
    public static final String DN_LOCALE_ID = "LocaleID";

    /**
     * Dictionary parameter name of the currency id.
     */
    public static final String DN_CURRENCY_ID = "CurrencyID";

    /**
     * Dictionary parameter name of the URL parameters.
     */
    public static final String DN_URLPARAMETERS = "URLParameters";

     /**
     * Dictionary parameter name of the URL string to be created/modified
     */
    public static final String DN_URLSTRING = "URLString";

    /**
     * The handling value for the {@link #CN_URLPARAMETER_HANDLING} that indicates,
     * that {@link #DN_URLPARAMETERS} are used to replace only corresponding existing
     * parameters.
     */
    private static final String PARAMETER_HANDLING_REPLACE = "Replace";

    /**
     * The handling value for the {@link #CN_URLPARAMETER_HANDLING} that indicates,
     * that {@link #DN_URLPARAMETERS} are appending to the existing parameters
     */
    private static final String PARAMETER_HANDLING_APPEND = "Append";

    /**
     * Dictionary parameter name of a new start node.
     */
    public static final String DN_START_NODE_NAME = "StartNodeName";

    /**
     * Dictionary parameter name of a new pipeline.
     */
    public static final String DN_PIPELINE_NAME = "PipelineName";

    /**
     * Dictionary parameter name of a new templateset.
     */
    public static final String DN_TEMPLATE_SET = "TemplateSet";

    /**
     * Dictionary parameter name for a new pipeline ditionary id
     */
    public static final String DN_PIPELINE_DICTIONARY_ID = "PipelineDictionaryID";

    /** The handler for rewriting URLs. */
    @Inject private URLRewriteHandlerMgr rewriteHandler;
    @Inject URLComposition urlComposition;

    /**{@inheritDoc}*/
    @Override
    public int execute(PipelineDictionary pipelineDictionary)
    {
        // URLString parameter is optional and we deal with it only if it exists
        String urlString = (String) pipelineDictionary.getOptional(DN_URLSTRING);
        // Without a URLString the pipelet does nothing and continues on the next port.
        if (urlString != null && !urlString.isEmpty())
        {
            // Try to find mapping of the existing this urlString
            String expandedURL = rewriteHandler.getExpandedURL(urlString);
            // An unmapped string is used as-is, so plain external URLs can be modified too.
            if (expandedURL == null)
            {
                // No mapping found, take the given urlString
                expandedURL = urlString;
            }

            // Create URL object for mapped or given urlString
            URL url = null;
            try
            {
                url = new URL(expandedURL);
            }
            catch (MalformedURLException e1)
            {
                Logger.error(this, "Unable to create URL from '{}'", expandedURL);
                return PIPELET_ERROR;
            }

            // Extract all neccessary information from the URL object
            URLInformation urlInfo = URLUtils.getUrlInformation(url);

            String protocol = urlInfo.getProtocol();
            String host = urlInfo.getHost();
            int port = urlInfo.getPort();
            String portString;
            // -1 means the URL has no explicit port; null is passed instead of "-1".
            if (port == -1)
            {
                portString = null;
            }
            else
            {
                portString = String.valueOf(port);
            }
            // This information is necessary to decide wether a sessionful or sessionless URL should be built
            // In case of a session less URL the sessionID and processGroupID are not part of the URL
            boolean sessionfulURL = urlInfo.getPGID() != null && urlInfo.getSID() != null;

            // Get relevant dictionary entries containing the URL parts we might overwrite
            String templateSet = (String) pipelineDictionary.getOptional(DN_TEMPLATE_SET);
            // Here and below, an empty dictionary value counts as absent and the part from the
            // original URL is kept.
            if (templateSet == null || templateSet.isEmpty())
            {
                templateSet = urlInfo.getTemplateSet();
            }

            // Raw start node stored within the URL
            String startNodeName = (String) pipelineDictionary.getOptional(DN_START_NODE_NAME);
            if (startNodeName == null || startNodeName.isEmpty())
            {
                startNodeName = urlInfo.getStartNode();
            }

            String pipelineName = (String) pipelineDictionary.getOptional(DN_PIPELINE_NAME);
            if (pipelineName == null || pipelineName.isEmpty())
            {
                pipelineName = urlInfo.getPipeline();
            }

            String currencyID = (String) pipelineDictionary.getOptional(DN_CURRENCY_ID);
            if (currencyID == null || currencyID.isEmpty())
            {
                currencyID = urlInfo.getCurrency();
            }

            String localeID = (String) pipelineDictionary.getOptional(DN_LOCALE_ID);
            if (localeID == null || localeID.isEmpty())
            {
                localeID = urlInfo.getLangID();
            }

            String siteName = (String) pipelineDictionary.getOptional(DN_SITE_NAME);
            if (siteName == null || siteName.isEmpty())
            {
                siteName = urlInfo.getDomainName();
            }

            String serverGroup = (String) pipelineDictionary.getOptional(DN_SERVER_GROUP);
            if (serverGroup == null || serverGroup.isEmpty())
            {
                serverGroup = urlInfo.getServerGroup();
            }

            // Unlike the string parts above, only null falls back to the original value.
            Integer pipelineDictionaryID = (Integer) pipelineDictionary.getOptional(DN_PIPELINE_DICTIONARY_ID);
            if (pipelineDictionaryID == null)
            {
                pipelineDictionaryID = urlInfo.getUrlPathInformation().getPipelineDictionaryID();
            }

            // Merge the URL parameter given as parameter with those existing in the URL
            Map<String, String> extractedUrlParameters = urlInfo.getParameters();
            // A copy is made so that the replace loop iterates the extracted parameters while
            // writing to a separate map.
            Map<String, String> workingMap = new HashMap<String, String>(extractedUrlParameters);
            Map<String, String> uRLParameters = (Map<String, String>) pipelineDictionary.getOptional(DN_URLPARAMETERS);
            if (uRLParameters != null)
            {
                // Append overrides and adds. For example, URL a=1 with given a=2, b=3 gives a=2,
                // b=3. Replace only overrides existing keys and gives a=2. Any other handling
                // value ignores the given parameters.
                if (cfg_uRLParameterHandling.equals(PARAMETER_HANDLING_APPEND))
                {
                    workingMap.putAll(uRLParameters);
                }
                else if (cfg_uRLParameterHandling.equals(PARAMETER_HANDLING_REPLACE))
                {
                    for (String key : extractedUrlParameters.keySet())
                    {
                        if (uRLParameters.containsKey(key))
                        {
                            workingMap.put(key, uRLParameters.get(key));
                        }
                    }
                }
            }

            // Map parameters to structure needed to create the modified URL
            Parameters parameters = new Parameters();
            for (String key : workingMap.keySet())
            {
                String workingValue = workingMap.get(key);
                // Null values become empty strings so that every key is still added to the URL.
                parameters.addParameter(key, (workingValue == null) ? "" : workingValue);
            }

            // Create the structures to finally create the URL object from it
            String pipelineAction = pipelineName + "-" + startNodeName;
            Action action = new Action(pipelineAction, serverGroup, siteName, localeID, currencyID, templateSet, pipelineDictionaryID);
            String modifiedUrlString;
            if (sessionfulURL)
            {
                modifiedUrlString = urlComposition.createURL(protocol, host, portString, action, parameters);
            }
            else
            {
                modifiedUrlString = urlComposition.createSessionlessURL(protocol, host, portString, action, parameters);
            }

            try
            {
                // The composed string is parsed again so that an unparsable result ends on the
                // error port instead of being stored.
                URL modifiedUrl = new URL(modifiedUrlString);
                pipelineDictionary.put(DN_URLSTRING, modifiedUrl.toExternalForm()); ;
            }
            catch (MalformedURLException e)
            {
                Logger.error(this, "Unable to modify URL", e);
                return PIPELET_ERROR;
            }
        }

        return PIPELET_NEXT;
    }

    /**{@inheritDoc}*/
    @Override
    public void init() throws PipelineInitializationException
    {
        // The field default is always replaced here, and the attribute is mandatory.
        cfg_uRLParameterHandling = (String)getConfiguration().get(CN_URLPARAMETER_HANDLING);
        if (null == cfg_uRLParameterHandling)
        {
            throw new PipelineInitializationException("Mandatory attribute '" + CN_URLPARAMETER_HANDLING
                            + "' not found in pipelet configuration.");
        }
    }
}
