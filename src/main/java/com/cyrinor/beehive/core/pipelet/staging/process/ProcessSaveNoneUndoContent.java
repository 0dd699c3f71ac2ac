/*
 * Runs the save-none-undo-content phase of staging through the StagingStatePipelet template. Four
 * getters name its staging states, and four hooks forward to the matching save-none-undo callbacks
 * of each BasicStagingProcessor. Each processor sees only those of its components whose staging
 * domain and group appear in the list stored in the StagingContext under NoneUndoComponents.
 * RollbackWebAdapterCaches reads the same key, and the sites of those components get their caches
 * invalidated there instead of rolled back. The filtering mirrors ProcessRestoreUndoContent,
 * except that there is no separate branch for an absent context list.
 */
package com.cyrinor.beehive.core.pipelet.staging.process;

import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingState;
import com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor;
import com.cyrinor.beehive.core.capi.staging.process.StagingContext;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessException;
import com.cyrinor.beehive.core.capi.staging.process.SynchronizationException;

import java.util.ArrayList;
import java.util.List;

/**
 * This pipelet implements the business process phase 'Save none undo content' in a generic way,
 * so that any processors can be easily run in this phase by implementing the
 * 'BasicStagingProcessor' extension, which captures all the details about this business
 * process phase.
 */
public class
        ProcessSaveNoneUndoContent
    extends
        StagingStatePipelet
{
    // constants
    private static final String CTX_NONE_UNDO_COMPONENTS    = "NoneUndoComponents";

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#getStartStagingState(com.cyrinor.beehive.core.capi.staging.process.StagingContext)
     */
    @Override
    protected StagingState
    getStartStagingState(
        StagingContext ctx)
    {
        // These are fixed state names that do not depend on ctx, as in the other three getters.
        return getStagingStateByName("StartingSaveNoneUndoContent");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#getEndStagingState(com.cyrinor.beehive.core.capi.staging.process.StagingContext)
     */
    @Override
    protected StagingState
    getEndStagingState(
        StagingContext ctx)
    {
        return getStagingStateByName("SaveNoneUndoContentSuccessfullyFinished");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#getErrorStagingState(com.cyrinor.beehive.core.capi.staging.process.StagingContext)
     */
    @Override
    protected StagingState
    getErrorStagingState(
        StagingContext ctx)
    {
        return getStagingStateByName("ErrorSaveNoneUndoContent");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#getFatalErrorStagingState(com.cyrinor.beehive.core.capi.staging.process.StagingContext)
     */
    @Override
    protected StagingState
    getFatalErrorStagingState(
        StagingContext ctx)
    {
        return getStagingStateByName("FatalErrorSaveNoneUndoContent");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#onPreStateChangedHook(com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor, com.cyrinor.beehive.core.capi.staging.process.StagingContext, java.util.List)
     */
    @Override
    protected void
    onPreStateChangedHook(
        BasicStagingProcessor processor,
        StagingContext ctx,
        java.util.List<StagingProcessComponent> components)
        throws SynchronizationException
    {
        // The debug pair brackets the callback, and the Ok! line appears only if the processor
        // returns without throwing.
        debug("Calling " + processor.getClass().getName() + ".onPreSaveNoneUndoContentHook()...");
        processor.onPreSaveNoneUndoContentHook(ctx, components);
        debug("Calling " + processor.getClass().getName() + ".onPreSaveNoneUndoContentHook()...Ok!");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#onStateChangedHook(com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor, com.cyrinor.beehive.core.capi.staging.process.StagingContext, com.cyrinor.beehive.core.capi.staging.StagingProcessComponent)
     */
    @Override
    protected void
    onStateChangedHook(
        BasicStagingProcessor processor,
        StagingContext ctx,
        StagingProcessComponent component)
        throws SynchronizationException
    {
        // This is the per-component variant: each call passes one component, not the list.
        debug("Calling " + processor.getClass().getName() + ".onSaveNoneUndoContentHook()...");
        processor.onSaveNoneUndoContentHook(ctx, component);
        debug("Calling " + processor.getClass().getName() + ".onSaveNoneUndoContentHook()...Ok!");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#onPostStateChangedHook(com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor, com.cyrinor.beehive.core.capi.staging.process.StagingContext, java.util.List)
     */
    @Override
    protected void
    onPostStateChangedHook(
        BasicStagingProcessor processor,
        StagingContext ctx,
        java.util.List<StagingProcessComponent> components)
        throws SynchronizationException
    {
        // The post hook receives the same filtered list as the pre hook.
        debug("Calling " + processor.getClass().getName() + ".onPostSaveNoneUndoContentHook()...");
        processor.onPostSaveNoneUndoContentHook(ctx, components);
        debug("Calling " + processor.getClass().getName() + ".onPostSaveNoneUndoContentHook()...Ok!");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#onErrorStateChangedHook(com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor, com.cyrinor.beehive.core.capi.staging.process.StagingContext, java.util.List)
     */
    @Override
    protected void
    onErrorStateChangedHook(
        BasicStagingProcessor processor,
        StagingContext ctx,
        java.util.List<StagingProcessComponent> components)
        throws StagingProcessException
    {
        // This hook declares StagingProcessException, which is wider than the
        // SynchronizationException of the other hooks in this class.
        debug("Calling " + processor.getClass().getName() + ".onErrorSaveNoneUndoContentHook()...");
        processor.onErrorSaveNoneUndoContentHook(ctx, components);
        debug("Calling " + processor.getClass().getName() + ".onErrorSaveNoneUndoContentHook()...Ok!");
    }

    /**
     * Keeps the processor's components whose domain ID and group ID both equal those of some entry
     * in NoneUndoComponents. Processor order is preserved, and each component appears at most
     * once.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected java.util.List<StagingProcessComponent>
    getFilteredComponents(
        StagingContext ctx,
        BasicStagingProcessor processor)
        throws SynchronizationException
    {
        // Unchecked cast of the shared context entry. Unlike the restore-undo variant, there is no
        // check for an absent entry before it is used.
        List<StagingProcessComponent> noneUndoComponentStates = (List<StagingProcessComponent>)ctx.get(
            CTX_NONE_UNDO_COMPONENTS);
        // Fetched before the try but dereferenced only inside it, so an absent processor entry is
        // still wrapped.
        List<StagingProcessComponent> components          = ctx.getStagingProcessors().get(processor);
        List<StagingProcessComponent> noneUndoComponents = new ArrayList<StagingProcessComponent>();

        // Any exception from the size call, the loops or the ID getters is rethrown as
        // SynchronizationException ISH-CORE-2136. With no NoneUndoComponents entry, the inner loop
        // throws as soon as the processor has a component. An empty processor list still yields an
        // empty result.
        try
        {
            debug("Found " + components.size() + " components assigned to processor " + this.getClass().getName());

            for (StagingProcessComponent c : components)
            {
                // Example: the list holds (D2,G1) and (D1,G1), and the processor has c1 (D1,G1)
                // and c2 (D2,G2). c1 matches the second entry. c2 shares only its domain with the
                // first entry and its group differs, so [c1] is returned.
                for (StagingProcessComponent u : noneUndoComponentStates)
                {
                    if (u.getStagingDomainID().equals(c.getStagingDomainID()) &&
                        u.getStagingGroupID().equals(c.getStagingGroupID()))
                    {
                        noneUndoComponents.add(c);
                        // break stops a component from being added twice when several entries
                        // share its IDs.
                        break;
                    }
                }
            }
        }
        catch (Exception ex)
        {
            throw new SynchronizationException("ISH-CORE-2136", ex);
        }

        // The count is taken after filtering, so it can be lower than the count logged above.
        debug("Save none undo content for " + noneUndoComponents.size() + " components.");

        return noneUndoComponents;
    }
}
