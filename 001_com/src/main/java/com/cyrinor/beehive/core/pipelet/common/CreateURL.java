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
 * Creates an URL for the given action, domain name, locale ID, currency mnemonic
 * and optional parameters. If an encoding is configured, the created URL is
 * URL-encoded with it.
 * 
 * <p>
 *  
 * The following parameter of the dictionary must be set:
 * <ul>  
 * <li>CurrencyMnemonic</li>
 * <li>DomainName</li>
 * <li>Action</li>
 * <li>LocaleID</li>  
 * </ul>
 * 
 * Optional parameters
 * <ul>
 * <li>Protocol (defaults to http)</li>
 * <li>Params (optional map with parameters)</li>
 * </ul>
 * 
 * 
 */
public class CreateURL extends Pipelet
{
    /**
     *  The protocol used for the URL (optional, defaults to http) 
     */ 
    public static final String DN_PROTOCOL      = "Protocol";
    
    /**
     *  Indicator if produced URL must not have a session hash (optional) 
     */ 
    public static final String CN_SESSION_LESS  = "SessionLess";
    private String cfg_sessionLess = "false";
    
    /**
     *  The generated URL 
     */ 
    public static final String DN_CREATED_URL   = "CreatedURL";
    public static final String CN_ENCODING      = "Encoding";
    private String cfg_encoding = "";
    
    /**
     *  Parameter for URL (optional) 
     */ 
    public static final String DN_PARAMS     = "Params";
    
    /**
     *  Action for URL (mandatory) 
     */ 
    public static final String DN_ACTION     = "Action";
    
    /**
     *  Domain Name for URL (mandatory) 
     */ 
    public static final String DN_DOMAIN_NAME     = "DomainName";
    
    /**
     *  Locale ID for URL (mandatory) 
     */ 
    public static final String DN_LOCALE_ID     = "LocaleID";
    
    /**
     *  Currency Mnemonic for URL (mandatory) 
     */ 
    public static final String DN_CURRENCY_MNEMONIC     = "CurrencyMnemonic";
    
    /**
     * Creates the URL.
     * 
     * @param aDict the pipeline dictionary
     * @return 1
     */
    public int execute(PipelineDictionary aDict) 
    {
        String action = (String) aDict.getRequired (DN_ACTION);

        String currencyMnemonic = (String) aDict.getRequired (DN_CURRENCY_MNEMONIC);
        String domainName = (String) aDict.getRequired (DN_DOMAIN_NAME);
        String localeID = (String) aDict.getRequired (DN_LOCALE_ID);
        // The cast is unchecked, so a Params map with non-String keys or values fails only when
        // its entries are read.
        Map<String, String> params = (Map<String, String>) aDict.getOptional (DN_PARAMS);
        String protocol = (String) aDict.getOptional (DN_PROTOCOL);
        String fileURL;
        
        if (protocol == null)
        {
            // The protocol defaults to http when the dictionary holds none.
            protocol = "http";
        }
        
        // Prepare the action
        URLPipelineAction urlAction = new URLPipelineAction(action, null, domainName, localeID, currencyMnemonic);

        // Compose the URL.
        URLCompositionAdapter urlCompositionAdapter = new URLCompositionAdapter();
        // The first argument is the negated SessionLess flag. "true" passes false, while any other
        // value or none passes true, so the session hash is included by default.
        fileURL = urlCompositionAdapter.createURL(!(Boolean.parseBoolean(cfg_sessionLess)), protocol, null,
                                                  null, urlAction, getURLParams(params));

        // Encoding is optional. When it is null or empty, the URL is stored exactly as composed.
        if(cfg_encoding != null && !"".equals(cfg_encoding))
        {
            try
            {
                fileURL = URLEncoder.encode(fileURL, cfg_encoding);
            }
            catch(UnsupportedEncodingException e)
            {
                // For an unsupported encoding the error is only logged, and the unencoded URL is
                // still stored.
                Logger.error(CreateURL.class, "Error while trying to encode " + fileURL, e);
            }
        }
                
        // export created URL
        aDict.put( DN_CREATED_URL, fileURL);

        // finished
        return DO_CONTINUE;        
    }
    
    /** 
     * Initializes the pipelet.
     */
    public void init()
    {
       cfg_encoding = (String)getConfiguration().get(CN_ENCODING);
       // This overwrites the "false" default even when SessionLess is not configured. A null value
       // then parses as false in execute.
       cfg_sessionLess = (String)getConfiguration().get(CN_SESSION_LESS);
    }
    
    /**
     * A null map gives a null parameter set. Otherwise parameters are added in the map's iteration
     * order.
     */
    private URLParameterSet getURLParams(Map<String, String> params)
    {
        URLParameterSet result = null;
        if (params != null)
        {
            result = new URLParameterSet();
            for (Map.Entry<String, String> entry : params.entrySet())
            {
                result.addURLParameter(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }
}
