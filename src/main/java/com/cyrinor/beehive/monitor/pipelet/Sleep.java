package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * Sleep pipelet
 * This pipelet is to sleep the current thread for some specified time.
 */
public class Sleep extends Pipelet
{
    /**
     * Time to sleep.
     */
    private long time;

    /**
     * @see Pipelet#init()
     */
    public void init()
    throws PipelineInitializationException
    {
        String t = (String)getConfiguration().get("Time");
        if (t == null)
        {
            throw new PipelineInitializationException("Property 'Time' is missing.");
        }
        // Time is in milliseconds, as Thread.sleep expects. A non-numeric value throws
        // NumberFormatException from init.
        this.time = Integer.parseInt(t);
    }

    /**
     * Executor method for the pipelet Sleep.
     *
     * @param dict The pipeline dictionary to access the global data of a pipeline thread.
     * @return PIPELET_NEXT always.
     */
    public int execute(PipelineDictionary dict)
    {
        try
        {
            // An interrupt ends the sleep early and is swallowed, so the next exit is still taken.
            Thread.sleep(this.time);
        }
        catch (InterruptedException ex) {}
        return PIPELET_NEXT;
    }

}
