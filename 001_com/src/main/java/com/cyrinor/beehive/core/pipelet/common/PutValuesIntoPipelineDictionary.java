package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The PutValuesIntoPipelineDictionary pipelet takes statically configured
 * values and puts them into the pipeline dictionary map or alternatively puts
 * values from the input attributes into the pipeline dictionary map. The
 * pipeline dictionary map keys are also configured.
 * <P>
 * The following configuration parameters are used:
 * <UL>
 * <LI><B>key.1 - key.5</B> up to 5 keys of attributes to be put into the
 * pipeline dictionary map. If the key is statically configured the value is
 * taken directly from the configuration parameter in the static case from the
 * pipeline dictionary path (specified by value.1 - value.5) in the dynamic
 * case.</LI>
 * <LI><B>value.1 - value.5</B> corresponding values for the keys above</LI>
 * <LI><B>UseStaticValues</B> controls whether to take static values (i.e. from
 * the configuration) or dynamic values (from input values)</LI>
 * </UL>
 */
public class PutValuesIntoPipelineDictionary extends Pipelet
{
    /**
     * Only key.1 through key.5 are read; each index is checked on its own, so gaps such as key.1
     * and key.3 are allowed.
     */
    private static final int MAX = 5;

    private Hashtable parameters = new Hashtable();

    private boolean useStaticValues = false;

    /**
     * Initialize pipelet, read configuration
     */
    public void init() throws PipelineInitializationException
    {
        for (int i = 1; i <= MAX; i++)
        {
            String key = (String)getConfiguration().get("key." + i);
            if (key != null)
            {
                String value = (String)getConfiguration().get("value." + i);
                // A key without a matching value fails at init rather than putting null later.
                if (value == null)
                {
                    throw new PipelineInitializationException("Value for key '" + key + "' is missing.");
                }
                // If two indexes name the same key, the higher index overwrites the lower one.
                parameters.put(key, value);
            }
        }
        // Only "true" in any letter case selects static values; a missing entry means dynamic
        // mode.
        useStaticValues = (new Boolean((String)getConfiguration().get("UseStaticValues"))).booleanValue();
    }

    /**
     * Execution of pipelet.
     */
    public int execute(PipelineDictionary dictionary) throws SystemException
    {
        // Hashtable enumeration has no fixed order, so the puts happen in no set sequence.
        Enumeration keys = parameters.keys();
        while (keys.hasMoreElements())
        {
            String key = (String)keys.nextElement();
            String value = (String)parameters.get(key);
            // Static mode puts the configured text itself; dynamic mode treats it as a dictionary
            // key and copies that entry, putting null when it is absent.
            if (useStaticValues)
                dictionary.put(key, value);
            else
                dictionary.put(key, dictionary.get(value));
        }
        return PIPELET_NEXT;
    }
}
