/*
 * Runs the restore-undo-content phase of staging through the StagingStatePipelet template. It
 * names the phase's four staging states and forwards the pre, per-component, post and error hooks
 * to the matching restore-undo callbacks of each BasicStagingProcessor. Unlike the replication and
 * synchronization pipelets, it narrows each processor's components to those whose staging domain
 * and group also appear in a list held in the StagingContext under UndoComponents. That context
 * entry is shared state: RollbackWebAdapterCaches reads the same key to choose which sites get
 * their caches rolled back. When the entry is absent, this phase returns no components for any
 * processor.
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
 * This pipelet implements the business process phase 'Restore undo content' in a generic way,
 * so that any processors can be easily run in this phase by implementing the
 * 'BasicStagingProcessor' extension, which captures all the details about this business
 * process phase.
 */
public class
        ProcessRestoreUndoContent
    extends
        StagingStatePipelet
{
    // constants
    private static final String CTX_UNDO_COMPONENTS = "UndoComponents";

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#getStartStagingState(com.cyrinor.beehive.core.capi.staging.process.StagingContext)
     */
    @Override
    protected StagingState
    getStartStagingState(
        StagingContext ctx)
    {
        // ctx is ignored. The four names fix this phase's start, success, error and fatal-error
        // states.
        return getStagingStateByName("StartingRestoreUndoContent");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#getEndStagingState(com.cyrinor.beehive.core.capi.staging.process.StagingContext)
     */
    @Override
    protected StagingState
    getEndStagingState(
        StagingContext ctx)
    {
        return getStagingStateByName("RestoreUndoContentSuccessfullyFinished");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#getErrorStagingState(com.cyrinor.beehive.core.capi.staging.process.StagingContext)
     */
    @Override
    protected StagingState
    getErrorStagingState(
        StagingContext ctx)
    {
        return getStagingStateByName("ErrorRestoreUndoContent");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#getFatalErrorStagingState(com.cyrinor.beehive.core.capi.staging.process.StagingContext)
     */
    @Override
    protected StagingState
    getFatalErrorStagingState(
        StagingContext ctx)
    {
        return getStagingStateByName("FatalErrorRestoreUndoContent");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#onPreStateChangedHook(com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor, com.cyrinor.beehive.core.capi.staging.process.StagingContext, java.util.List)
     */
    @Override
    protected void
    onPreStateChangedHook(
        BasicStagingProcessor                   processor,
        StagingContext                          ctx,
        java.util.List<StagingProcessComponent> components)
        throws SynchronizationException
    {
        // The Ok! line is logged only when the processor callback returns without throwing.
        debug("Calling " + processor.getClass().getName() + ".onPreRestoreUndoContentHook()...");
        processor.onPreRestoreUndoContentHook(ctx, components);
        debug("Calling " + processor.getClass().getName() + ".onPreRestoreUndoContentHook()...Ok!");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#onStateChangedHook(com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor, com.cyrinor.beehive.core.capi.staging.process.StagingContext, com.cyrinor.beehive.core.capi.staging.StagingProcessComponent)
     */
    @Override
    protected void
    onStateChangedHook(
        BasicStagingProcessor   processor,
        StagingContext          ctx,
        StagingProcessComponent component)
        throws SynchronizationException
    {
        // The per-component hook receives one component from the filtered list, not the whole
        // list.
        debug("Calling " + processor.getClass().getName() + ".onRestoreUndoContentHook()...");
        processor.onRestoreUndoContentHook(ctx, component);
        debug("Calling " + processor.getClass().getName() + ".onRestoreUndoContentHook()...Ok!");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#onPostStateChangedHook(com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor, com.cyrinor.beehive.core.capi.staging.process.StagingContext, java.util.List)
     */
    @Override
    protected void
    onPostStateChangedHook(
        BasicStagingProcessor                   processor,
        StagingContext                          ctx,
        java.util.List<StagingProcessComponent> components)
        throws SynchronizationException
    {
        // The post hook gets the same filtered list as the pre hook.
        debug("Calling " + processor.getClass().getName() + ".onPostRestoreUndoContentHook()...");
        processor.onPostRestoreUndoContentHook(ctx, components);
        debug("Calling " + processor.getClass().getName() + ".onPostRestoreUndoContentHook()...Ok!");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#onErrorStateChangedHook(com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor, com.cyrinor.beehive.core.capi.staging.process.StagingContext, java.util.List)
     */
    @Override
    protected void
    onErrorStateChangedHook(
        BasicStagingProcessor                   processor,
        StagingContext                          ctx,
        java.util.List<StagingProcessComponent> components)
        throws StagingProcessException
    {
        // This hook alone declares the wider StagingProcessException; the other three hooks
        // declare SynchronizationException.
        debug("Calling " + processor.getClass().getName() + ".onErrorRestoreUndoContentHook()...");
        processor.onErrorRestoreUndoContentHook(ctx, components);
        debug("Calling " + processor.getClass().getName() + ".onErrorRestoreUndoContentHook()...Ok!");
    }

    /**
     * Returns the processor's own component objects, not the undo entries: only those that share
     * both staging domain ID and staging group ID with some entry of the UndoComponents list, kept
     * in the processor list's order.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected java.util.List<StagingProcessComponent>
    getFilteredComponents(
        StagingContext ctx,
        BasicStagingProcessor processor)
        throws SynchronizationException
    {
        // Unchecked cast: whatever is stored under UndoComponents is treated as a list of
        // StagingProcessComponent.
        List<StagingProcessComponent> undoComponents = (List<StagingProcessComponent>)ctx.get(CTX_UNDO_COMPONENTS);
        List<StagingProcessComponent> undo           = new ArrayList<StagingProcessComponent>();

        // An absent undo list is not an error here. The method logs the fact and returns the empty
        // list created above.
        if (undoComponents == null)
        {
            debug("Found no undo components assigned to " + this.getClass().getName());
        }
        else
        {
            // The processor's assigned components are fetched only when there is an undo list to
            // match them against.
            List<StagingProcessComponent> components = ctx.getStagingProcessors().get(processor);

            // The try also covers the size() call. An absent processor entry, or an exception from
            // an ID getter or comparison, therefore surfaces as SynchronizationException
            // ISH-CORE-2135 rather than as a raw runtime exception.
            try
            {
                debug("Found " + components.size() + " components assigned to " + this.getClass().getName());

                // Example: the undo list holds (D1,G1), and the processor has c1 (D1,G1), c2
                // (D1,G2) and c3 (D2,G1). Only c1 matches on both IDs, so the result is [c1]. The
                // work is the processor's component count times the undo count comparisons.
                for (StagingProcessComponent c : components)
                {
                    for (StagingProcessComponent u : undoComponents)
                    {
                        // equals is called on the undo entry's IDs, so a null ID there throws
                        // inside the try.
                        if (u.getStagingDomainID().equals(c.getStagingDomainID()) &&
                            u.getStagingGroupID().equals(c.getStagingGroupID()))
                        {
                            undo.add(c);
                            // Stopping at the first match means a component matched by several
                            // undo entries is added only once.
                            break;
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                throw new SynchronizationException("ISH-CORE-2135", ex);
            }
        }

        // The logged count is the number of components after filtering.
        debug("Restore undo content for " + undo.size() + " components.");

        return undo;
    }
}
