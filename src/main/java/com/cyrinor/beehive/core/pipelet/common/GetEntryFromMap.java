package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Map;

/**
 * GetEntryFromMap pipelet to extract a dictionary
 * value from a Map for a given key.
 *
 */
public class GetEntryFromMap extends Pipelet {
    /** Name of input dictionary key for the map. */
    public final static String DN_IN_MAP = "InMap";
    /** Name of input dictionary key for the key identifying
     * the value to be extracted from the map. */
    public final static String DN_KEY = "Key";
    
    /** Name of output dictionary key where the found value
     * will be put. Will be set to <code>null</code> if found
     * value is <code>null</code> or the key could not
     * be found in the map.*/
    public final static String DN_VALUE = "Value";
    
/********************************************
 *                                          *
 * Overridden Pipelets methods              *
 *                                          *
 ********************************************
 */
    /**
     * The entry method for the pipelet invocation.
     * 
     */
    // suppresses unchecked warning for getting map
    @SuppressWarnings("unchecked")
    public int execute(PipelineDictionary dict) 
                throws PipeletExecutionException {
    
        Object key = dict.get(DN_KEY);
        
        // A null key is rejected before the map is read, so map entries stored under a null key
        // cannot be fetched.
        if (null == key) {
            throw new PipeletExecutionException(
                    "Mandatory input parameter '"+DN_KEY+"' not available in pipeline dictionary.");
        }
        
        Map inMap = (Map)dict.get(DN_IN_MAP);
        
        if (null == inMap) {
            throw new PipeletExecutionException(
                    "Mandatory input parameter '"+DN_IN_MAP+"' not available in pipeline dictionary.");
        }
        
        // A missing key and a key mapped to null both leave Value set to null. The output alone
        // cannot tell them apart.
        if (!inMap.containsKey(key)) {
            dict.put(DN_VALUE, null);
        } else {
            dict.put(DN_VALUE, inMap.get(key));
        }
        
        return 1;
    }
    
}
