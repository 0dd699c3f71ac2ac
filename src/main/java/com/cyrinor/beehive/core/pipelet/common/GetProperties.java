package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Get one or more properties from the properties file.
 * This pipelet is configured through its pipelet configuration.<br>
 * You can configure a maximum of ten properties.<br>
 * To get the first property specify it in PropertyName1 and DefaultValue1. To get the n-th property 
 * specify it in PropertyNamen and DefaultValuen. The variable n must be positive and must not exceed 10.<br> 
 * The property name is used as default dictionary key. To specify another dictionary key use DictionaryKeyn.
 * If there is no property with the specified <code>PropertyName</code> the <code>DefaultValue</code>
 * property is put on the dictionary for the corresponding dictionary key.
 *
 */
public class GetProperties extends Pipelet {

    // the property values read during initialization, by dictionary key
    protected HashMap values = new HashMap();
    
/********************************************
 *                                          *
 * Overridden Pipelets methods              *
 *                                          *
 ********************************************
 */
    /**
     * Reads the configuration of all properties.
     * 
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException {

        // Positions 1 to 10 are read independently, so gaps are allowed and positions above 10 are
        // ignored.
        for (int i=1;i<=10;i++) {
            readPropertyConfiguration(i);
        }
    }
    /**
     * Reads the configuration for property n specified with PropertyNamen.
     * 
     * @param i  the position n of the property.
     * @throws PipelineInitializationException  To be thrown if there was an initialization exception
     * @throws SystemException   To be thrown if there was an internal error.
     */
    protected void readPropertyConfiguration(int i) 
        throws PipelineInitializationException, SystemException {

        // Properties are read once during init. Changes to the property store are not seen until
        // the pipelet is initialized again.
        PropertyMgr propertyMgr = PropertyMgr.getInstance();
        
        String propertyName = (String)getConfiguration().get("PropertyName" + i);
        // if the current property name is not found this position is skipped
        if (propertyName==null){
            return;
        }
        
        String key = (String)getConfiguration().get("DictionaryKey" + i);
        // if there is no dictionary key specified the property name is used as default.
        if (key==null){
            // Two positions with the same dictionary key overwrite each other; the higher position
            // wins.
            key = propertyName;
        }
        
        // try to read the property with the given name from the property manager
        String value = propertyMgr.getProperty(propertyName);
        
        // if the property is not found use the specified default value.
        if (value==null) {
            // If neither the property nor DefaultValue is set, the key is still stored with a null
            // value.
            value = (String) getConfiguration().get("DefaultValue" + i);
            values.put(key, value);
        } else {            
            values.put(key, value);
        }
    }
    /**
     * Puts the values from the property configuration to the pipeline dictionary.
     * 
     */
    public int execute(PipelineDictionary dict) 
            throws PipeletExecutionException, SystemException {

        // All keys are written on every call, including those with null values, in HashMap order.
        Iterator keys = values.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String)keys.next();
            dict.put(key, values.get(key));
        }
        return 1;
    }
}
