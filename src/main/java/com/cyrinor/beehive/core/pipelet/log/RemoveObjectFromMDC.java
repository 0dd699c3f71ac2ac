package com.cyrinor.beehive.core.pipelet.log;

import com.cyrinor.beehive.core.capi.log.MDC;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * The pipelet reads the key for the object that should be removed from the MDC
 * from the dictionary and removes the object from the MDC.
 * 
 */
public class RemoveObjectFromMDC extends Pipelet
{
    /**
     * Dictionary name for the key.
     */
    public static final String DN_KEY = "Key";
    
    /**
     * This method reads the key from the dictionary and removes the object
     * identified by the key from the MDC.
     * 
     * @param dict  The current PipelineDictionary.
     * @return      Always returns <code>PIPELET_NEXT</code>.
     * @throws      PipeletExecutionException when an error occurs
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        String key = (String)dict.get(DN_KEY);

        // A missing key fails the pipelet instead of doing nothing.
        if (null == key)
        {
            throw new PipeletExecutionException("Mandatory input parameter '"
                + DN_KEY + "' not available in pipeline dictionary.");
        }
        
        // Removes the entry that PutObjectIntoMDC stored under the same key.
        MDC.remove(key);

        return PIPELET_NEXT;
    }
}
