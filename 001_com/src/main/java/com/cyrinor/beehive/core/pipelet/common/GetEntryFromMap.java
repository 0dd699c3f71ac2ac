package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Map;

/**
 * This pipelet takes a map and a key and returns the value for the
 * given key
 *
 */
public class GetEntryFromMap extends Pipelet
{

    /** Map to read the value from */
    public static final String DN_IN_MAP = "InMap";
    /** Key to look up in the map */
    public static final String DN_KEY = "Key";
    /** Value stored in the map for the key */
    public static final String DN_VALUE = "Value";
    
    
    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // Key is checked before InMap, so with both missing the error names Key.
        Object key = dict.get(DN_KEY);
        if(null == key){
        	throw new PipeletExecutionException("Mandatory input parameter 'Key' not available in pipeline dictionary.");
        }
        
        Map inMap = (Map) dict.get(DN_IN_MAP);
        if(null == inMap){
        	throw new PipeletExecutionException("Mandatory input parameter 'InMap' not available in pipeline dictionary.");
        }

        // A missing key and a key mapped to null both yield a null Value. Value is set in either
        // case.
        if (!inMap.containsKey(key)) 
        {
        	dict.put(DN_VALUE, null);
        }
        else
        {
            dict.put(DN_VALUE, inMap.get(key));
        }
        
        return 1;
    }

}
