package com.cyrinor.beehive.core.pipelet.staging.process;

import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingState;
import com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor;
import com.cyrinor.beehive.core.capi.staging.process.StagingContext;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessException;

import java.util.List;

/**
 * Runs the completion hooks of the staging processors. The staging
 * states used depend on the validation mode (live or edit) of the
 * staging context.
 * 
 * @see StagingStatePipelet
 *
 */
public class ProcessCompletion extends StagingStatePipelet
{
    /**
     * Gets the start staging state for the completion of the staging
     * process. This depends on the validation mode that can be live or edit.
     */
    protected StagingState getStartStagingState(StagingContext ctx)
    {
        // Every state getter and hook chooses its Live or Edit variant by calling ctx.isLive() at
        // that moment. If the mode changed between calls, start, end and hook variants could come
        // from different modes.
        if (isLiveSystem(ctx))
            return getStagingStateByName("StartingCompletionLive");
        else
            return getStagingStateByName("StartingCompletionEdit");
    }

    /**
     * Gets the end staging state for the completion of the staging
     * process. This state depends on the validation mode that can be
     * live or edit. 
     */
    protected StagingState getEndStagingState(StagingContext ctx)
    {
        // The end state name must match the mode-specific start state, for example
        // CompletionLiveSuccessfullyFinished after StartingCompletionLive.
        if (isLiveSystem(ctx))
            return getStagingStateByName("CompletionLiveSuccessfullyFinished");
        else
            return getStagingStateByName("CompletionEditSuccessfullyFinished");
    }

    /**
     * Gets the error staging state for the completion of the staging
     * process. This state depends on the validation mode that can be
     * live or edit.
     */
    protected StagingState getErrorStagingState(StagingContext ctx)
    {
        // The error and fatal error states are also split by mode, so a failure is recorded
        // against the Live or Edit completion it occurred in.
        if (isLiveSystem(ctx))
            return getStagingStateByName("ErrorCompletionLive");
        else
            return getStagingStateByName("ErrorCompletionEdit");
    }

    /**
     * Gets the fatal error staging state for the completion of the staging
     * process. This state depends on the validation mode that can be
     * live or edit. 
     */
    protected StagingState getFatalErrorStagingState(StagingContext ctx)
    {
        if (isLiveSystem(ctx))
            return getStagingStateByName("FatalErrorCompletionLive");
        else
            return getStagingStateByName("FatalErrorCompletionEdit");
    }

    /**
     * Calls onPreCompletionLiveHook methods of staging processors or
     * onPreCompletionEditHook methods of staging processors.
     */
    protected void onPreStateChangedHook(BasicStagingProcessor processor, StagingContext ctx, List<StagingProcessComponent> components) throws StagingProcessException
    {
        // Pre, post and error hooks receive the whole component list of one processor.
        // onStateChangedHook receives one component at a time.
        if (isLiveSystem(ctx))
        {
            // The "...Ok!" message is logged only when the hook returns normally. A start message
            // without its Ok line marks the hook that threw.
            debug("Calling " + processor.getClass().getName() + ".onPreCompletionLiveHook()...");
            processor.onPreCompletionLiveHook(ctx, components);
            debug("Calling " + processor.getClass().getName() + ".onPreCompletionLiveHook()...Ok!");
        }
        else
        {
            debug("Calling " + processor.getClass().getName() + ".onPreCompletionEditHook()...");
            processor.onPreCompletionEditHook(ctx, components);
            debug("Calling " + processor.getClass().getName() + ".onPreCompletionEditHook()...Ok!");
        }
    }

    /**
     * Calls onCompletionLiveHook methods of staging processors or
     * onCompletionEditHook methods of staging processors.
     */
    protected void onStateChangedHook(BasicStagingProcessor processor, StagingContext ctx, StagingProcessComponent component) throws StagingProcessException
    {
        if (isLiveSystem(ctx))
        {
            debug("Calling " + processor.getClass().getName() + ".onCompletionLiveHook()...");
            // StagingProcessException from a hook propagates to the caller unchanged. Nothing is
            // caught here.
            processor.onCompletionLiveHook(ctx, component);
            debug("Calling " + processor.getClass().getName() + ".onCompletionLiveHook()...Ok!");
        }
        else
        {
            debug("Calling " + processor.getClass().getName() + ".onCompletionEditHook()...");
            processor.onCompletionEditHook(ctx, component);
            debug("Calling " + processor.getClass().getName() + ".onCompletionEditHook()...Ok!");
        }

    }

    /**
     * Calls onPostCompletionLiveHook methods of staging processors or
     * onPostCompletionEditHook methods of staging processors.
     */
    protected void onPostStateChangedHook(BasicStagingProcessor processor, StagingContext ctx, List<StagingProcessComponent> components) throws StagingProcessException
    {
        if (isLiveSystem(ctx))
        {
            debug("Calling " + processor.getClass().getName() + ".onPostCompletionLiveHook()...");
            processor.onPostCompletionLiveHook(ctx, components);
            debug("Calling " + processor.getClass().getName() + ".onPostCompletionLiveHook()...Ok!");
        }
        else
        {
            debug("Calling " + processor.getClass().getName() + ".onPostCompletionEditHook()...");
            processor.onPostCompletionEditHook(ctx, components);
            debug("Calling " + processor.getClass().getName() + ".onPostCompletionEditHook()...Ok!");
        }
    }

    /**
     * Calls onErrorCompletionLiveHook methods of staging processors or
     * onErrorCompletionEditHook methods of staging processors.
     */
    protected void onErrorStateChangedHook(BasicStagingProcessor processor, StagingContext ctx, List<StagingProcessComponent> components) throws StagingProcessException
    {
        if (isLiveSystem(ctx))
        {
            debug("Calling " + processor.getClass().getName() + ".onErrorCompletionLiveHook()...");
            processor.onErrorCompletionLiveHook(ctx, components);
            debug("Calling " + processor.getClass().getName() + ".onErrorCompletionLiveHook()...Ok!");
        }
        else
        {
            debug("Calling " + processor.getClass().getName() + ".onErrorCompletionEditHook()...");
            processor.onErrorCompletionEditHook(ctx, components);
            debug("Calling " + processor.getClass().getName() + ".onErrorCompletionEditHook()...Ok!");
        }
    }

    /**
     * Returns true when the staging process is in live validation mode.
     */
    private boolean isLiveSystem(StagingContext ctx)
    {
        // The mode is not cached. It is read from the context on every call.
        return ctx.isLive();
    }
}
