/*
 * Runs the synchronization phase of staging through the StagingStatePipelet template. Four getters
 * name its start, success, error and fatal-error staging states, and four hooks forward to the
 * synchronization callbacks of each BasicStagingProcessor. The pre, post and error hooks receive
 * the processor's whole component list, and the per-component hook receives one component at a
 * time. getFilteredComponents passes on every component the context assigns to a processor, and
 * the constructor sets the inherited parallelism flag. Apart from state names, callbacks and
 * exception type, the class is built like ProcessReplication.
 */
package com.cyrinor.beehive.core.pipelet.staging.process;

import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingState;
import com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor;
import com.cyrinor.beehive.core.capi.staging.process.StagingContext;
import com.cyrinor.beehive.core.capi.staging.process.SynchronizationException;

/**
 * This pipelet implements the business process 'Synchronization' in a generic way. So that any
 * processors can easily be run in this phase by implementing the 'BasicStagingProcessor' extension,
 * which captures all the details about this business process phase.
 */
public class
        ProcessSynchronization
    extends
        StagingStatePipelet
{
    /**
     * Constructor.
     */
    public
    ProcessSynchronization()
    {
        // Base construction happens first, so the flag assignment below overrides whatever default
        // the base constructor set.
        super();

        // Parallelism is enabled here as in ProcessReplication. The two undo-content pipelets
        // leave the flag as inherited.
        enableParallelism = true;
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#getStartStagingState(com.cyrinor.beehive.core.capi.staging.process.StagingContext)
     */
    protected StagingState
    getStartStagingState(
        StagingContext  ctx)
    {
        // The names are constants, and ctx is unused in all four getters.
        return getStagingStateByName("StartingSynchronization");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#getEndStagingState(com.cyrinor.beehive.core.capi.staging.process.StagingContext)
     */
    protected StagingState
    getEndStagingState(
        StagingContext  ctx)
    {
        return getStagingStateByName("SynchronizationSuccessfullyFinished");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#getErrorStagingState(com.cyrinor.beehive.core.capi.staging.process.StagingContext)
     */
    protected StagingState
    getErrorStagingState(
        StagingContext  ctx)
    {
        return getStagingStateByName("ErrorSynchronization");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#getFatalErrorStagingState(com.cyrinor.beehive.core.capi.staging.process.StagingContext)
     */
    protected StagingState
    getFatalErrorStagingState(
        StagingContext  ctx)
    {
        return getStagingStateByName("FatalErrorSynchronization");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#onPreStateChangedHook(com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor, com.cyrinor.beehive.core.capi.staging.process.StagingContext, java.util.List)
     */
    protected void
    onPreStateChangedHook(
        BasicStagingProcessor                   processor,
        StagingContext                          ctx,
        java.util.List<StagingProcessComponent> components)
        throws SynchronizationException
    {
        // If the processor throws, the method leaves before the Ok! log line, so the log shows
        // which hook did not complete.
        debug("Calling " + processor.getClass().getName() + ".onPreSynchronizationHook()...");
        processor.onPreSynchronizationHook(ctx, components);
        debug("Calling " + processor.getClass().getName() + ".onPreSynchronizationHook()...Ok!");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#onStateChangedHook(com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor, com.cyrinor.beehive.core.capi.staging.process.StagingContext, com.cyrinor.beehive.core.capi.staging.StagingProcessComponent)
     */
    protected void
    onStateChangedHook(
        BasicStagingProcessor   processor,
        StagingContext          ctx,
        StagingProcessComponent component)
        throws SynchronizationException
    {
        debug("Calling " + processor.getClass().getName() + ".onSynchronizationHook()...");
        processor.onSynchronizeHook(ctx, component);
        debug("Calling " + processor.getClass().getName() + ".onSynchronizationHook()...Ok!");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#onPostStateChangedHook(com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor, com.cyrinor.beehive.core.capi.staging.process.StagingContext, java.util.List)
     */
    protected void
    onPostStateChangedHook(
        BasicStagingProcessor                   processor,
        StagingContext                          ctx,
        java.util.List<StagingProcessComponent> components)
        throws SynchronizationException
    {
        // The post hook receives the same full list as the pre hook.
        debug("Calling " + processor.getClass().getName() + ".onPostSynchronizationHook()...");
        processor.onPostSynchronizationHook(ctx, components);
        debug("Calling " + processor.getClass().getName() + ".onPostSynchronizationHook()...Ok!");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#onErrorStateChangedHook(com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor, com.cyrinor.beehive.core.capi.staging.process.StagingContext, java.util.List)
     */
    protected void
    onErrorStateChangedHook(
        BasicStagingProcessor                   processor,
        StagingContext                          ctx,
        java.util.List<StagingProcessComponent> components)
        throws SynchronizationException
    {
        // The error hook takes the full list and declares SynchronizationException like the rest,
        // whereas the undo-content pipelets widen their error hook to StagingProcessException.
        debug("Calling " + processor.getClass().getName() + ".onErrorSynchronizationHook()...");
        processor.onErrorSynchronizationHook(ctx, components);
        debug("Calling " + processor.getClass().getName() + ".onErrorSynchronizationHook()...Ok!");
    }

    @Override
    protected java.util.List<StagingProcessComponent>
    getFilteredComponents(
        StagingContext ctx,
        BasicStagingProcessor processor)
        throws SynchronizationException
    {
        // Unfiltered: every component mapped to the processor in the context takes part. The
        // undo-content phases instead keep only components that match a context list.
        return ctx.getStagingProcessors().get(processor);
    }
}
