package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * This pipelet returns a property value. The property is looked up server specific
 * if the configured PropertyType is "ServerSpecific". In the
 * case that no input value PropertyName is passed the PropertyName from the configuration
 * is used.
 *
 */
public class GetPropertyValue extends Pipelet
{
    /** Name of the property */
    public static final String CN_PROPERTY_NAME = "PropertyName";
    /**
     * Replaced in init by the raw configuration value, which may be null.
     */
    private String cfg_propertyName = "";

    /** Used as return value, if no property value could be found */
    public static final String CN_DEFAULT_PROPERTY_VALUE = "DefaultPropertyValue";
    private String cfg_defaultPropertyValue = "";

    /** Type of the property Application/Server specific naming */
    public static final String CN_PROPERTY_TYPE = "PropertyType";
    private String cfg_propertyType = "";

    /** The property value as a string */
    public static final String DN_PROPERTY_VALUE = "PropertyValue";


    /**
     * executes the pipelet
     *
     * @param dict
     *            pipeline dictionary
     * @return 1 for success.
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // The dictionary input has the same name as the configuration key and takes precedence
        // over it.
        String propertyName = (String) dict.get(CN_PROPERTY_NAME);
        // if property name is given as input, then use this, otherwise take configuration value
        if (propertyName == null)
        {
            propertyName = this.cfg_propertyName;
            // null only when neither the input nor the configuration provides PropertyName.
            if (propertyName == null)
            {
                throw new PipeletExecutionException("Required input parameter 'PropertyName' is not available.");
            }
        }

        // Server-specific lookup only for exactly "ServerSpecific" (case-sensitive). Any other
        // PropertyType value uses the normal lookup.
        String value = PropertyMgr.getInstance().getProperty(propertyName, this.cfg_defaultPropertyValue,
                        "ServerSpecific".equals(this.cfg_propertyType));
        // Exit 2 when the lookup, default included, yields null. PropertyValue is then left unset.
        if (value == null)
        {
            Logger.debug(this, "Property value '{}' not found", propertyName);
            return 2;
        }
        else
        {
            Logger.debug(this, "Return property value: {}={}", propertyName, value);
            dict.put(DN_PROPERTY_VALUE, value);
        }
        return 1;
    }

    /**
     * reads the pipelet configuration
     *
     * @throws PipelineInitializationException if some exception occur at initialization
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        // Required even though only the value "ServerSpecific" changes behaviour.
        this.cfg_propertyType = (String) this.getConfiguration().get(CN_PROPERTY_TYPE);
        if (null == this.cfg_propertyType)
        {
            throw new PipelineInitializationException("Mandatory attribute 'PropertyType' not found" +
                            " in pipelet configuration.");
        }

        // Both are optional and may stay null.
        this.cfg_defaultPropertyValue = (String) this.getConfiguration().get(CN_DEFAULT_PROPERTY_VALUE);
        this.cfg_propertyName = (String) this.getConfiguration().get(CN_PROPERTY_NAME);
    }
}
