package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.url.URLCompositionAdapter;
import com.cyrinor.beehive.core.internal.url.URLParameterSet;
import com.cyrinor.beehive.core.internal.url.URLPipelineAction;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * This pipelet composes a URL from an action name, a domain name, a locale ID, a
 * currency mnemonic and parameter name-value pairs.
 * <p><b>Mapping of pipelet input parameters to pipeline dictionary keys:</b></p>
 * <table border="1">
 * <tr><td>Name</td><td>Type</td><td>Dictionary Access</td><td>Mandatoriness</td></tr>
 * <tr><td>Action</td><td>java.lang.String</td><td>getRequired</td><td>mandatory</td></tr>
 * <tr><td>CurrencyMnemonic</td><td>java.lang.String</td><td>getRequired</td><td>mandatory</td></tr>
 * <tr><td>DomainName</td><td>java.lang.String</td><td>getRequired</td><td>mandatory</td></tr>
 * <tr><td>LocaleID</td><td>java.lang.String</td><td>getRequired</td><td>mandatory</td></tr>
 * <tr><td>Params</td><td>java.util.Map&lt;String,String&gt;</td><td>getOptional</td><td>optional</td></tr>
 *
 * </table>
 * <p><b>Mapping of pipelet output parameters to pipeline dictionary keys:</b></p>
 * <table border="1">
 * <tr><td>Name</td><td>Type</td><td>Dictionary Access</td></tr>
 * <tr><td>CreatedURL</td><td>java.lang.String</td><td>setObject</td></tr>
 * </table>
 * <p><b>Pipelet configuration parameters:</b></p>
 * <table border="1">
 * <tr><td>Name</td><td>Type</td><td>Mandatoriness</td><td>Description</td></tr>
 * <tr><td>Encoding</td><td>java.lang.String</td><td>optional</td><td>character encoding for the generated URL (if not set, the URL is not encoded)</td></tr>
 * <tr><td>SessionLess</td><td>java.lang.String</td><td>optional</td><td>specifies if this created URL is suitable to access pages without session (default is false)</td></tr>
 * </table>
 * 
 */
public class CreateURL extends Pipelet
{
    /**
     * Keyword for protocol input dictionary entry
     */
    public static final String DN_PROTOCOL = "Protocol";
    /**
     * Parameter SessionLess indicates this <code>URL</code> is suitable to access pages without
     * session.
     */
    public static final String CN_SESSION_LESS = "SessionLess";
    /**
     * Configuration parameter blnSessionLess
     */
    private String cfg_sessionLess = "false";
    /**
     * Result URL is stored under this entry.
     */
    public static final String DN_CREATED_URL = "CreatedURL";
    /**
     * Configuration parameter sEncoding
     */
    public static final String CN_ENCODING = "Encoding";
    /**
     * Configuration for the encoding
     */
    private String cfg_encoding = "";

    /**
     * Pipeline Dictionary parameter for the URL parameters.
     */
    public static final String DN_PARAMS = "Params";

    /**
     * Pipeline Dictionary parameter for the action.
     */    
    public static final String DN_ACTION = "Action";

    /**
     * Pipeline Dictionary parameter for URL domain name.
     */    
    public static final String DN_DOMAIN_NAME = "DomainName";

    /**
     * Pipeline Dictionary parameter for locale ID.
     */   
    public static final String DN_LOCALE_ID = "LocaleID";

    /**
     * Pipeline Dictionary parameter for currency mnemonic.
     */    
    public static final String DN_CURRENCY_MNEMONIC = "CurrencyMnemonic";


    /**
     * Creates a URL consisting of an action name, domain name, locale ID, currency
     * mnemonic and parameter name-value pairs. Additionally an optional protocol
     * setting is supported to allow https.
     * This URL will be stored at the key <code>DN_CREATED_URL</code>
     * in the pipeline dictionary <code>PipelineDictionary</code>.
     *
     * @param dict pipeline dictionary
     * @return return code indicating if pipelet executed successfully
     *
     * @see #DN_ACTION
     * @see #DN_LOCALE_ID
     * @see #DN_CURRENCY_MNEMONIC
     * @see #DN_DOMAIN_NAME
     * @see #DN_PARAMS
     * @see #DN_PROTOCOL
     */
    @Override
    public int execute(PipelineDictionary dict)
    {
        // input data
        String actionToCall = null;
        Map<String,String> params = null;
        String protocol = "http";
        String currencyMnemonic = null;
        String domainName = null;
        String localeID = null;
        
        // mandatory Input pipeline dictionary keys
        actionToCall = (String) dict.getRequired(DN_ACTION);
        currencyMnemonic = (String) dict.getRequired(DN_CURRENCY_MNEMONIC);
        domainName = (String) dict.getRequired(DN_DOMAIN_NAME);
        localeID = (String) dict.getRequired(DN_LOCALE_ID);        
        
        //optional Input pipeline dictionary keys
        params = (Map<String,String>) dict.getOptional(DN_PARAMS);
        // Only a missing protocol falls back to "http"; an empty string is passed on unchanged.
        protocol = (String) dict.getOptional(DN_PROTOCOL);
        if (protocol == null)
        {
        	protocol="http";
        }

        // compose target domain ID and action
        URLPipelineAction urlAction = new URLPipelineAction(actionToCall, null, domainName, localeID, currencyMnemonic);
        URLCompositionAdapter urlCompositionAdapter = new URLCompositionAdapter();
        // The session flag is inverted: SessionLess "true" passes false; a missing setting parses
        // as false, so the URL keeps the session.
        String fileURL =
            urlCompositionAdapter.createURL(!Boolean.parseBoolean(cfg_sessionLess), protocol, null, null, urlAction, this.getURLParams(params));
        // create final string representation
        if (cfg_encoding != null && !"".equals(cfg_encoding))
        {
            try
            {
                fileURL = URLEncoder.encode(fileURL, cfg_encoding);
            }
            catch (UnsupportedEncodingException uee)
            {
                // On an unsupported encoding the error is logged and the unencoded URL is stored.
                Logger.error(CreateURL.class, "Error while trying to encode " + fileURL, uee);
            }
        }

        dict.put(DN_CREATED_URL, fileURL);
        return 1;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init()
    {
        // read configuration parameters from pipelet configuration
        cfg_encoding = (String) getConfiguration().get(CN_ENCODING);
        // Overwrites the field defaults, possibly with null; both nulls are handled in execute.
        cfg_sessionLess = (String) getConfiguration().get(CN_SESSION_LESS);
    }


	/**
	 * This method returns a {@link URLParameterSet} which is filled with the values of the given map. If the map is null
	 * this method returns null.
	 * 
	 * @param params map for the query parameters of the link
	 * 
	 * @return the filled {@link URLParameterSet}
	 */
	private URLParameterSet getURLParams(Map<String, String> params)
	{
		// A null map gives a null parameter set; an empty map gives an empty one.
		URLParameterSet result = null;
		// In case query parameters are passed we transform them into an URLParameterSet.
		if (params != null)
		{
			result = new URLParameterSet();
			// Parameters are added in the map's own iteration order.
			for (Map.Entry<String, String> entry : params.entrySet())
			{
				result.addURLParameter(entry.getKey(), entry.getValue());
			}
		}
		return result;
	}
}
