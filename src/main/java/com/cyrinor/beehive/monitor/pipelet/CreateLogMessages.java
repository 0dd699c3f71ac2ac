/*
 * Writes a configurable number of numbered debug messages under the "monitor" log category on each
 * run. init reads the required MessageCount property once and fails pipeline initialization if it
 * is absent; execute then relies on the stored count.
 */
package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * Utility pipelet that creates log messages with monitor scope. Please maintain configurable test
 * log level and log file at deployment descriptor.
 */
public class CreateLogMessages
    extends Pipelet
{
    private int count;

    public void init()
        throws PipelineInitializationException
    {
        String t = (String) getConfiguration().get( "MessageCount" );
        if (t == null)
            throw new PipelineInitializationException( "Property 'MessageCount' is missing." );
        // A MessageCount that is not a whole number makes parseInt throw a NumberFormatException
        // here instead of the initialization exception.
        count = Integer.parseInt( t );
    }

    public int execute( PipelineDictionary dictionary )
    {
        // Numbering starts at 1, so a count of 3 logs IDs 1, 2 and 3; a count of zero or below
        // logs nothing.
        for (int i = 1; i <= count; i++) {
            Logger.log( LogScope.DEBUG, "monitor", this, "core.StdInfo1", "TestLogMessage ID="
                            + i );
        }
        return PIPELET_NEXT;
    }
}
