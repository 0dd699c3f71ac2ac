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
 * It reads properties from property manager and puts them into pipeline dictionary 
 */
public class GetProperties extends Pipelet
{

    /**
     * HashMap which will holds the property values and dictionary keys
     */
    protected HashMap values = new HashMap();

    /**
     * Reads property configuration 
     *
     * @throws PipelineInitializationException
     * @throws SystemException
     */
    @Override
    public void init()
            throws PipelineInitializationException,
            SystemException
    {
        // Only slots 1 to 10 are read. Slots are independent, so gaps are allowed and
        // PropertyName11 is ignored.
        for (int i = 1; i <= 10; i++)
        {
            readPropertyConfiguration(i);
        }
    }

    /**
     * Reads single property configuration 
     *
     * Only called during init() of this code
     * 
     * @param number the number of the property to read from cfg
     * @throws PipelineInitializationException
     * @throws SystemException
     */
    protected void readPropertyConfiguration(int number)
            throws PipelineInitializationException,
            SystemException
    {
        PropertyMgr propertyMgr = PropertyMgr.getInstance();

        // get property name
        String propertyName = (String)getConfiguration().get("PropertyName" + number);

        // A slot without PropertyName is skipped, along with its DictionaryKey and DefaultValue.
        if (propertyName == null)
        {
           return;
        }

        // get dictionary key name
        String key = (String)getConfiguration().get("DictionaryKey" + number);
        // Without DictionaryKey, the property name itself becomes the dictionary key.
        if (key == null)
        {
            key = propertyName;
        }

        // at this point we know propertyName != null

        // get property value
        String value = propertyMgr.getProperty(propertyName);
        // Values are read once in init. execute only copies them, so later property changes are
        // not seen.
        if (value == null)
        {
            // if no value was found, get provided default value
            value = (String)getConfiguration().get("DefaultValue" + number);
            // The default may be null too, and the key is still stored. A later slot with the same
            // key overwrites an earlier one.
            values.put(key, value);
        }
        else
        {
            values.put(key, value);
        }
    }
    
    /**
     * Add the property-values to the pipeline dictionary.
     *
     * @param pdict
     *            pipeline dictionary
     * @return 1 for success.
     */
    @Override
    public int execute(PipelineDictionary pdict) throws PipeletExecutionException, SystemException
    {
        // Iteration order of the HashMap is unspecified, but keys are distinct, so order does not
        // affect the result.
        Iterator keys = values.keySet().iterator();
        while (keys.hasNext())
        {
            String key = (String)keys.next();
            pdict.put(key, values.get(key));
        }

        return 1;
    }
}
