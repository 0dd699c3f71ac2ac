package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Map;

/**
 *  Places the key/value pairs from the input Map ${ValueMap}
 *  into the pipeline dictionary.
 */
public class PutMapValuesIntoPipelineDictionary extends Pipelet
{
    /**
     * Reference to the input variable ${ValueMap}
     */
    public static final String DN_VALUE_MAP = "ValueMap";
    
    /**
     * This method executes all logic this pipelet implements
     *
     * @param dict the PipelineDictionary
     * @return PIPELET_NEXT
     */
    public int execute( PipelineDictionary dict )
    {
        // Every entry of ValueMap becomes a top-level dictionary entry. Existing entries with the
        // same key are overwritten.
        Map<String, Object> valueMap = (Map<String, Object>) dict.getRequired(DN_VALUE_MAP);
        
        for(String key : valueMap.keySet())
        {          
            // Values are copied as they are, including null values.
            dict.put(key, valueMap.get(key));
        }        
        
        return PIPELET_NEXT;
    }
}
