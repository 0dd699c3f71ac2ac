/*
 * Closes an AutoCloseable taken from the optional AutoCloseable dictionary entry and continues
 * with PIPELET_NEXT; when the entry is absent, the close is skipped.
 */
package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Close closes the given AutoCloseable object.
 */
public class Close extends Pipelet
{
    /**
     * Closes the given AutoCloseable object.
     *
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */ 
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {
        AutoCloseable closeable = (AutoCloseable) dict.getOptional("AutoCloseable");

        if (closeable != null) {
        try
        {
            closeable.close();
        }
        catch (Exception ex)
        {
            // Any exception from close, checked or runtime, is wrapped in
            // PipeletExecutionException, so a failed close stops the pipelet instead of reaching
            // PIPELET_NEXT.
            throw new PipeletExecutionException(ex);
        }
        }

        return PIPELET_NEXT;
    }
}
