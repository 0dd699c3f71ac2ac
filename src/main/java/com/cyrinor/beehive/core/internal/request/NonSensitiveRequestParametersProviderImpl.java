package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.NonSensitiveRequestParametersProvider;
import com.cyrinor.beehive.core.capi.request.ServletRequest;

import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Provides request parameters with the values of sensitive parameters replaced by a placeholder.
 * 
 */
public class NonSensitiveRequestParametersProviderImpl implements NonSensitiveRequestParametersProvider
{
    /**
     * Placeholder for sensitive parameter values.
     */
    private static final String SENSITIVE_PLACEHOLDER = "_PROVIDED_";
    
    /**
     * Sensitive request parameter names that should not be reported.
     */
    private Collection<String> sensitiveRequestParameterNames = new HashSet<String>();
    
    /**
     * Creates instance of the class and analyzes configuration for
     * request parameters containing sensitive information.
     */
    public NonSensitiveRequestParametersProviderImpl()
    {
        // Names are read once here, so configuration changes after construction are not picked up.
        determineSensitiveRequestParameterNames();
    }

    /**
     * Get map of request parameters with the values of sensitive
     * parameters replaced by a placeholder. The map is
     * not the map provided by the request. The map can be used for
     * logging or reporting to prevent accidental disclosure of 
     * sensitive information. For a map which contains sensitive
     * information see {@link ServletRequest#getParameterMap}
     * 
     * @param request  the servlet request object
     * @return a map of request parameter names and their values, sensitive values masked
     */
    @Override
    public Map<String, String[]> getParameters(ServletRequest request)
    {
        Enumeration<String> parameters = request.getParameterNames();        
        Map<String, String[]> result = new HashMap<String, String[]>();
        while (parameters.hasMoreElements())
        {
            String key = parameters.nextElement();            
            if (!isSensitive(key))
            {
                result.put(key, request.getParameterValues(key));
            }
            else
            {
                // A masked parameter always gets a single placeholder value, so the number of
                // values sent is not revealed.
                result.put(key, new String[]{SENSITIVE_PLACEHOLDER});
            }           
        }
        return result;
    }

    
    /**
     * Determine sensitive request parameters of active cartridges.
     */
    private void determineSensitiveRequestParameterNames()
    {
        CartridgeMgr cartridgeMgr = NamingMgr.getManager(CartridgeMgr.class);
        List<String> cartridgeNames = cartridgeMgr.getCartridgeNames();               
        for (String cartridgeName : cartridgeNames) 
        {
            Collection<String> keys = getSensitiveRequestParameterNames(cartridgeName);
            // Cartridges without the property return null and add nothing.
            if (keys != null)
            { 
                // Collected in a HashSet, so a name listed by several cartridges is stored once.
                sensitiveRequestParameterNames.addAll(keys);
            }
        }
     }

    
    /**
     * Get a list of all sensitive request parameter names of a cartridge.
     * 
     * @param cartridgeName names of the cartridge to look up
     * @return list of sensitive request parameter names if available otherwise null
     */
    private Collection<String> getSensitiveRequestParameterNames(String cartridgeName)
    {
        // create key for this cartridge
        String key = "cyrinor.cartridges." + cartridgeName + ".sensitiveRequestParameters";
        
        // look up for this key and create a list of parameter names
        String filter = ConfigurationMgr.getInstance().getConfiguration().getString(key, "").trim();
        // For cartridge "core" the key is "cyrinor.cartridges.core.sensitiveRequestParameters".
        // A value "password cardNumber" is split on whitespace into two names. An empty or missing
        // value gives null.
        if (filter.length() > 0)
        {
            StringTokenizer tokenizer = new StringTokenizer(filter);
            List<String> keys = new LinkedList<String>();
            while ( tokenizer.hasMoreTokens() ) 
            {
                keys.add(tokenizer.nextToken());
            }                
            Logger.debug(this, "The following request parameters of cartridge \'{}\' will be filtered: {}", 
                                   cartridgeName, 
                                   Arrays.toString(keys.toArray()));
            return keys;
        }
        
        return null;
    }

    
    /**
     * Tests if the parameter with the given name is a sensitive parameter.
     * 
     * @param parameter the parameter name
     * @return true if given parameter is sensitive otherwise false
     */
    private boolean isSensitive(String parameter)
    {
        for (String sensitive : sensitiveRequestParameterNames) 
        {
            // Case-insensitive substring match, so "password" also masks "Password" and
            // "newPassword".
            if (parameter.toLowerCase().indexOf(sensitive.toLowerCase()) > -1)
            {
                return true;
            }
        }
        
        return false;
    }
}
