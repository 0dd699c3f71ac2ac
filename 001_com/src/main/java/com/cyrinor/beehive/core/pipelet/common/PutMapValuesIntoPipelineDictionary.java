package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Map;

/**
 * Pipelet to put values from the given map into the given pipeline dictionary
 * using the map keys as keys.
 */
public class PutMapValuesIntoPipelineDictionary extends Pipelet
{
    /**
     * Pipeline key for the input/output parameter which represents the map with
     * values to put into the pipeline dictionary.
     */
    public static final String DN_VALUE_MAP = "ValueMap";

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict)
    {
        // Every entry is put under its own key, replacing dictionary values with the same key; an
        // empty map leaves the dictionary unchanged.
        Map<String, Object> valueMap = (Map<String, Object>)dict.getRequired(DN_VALUE_MAP);

        for (String key : valueMap.keySet())
        {
            dict.put(key, valueMap.get(key));
        }

        return PIPELET_NEXT;
    }
}
