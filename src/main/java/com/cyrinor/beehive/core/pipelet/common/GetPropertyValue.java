package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * Get the value of the given property from the property store for the pipelet.
 * If the value cannot be found, the pipelet returns the error exit.
 */
public class GetPropertyValue extends Pipelet {

    /**
     * configuration key property name
     */
    public final static String CN_PROPERTY_NAME = "PropertyName";

    /**
     * configuration value name.
     */
    private String cfg_propertyName = "";

    /**
     * configuration key property default value
     */
    public final static String CN_DEFAULT_PROPERTY_VALUE = "DefaultPropertyValue";

    /**
     * configuration value default property value
     */
    private String cfg_defaultPropertyValue = "";
    
    /**
     * configuration key property type
     */
    public final static String CN_PROPERTY_TYPE = "PropertyType";

    /**
     * configuration value property type
     */
    private String cfg_propertyType = "";


    /**
     * dictionary key property value
     */
    public final static String DN_PROPERTY_VALUE = "PropertyValue";

    /**
     * The pipelet checks whether a property value is available for the 
     * property to be retrieved and writes the result of the lookup to the
     * output dictionary entry "PropertyValue".
     * The property type and the default property value are taken from the configuration.
     *
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
        
        // get property name from dictionary
        String propertyName = (String)dict.get(CN_PROPERTY_NAME);
        
        // A PropertyName in the dictionary overrides the configured one.
        if(propertyName==null){
            // in case that propery was not provided in dictionary use the one provided as configuration parameter
            // if it is also not provided throw an exception
            propertyName = cfg_propertyName;
            // cfg_propertyName is null when PropertyName is not configured, so a name must then
            // come from the dictionary.
            if (propertyName == null) {
                throw new PipeletExecutionException("Required input parameter '" + CN_PROPERTY_NAME + "' is not available.");
            }
        }

        // get the property manager and get the property
        PropertyMgr propertyMgr = PropertyMgr.getInstance();
        // The configured default is handed to the property manager and may be null if not
        // configured. Only the exact, case-sensitive value "ServerSpecific" sets the last argument
        // to true.
        String value = propertyMgr.getProperty(propertyName, 
                                               cfg_defaultPropertyValue, 
                                               "ServerSpecific".equals(this.cfg_propertyType));
        // Error exit; the PropertyValue entry is left unchanged.
        if (value == null) {
            Logger.debug(this, "Property value '{}' not found", propertyName);
            return 2;
        }
        
        Logger.debug(this, "Return property value for: {}", propertyName);
        dict.put(DN_PROPERTY_VALUE, value);
        
        return 1;
    }

    /**
     * initialize pipelet with values from configuration
     */
    @Override
    public void init() throws PipelineInitializationException {        
        cfg_propertyType = (String)getConfiguration().get(CN_PROPERTY_TYPE);
        // PropertyType is mandatory, while the default value and the property name may be absent.
        if (null == cfg_propertyType) {
            throw new PipelineInitializationException("Mandatory attribute '" + CN_PROPERTY_TYPE + "' not found in pipelet configuration.");
        }                
        cfg_defaultPropertyValue = (String)getConfiguration().get(CN_DEFAULT_PROPERTY_VALUE);
        cfg_propertyName = (String)getConfiguration().get(CN_PROPERTY_NAME);
    }
}
