package com.cyrinor.beehive.core.pipelet.staging.process;

import com.cyrinor.beehive.cache.capi.processor.BatchCacheClearProcessor;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingState;
import com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor;
import com.cyrinor.beehive.core.capi.staging.process.PublicationException;
import com.cyrinor.beehive.core.capi.staging.process.StagingContext;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessException;
import com.cyrinor.beehive.core.internal.resource.ISFileBundle;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * Runs the refresh cache hooks. It collects the names of PO classes touched during the process and
 * clears their caches after all hooks have run.
 */
public class ProcessRefreshCache extends StagingStatePipelet
{
    /**
     * The component manager instance which is used to obtain
     * the staging cache clear processor.
     */
    @Inject
    private ComponentMgr componentMgr;

    /**
     * Gets the start staging state for the refresh cache
     * process. Refresh cache does not depend on the validation mode (live or edit).
     */
    protected StagingState getStartStagingState(StagingContext ctx)
    {
        // The state names are fixed. ctx is ignored because refresh cache uses the same states in
        // live and edit mode.
        return getStagingStateByName("StartingRefreshCache");
    }

    /**
     * Gets the end staging state for the refresh cache process. Refresh cache 
     * does not depend on the validation mode (live or edit).
     */
    protected StagingState getEndStagingState(StagingContext ctx)
    {
        return getStagingStateByName("RefreshCacheSuccessfullyFinished");
    }

    /**
     * Gets the error staging state for the refresh cache process. 
     * Refresh cache does not depend on the validation mode (live or edit).
     */
    protected StagingState getErrorStagingState(StagingContext ctx)
    {
        return getStagingStateByName("ErrorRefreshCache");
    }

    /**
     * Gets the fatal error staging state for the refresh cache process. 
     * Refresh cache does not depend on the validation mode (live or edit).
     */
    protected StagingState getFatalErrorStagingState(StagingContext ctx)
    {
        return getStagingStateByName("FatalErrorRefreshCache");
    }

    /**
     * Calls the onPreRefreshCacheHook method of staging processors.
     */
    protected void onPreStateChangedHook(BasicStagingProcessor processor, StagingContext ctx,
                    List<StagingProcessComponent> components) throws PublicationException
    {
        debug("Calling " + processor.getClass().getName() + ".onPreRefreshCacheHook()...");
        processor.onPreRefreshCacheHook(ctx, components);
        debug("Calling " + processor.getClass().getName() + ".onPreRefreshCacheHook()...Ok!");
    }

    /**
     * Calls the onRefreshCacheHook method of staging processors.
     */
    protected void onStateChangedHook(BasicStagingProcessor processor, StagingContext ctx,
                    StagingProcessComponent component) throws PublicationException
    {
        debug("Calling " + processor.getClass().getName() + ".onRefreshCacheHook()...");
        processor.onRefreshCacheHook(ctx, component);
        debug("Calling " + processor.getClass().getName() + ".onRefreshCacheHook()...Ok!");
    }

    /**
     * Calls the onPostRefreshCacheHook method of staging processors.
     */
    protected void onPostStateChangedHook(BasicStagingProcessor processor, StagingContext ctx,
                    List<StagingProcessComponent> components) throws PublicationException
    {
        debug("Calling " + processor.getClass().getName() + ".onPostRefreshCacheHook()...");
        processor.onPostRefreshCacheHook(ctx, components);
        debug("Calling " + processor.getClass().getName() + ".onPostRefreshCacheHook()...Ok!");
    }

    /**
     * Calls the onErrorRefreshCacheHook of staging processors.
     */
    protected void onErrorStateChangedHook(BasicStagingProcessor processor, StagingContext ctx,
                    List<StagingProcessComponent> components) throws PublicationException
    {
        debug("Calling " + processor.getClass().getName() + ".onErrorRefreshCacheHook()...");
        processor.onErrorRefreshCacheHook(ctx, components);
        debug("Calling " + processor.getClass().getName() + ".onErrorRefreshCacheHook()...Ok!");
    }

    /**
     * This methode prepares a set of classnames of PO which may change during the staging process to 
     * be delete the cache of these PO at the end of the staging process.
     * The set will be stored in the context for all staging groups.
     */
    @Override
    protected void onPrePipeletExecutionHook(PipelineDictionary dict, StagingContext ctx, StagingProcess process)
                    throws StagingProcessException
    {
        // A new empty set replaces any set left under IncludedPOSet. Hooks add class names to it
        // under this key, and duplicate names collapse into one entry.
        ctx.put("IncludedPOSet", new HashSet<String>());
    }

    /**
     * This method calls the clear cache action for
     * every PO classn. 
     */
    protected void onPostPipeletExecutionHook(PipelineDictionary dict, StagingContext ctx, StagingProcess process)
                    throws StagingProcessException
    {
        // Holds Class objects, not names, so each class is passed to the cache clear only once.
        Set<Object> cacheClearObjects = new HashSet<Object>();

        Set<String> includedPOSet = (Set<String>)ctx.get("IncludedPOSet");

        // A null set means the pre-execution hook did not run or the key was removed. In that case
        // only switched sites can add objects.
        if (includedPOSet != null)
        {
            Logger.logDebug("staging", this,
                            "Found " + includedPOSet.size() + " POs that have to be refreshed.");

            for (String poName : includedPOSet)
            {
                try
                {
                    // A name that cannot be loaded is logged and skipped, so one bad entry does
                    // not stop the refresh of the remaining classes.
                    Class<?> c = Class.forName(poName);
                    
                    // add found class to cacheClearObjects set
                    cacheClearObjects.add(c);
                }
                catch (ClassNotFoundException ex)
                {
                    Logger.error(this, "Could not load class " + poName + " for cache refresh. "
                                    + "Continue with next class.", ex);
                }
            }

            // The key is removed after use, so the collected names are not carried into a later
            // run with the same context.
            ctx.remove("IncludedPOSet");
        }
        else
        {
            Logger.logDebug("staging", this, "No POs have to be refreshed.");
        }
        
        // get the site names for all affected sites
        @SuppressWarnings("unchecked")
        List<String> switchedSiteNames = (List<String>)ctx.get("SwitchedSites");
        // clear the file bundle cache if sites were switched
        if((switchedSiteNames != null) && (!switchedSiteNames.isEmpty()))
        {
            // add the object to the cache clear objects set
            cacheClearObjects.add(ISFileBundle.class);
        }

        //load the global staging cache clear processor
        BatchCacheClearProcessor cacheClearProcessor = (BatchCacheClearProcessor) 
                componentMgr.getGlobalComponentInstance("StagingCacheClearProcessor");
        // The batch call happens only when PO classes were collected or SwitchedSites is
        // non-empty, which adds ISFileBundle.class. processCacheClear below runs in every case,
        // keyed by the staging process UUID.
        if (!cacheClearObjects.isEmpty()) 
        {
            cacheClearProcessor.batchCacheClear(ctx.getStagingProcess().getUUID(), 
                    cacheClearObjects.toArray());
        }
            
        //trigger the cache clear for the staging process
        cacheClearProcessor.processCacheClear(ctx.getStagingProcess().getUUID());
    }
}
