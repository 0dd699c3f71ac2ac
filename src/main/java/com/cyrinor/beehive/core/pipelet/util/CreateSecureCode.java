package com.cyrinor.beehive.core.pipelet.util;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.UUID;

/**
 * This pipelet creates a secure code and puts the created value into a dictionary
 */

public class CreateSecureCode extends Pipelet
{

    /**
     * Puts a random UUID as "SecureCode" into the dictionary.
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // UUID.randomUUID gives a random 36-character hyphenated value, new on every call.
        String secureCode = UUID.randomUUID().toString();
        dict.put("SecureCode", secureCode);
        return PIPELET_NEXT;
    }

}
