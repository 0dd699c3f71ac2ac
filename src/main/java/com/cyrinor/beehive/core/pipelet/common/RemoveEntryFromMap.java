package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.HashMap;
import java.util.Map;

/**
 * The RemoveEntryFromMap is used to remove an entry from map given in a
 * dictionary.
 * 
 */
public class RemoveEntryFromMap extends Pipelet
{
    /**
     * The name of the dictionary parameter for the input map.
     */
    public static final String DN_IN_MAP = "InMap";

    /**
     * The name of the dictionary parameter for the input map 2.
     */
    public static final String DN_IN_MAP_TWO = "InMap2";

    /**
     * The name of the dictionary parameter for the input key.
     */
    public static final String DN_IN_KEY = "InKey";

    /**
     * This is the Map that results from removing the entry with the input key
     * from the input map
     */
    public static final String DN_OUT_MAP = "OutMap";
    
    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {
        Object inKey = dict.getRequired(DN_IN_KEY);
        // InMap is read even when InMap2 is given, though it is then not used.
        Map inMap = (Map)dict.getRequired(DN_IN_MAP);
        Map inMap2 = (Map)dict.getOptional(DN_IN_MAP_TWO);
        // Without InMap2 a copy of InMap is changed, leaving InMap untouched; with InMap2 that map
        // is changed in place.
        if (inMap2 == null)
        {
            inMap2 = new HashMap();
            inMap2.putAll(inMap);
        }

        // If the key is absent, the map is put out unchanged.
        if (inMap2.containsKey(inKey))
        {
            inMap2.remove(inKey);
        }

        dict.put(DN_OUT_MAP, inMap2);
        
        return PIPELET_NEXT;
    }

}
