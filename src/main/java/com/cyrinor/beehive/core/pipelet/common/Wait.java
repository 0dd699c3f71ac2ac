package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * Pauses the Pipeline Processor for a number of milliseconds.
 * <p/>
 * <br/>
 * Configuration Name       Type                Req.    Description <br/>
 * MillisecondsToWait       String              yes     Specifies how long in milliseconds the Pipeline Processor
 *                                                      should be paused.  Must represent a non-negative integer. <br/>
 * <p/>
 * <br/>
 * Dictionary Name          Type        I/O     Req.    Description <br/>
 * <p/>
 * None. <br/>
 */
public class Wait extends Pipelet
{
    /**
     * The configuration name for the number of milliseconds to
     * wait for.
     */
    public static final String CN_MILLISECONDS_TO_WAIT = "MillisecondsToWait";
    /**
     * Time to wait in milliseconds.
     */
    private long millisecondsToWait = 0;

    /**
     * Waits for a number of milliseconds.
     *
     * @param dict the pipeline dictionary
     * @return <code>PIPELET_NEXT</code>
     * @throws com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException
     *          if any exception occurs while executing the pipelet
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // The duration is fixed at init, and every execution blocks the calling thread for that
        // long.
        try
        {
            // Wait for the specified number of milliseconds.
            Thread.sleep(millisecondsToWait);
        }
        catch (InterruptedException e)
        {
            // do nothing
        }
        // Always 1, also when the sleep ended early through an interrupt. The thrown
        // InterruptedException clears the thread's interrupt status, and it is not set again here.
        return 1;
    }

    /**
     * Initialize the configuration parameter of this pipelet
     *
     * @throws PipelineInitializationException if the configured
     *                                         value is missing or not a valid number.
     */
    public void init() throws PipelineInitializationException
    {
        // Parsed once, so a changed configuration takes effect only after init runs again.
        String cfg_millisecondsToWait = (String) getConfiguration().get(CN_MILLISECONDS_TO_WAIT);
        // A missing entry also ends here, since Long.parseLong(null) throws NumberFormatException.
        // The init error message then reads "Invalid number format: null".
        try
        {
            // check number format of configuration parameter
            millisecondsToWait = Long.parseLong(cfg_millisecondsToWait);
        }
        catch (NumberFormatException ex)
        {
            // do not throw NumberFormatExceptions, instead pack them into PipelineInitializationException objects.
            throw new PipelineInitializationException("Invalid number format: " + cfg_millisecondsToWait);
        }
    }
}
