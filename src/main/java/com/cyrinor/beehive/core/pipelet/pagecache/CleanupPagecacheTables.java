package com.cyrinor.beehive.core.pipelet.pagecache;

import com.cyrinor.beehive.core.capi.pagecache.PageCacheMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Date;

import javax.inject.Inject;

/**
 * This pipelet cleans up the underlying pagecache entities through the
 * passage of serveral values to the PageCacheMgr.
 *
 * Pipelet Configuration:
 * ----------------------------------
 * CleanupDelay: (optional) Delay time in minutes, which means that a dependency older than DELAY from the
 *               current time will be removed.
 *               Default: 1440 (1 day)
 *
 * Pipelet Dictionary Input:
 * ----------------------------------
 * CleanupDelay: (optional)   This attribute overrides the pipelet configuration parameter.
 */
public class CleanupPagecacheTables extends Pipelet
{
    /**
     * Default delay in minutes, used when neither the configuration nor the dictionary provides
     * one.
     */
    private Integer cfg_cleanupDelay = new Integer(1440);  // 1 day

    @Inject
    private PageCacheMgr mgr;

    /**
     * Reads the CleanupDelay config parameter if delivered.
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        String delay = (String)getConfiguration().get("CleanupDelay");
        if (delay != null)
        {
            try{
                // A non-numeric value fails here at init, so a bad configuration is reported
                // before any execution.
                cfg_cleanupDelay = Integer.parseInt(delay);
            } catch(Exception exe){
                throw new PipelineInitializationException("CleanupPagecacheTables pipelet: Couldn't parse CleanupDelay " + delay, exe);
            }

        }
    }

    /**
     * This pipelet calls the cleanupEntities method of the PageCacheMgr with the given
     * timestamp so all old entities will be deleted.
     */
    @Override
    public int execute(PipelineDictionary pipelineDictionary) throws PipeletExecutionException
    {
        // get controlling parameter
        Integer cleanupDelay = pipelineDictionary.getOptional("CleanupDelay", cfg_cleanupDelay);
        // The cast to long before multiplying keeps large delays from overflowing int. For
        // example, 1440 minutes gives 86,400,000 ms, which puts the cutoff one day back. A
        // negative delay puts the cutoff in the future.
        Date cleanupTime = new Date( System.currentTimeMillis() - ( (long)cleanupDelay.intValue() * 60*1000) );

        // Dependencies older than cleanupTime are removed by the manager.
        mgr.cleanupEntities(cleanupTime);

        return PIPELET_NEXT;
    }
}
