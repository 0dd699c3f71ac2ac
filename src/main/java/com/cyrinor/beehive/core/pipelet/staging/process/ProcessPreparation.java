package com.cyrinor.beehive.core.pipelet.staging.process;

import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingState;
import com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor;
import com.cyrinor.beehive.core.capi.staging.process.InitializationException;
import com.cyrinor.beehive.core.capi.staging.process.StagingContext;

import java.util.List;

/**
 * Runs the preparation hooks of the staging processors, with
 * parallelism enabled.
 * 
 * @see StagingStatePipelet
 *
 */
public class ProcessPreparation extends StagingStatePipelet
{

    /**
     * Preparation is the only phase pipelet here that turns on parallelism.
     */
    public ProcessPreparation()
    {
        super();
        // The flag is set in the constructor, so it is in place before the first execution.
        enableParallelism = true;
    }

    /**
     * Gets the start staging state for the preparation of the staging
     * process. Preparation does not depend on the validation mode (live or edit).
     */
    protected StagingState getStartStagingState(StagingContext ctx)
    {
        // The state names are fixed. ctx is ignored because preparation uses the same states in
        // live and edit mode.
        return getStagingStateByName("StartingPreparation");
    }

    /**
     * Gets the end staging state for the preparation of the staging process. 
     * Preparation does not depend on the validation mode (live or edit).
     */
    protected StagingState getEndStagingState(StagingContext ctx)
    {
        return getStagingStateByName("PreparationSuccessfullyFinished");
    }

    /**
     * Gets the error staging state for the preparation of the staging process. 
     * Preparation does not depend on the validation mode (live or edit).
     */
    protected StagingState getErrorStagingState(StagingContext ctx)
    {
        return getStagingStateByName("ErrorPreparation");
    }

    /**
     * Gets the fatal error staging state for the preparation of the staging process. 
     * Preparation does not depend on the validation mode (live or edit).
     */
    protected StagingState getFatalErrorStagingState(StagingContext ctx)
    {
        return getStagingStateByName("FatalErrorPreparation");
    }

    /**
     * Calls the onPrePreparationHook method of staging processors.
     */
    protected void onPreStateChangedHook(BasicStagingProcessor processor, StagingContext ctx, List<StagingProcessComponent> components) throws InitializationException
    {
        debug("Calling " + processor.getClass().getName() + ".onPrePreparationHook()...");
        // Only InitializationException is declared by these hooks. Publication and refresh cache
        // declare PublicationException instead.
        processor.onPrePreparationHook(ctx, components);
        debug("Calling " + processor.getClass().getName() + ".onPrePreparationHook()...Ok!");
    }

    /**
     * Calls the onPreparationHook method of staging processors.
     */
    protected void onStateChangedHook(BasicStagingProcessor processor, StagingContext ctx, StagingProcessComponent component) throws InitializationException
    {
        debug("Calling " + processor.getClass().getName() + ".onPreparationHook()...");
        // This hook is called once per component, in contrast to the list-based pre, post and
        // error hooks.
        processor.onPreparationHook(ctx, component);
        debug("Calling " + processor.getClass().getName() + ".onPreparationHook()...Ok!");
    }

    /**
     * Calls the onPostPreparationHook method of staging processors.
     */
    protected void onPostStateChangedHook(BasicStagingProcessor processor, StagingContext ctx, List<StagingProcessComponent> components) throws InitializationException
    {
        debug("Calling " + processor.getClass().getName() + ".onPostPreparationHook()...");
        processor.onPostPreparationHook(ctx, components);
        debug("Calling " + processor.getClass().getName() + ".onPostPreparationHook()...Ok!");
    }

    /**
     * Calls the onErrorPreparationHook of staging processors.
     */
    protected void onErrorStateChangedHook(BasicStagingProcessor processor, StagingContext ctx, List<StagingProcessComponent> components) throws InitializationException
    {
        debug("Calling " + processor.getClass().getName() + ".onErrorPreparationHook()...");
        processor.onErrorPreparationHook(ctx, components);
        debug("Calling " + processor.getClass().getName() + ".onErrorPreparationHook()...Ok!");
    }
}
