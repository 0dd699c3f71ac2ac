package com.cyrinor.beehive.core.pipelet.log;

import com.cyrinor.beehive.core.capi.log.MDC;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * The pipelet reads the object and the key under which the object should be added to the MDC from the dictionary. Then it
 * adds the object to the MDC by using the key.
 * 
 */
public class PutObjectIntoMDC extends Pipelet
{
    /**
     * Dictionary name for the key under which the object must be added to the MDC.
     */
    public static final String DN_KEY = "Key";
    
    /**
     * Dictionary name for the object that is added to the MDC.
     */
    public static final String DN_OBJECT = "Object";
    
    /**
     * This method reads the two input parameters (object and key) from the dictionary and adds the object to the MDC by
     * using the key.
     * 
     * @param dict  The current PipelineDictionary.
     * @return      Always returns <code>PIPELET_NEXT</code>.
     * @throws      PipeletExecutionException when an error occurs
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // Both inputs are mandatory. Object is checked first, so when both are missing the error
        // names Object.
        Object object = dict.get(DN_OBJECT);
        if (null == object)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_OBJECT + "' not available in pipeline dictionary.");
        }

        String key = (String)dict.get(DN_KEY);
        if (null == key)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_KEY + "' not available in pipeline dictionary.");
        }

        // RemoveObjectFromMDC with the same key removes this entry.
        MDC.put(key, object);

        return PIPELET_NEXT;
    }
}
