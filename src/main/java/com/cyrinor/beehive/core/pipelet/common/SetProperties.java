package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Properties;

/**
 *  This pipelet sets properties in the PropertyMgr of server. It can 
 *  decide if it should be done server specific or not.
 *  The Properties are taken from dictionary fields passed to 
 *  the pipelet. Depending on configuration attributes they will be 
 *  stored or only set.
 */

public class SetProperties extends Pipelet
{
    
    /**
     * The configuration Attribute 'StoreProperties' for storing
     * the properties.
     */
    public static final String CN_STORE_PROPERTIES = "StoreProperties";

    /**
     * Possible configuration attribute for the properties to be
     * stored
     */
    private boolean cfg_storeProperties = false;
                 
    /**
     * The configuration Attribute for server specific properties.
     */
    public static final String CN_SERVER_SPECIFIC = "ServerSpecific";
    
    /**
     * Possible configuration attribute for the property to be
     * server specific
     */
    private boolean cfg_serverSpecific = false;

    /**
     * Names of input dictionary fields mapped
     * to names of properties for key
     */
    public static final String DN_KEY = "Key.";

    /**
     * Names of input dictionary fields mapped
     * to names of properties for value
     */
    public static final String DN_VALUE = "Value.";
    
    /**
     * Collects all keyX and valueX properties passed from the input dictionary
     * and puts them into <code>Properties</code> object  and calls
     * method for storing those properties.
     */
    public int execute(PipelineDictionary dict)
    {
        // map input dictionary fields to properties
        Properties props = new Properties();

        // Only Key.0/Value.0 through Key.9/Value.9 are read. A pair with a higher index is
        // ignored.
        final int propMaxCount = 10;
        
        for (int i = 0; i < propMaxCount; i++)
        {
            String key = (String) dict.get(DN_KEY + i);
            String value = (String) dict.get(DN_VALUE + i);
            // A pair is used only when both halves are present. A key without a value is skipped
            // rather than clearing the property. If two indexes carry the same key, the higher
            // index overwrites the lower one.
            if (key != null && value != null)
            {
                props.put(key, value);
            }
        }
        // This runs even when no pair was found, passing an empty Properties object on.
        PropertyMgr propMgr = PropertyMgr.getInstance();
        
        // Which manager call is used is fixed at init, together with the server-specific flag. It
        // applies to every pair of this execution.
        if (cfg_storeProperties)
        {
            propMgr.storeProperties(props, cfg_serverSpecific);            
        }
        else
        {
            propMgr.setProperties(props, cfg_serverSpecific);            
        }
        return PIPELET_NEXT;
    }
    
    /**
     * Read properties cfg_serverSpecific and cfg_storeProperties
     */
    public void init() throws PipelineInitializationException
    {
        // Both attributes are mandatory. Boolean.valueOf reads only "true", in any case, as true,
        // so a value such as "yes" or "1" yields false.
        String s = (String) getConfiguration().get(SetProperties.CN_SERVER_SPECIFIC);
        if (null == s)
        {
            throw new PipelineInitializationException(
                "Mandatory attribute '" + SetProperties.CN_SERVER_SPECIFIC + "' not found in " +
                "pipelet configuration.");
        }
        else
        {
            cfg_serverSpecific = Boolean.valueOf(s).booleanValue();
        }
        
        s = (String) getConfiguration().get(SetProperties.CN_STORE_PROPERTIES);
        if (null == s)
        {
            throw new PipelineInitializationException(
                "Mandatory attribute '" + SetProperties.CN_STORE_PROPERTIES + "' not found in " +
                "pipelet configuration.");
        }
        else
        {
            cfg_storeProperties = Boolean.valueOf(s).booleanValue();
        }
    }
}
