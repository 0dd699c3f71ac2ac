/*
 * Drives the replication phase of a staging process by filling in the StagingStatePipelet
 * template. Four getters name the phase's start, success, error and fatal-error staging states.
 * Four hooks forward to the matching replication callbacks of each BasicStagingProcessor: the pre,
 * post and error hooks pass the processor's whole component list, and the per-component hook
 * passes one component. These are overrides, so StagingStatePipelet decides when each one runs.
 * getFilteredComponents hands every component assigned to a processor to the phase without
 * filtering, and the constructor marks the phase for parallel execution.
 */
package com.cyrinor.beehive.core.pipelet.staging.process;

import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingState;
import com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor;
import com.cyrinor.beehive.core.capi.staging.process.ReplicationException;
import com.cyrinor.beehive.core.capi.staging.process.StagingContext;

public class
        ProcessReplication
    extends
        StagingStatePipelet
{
    /**
     * Constructor.
     */
    public
    ProcessReplication()
    {
        // The base constructor runs before the flag is set below, so any default it assigns to
        // that flag is overridden.
        super();

        // Inherited flag, also set by ProcessSynchronization. ProcessRestoreUndoContent and
        // ProcessSaveNoneUndoContent do not set it.
        enableParallelism = true;
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#getStartStagingState(com.cyrinor.beehive.core.capi.staging.process.StagingContext)
     */
    protected StagingState
    getStartStagingState(
        StagingContext  ctx)
    {
        // None of the four getters reads ctx, so every run of this phase uses the same four
        // states. Each name has to be one that getStagingStateByName can resolve.
        return getStagingStateByName("StartingReplication");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#getEndStagingState(com.cyrinor.beehive.core.capi.staging.process.StagingContext)
     */
    protected StagingState
    getEndStagingState(
        StagingContext  ctx)
    {
        return getStagingStateByName("ReplicationSuccessfullyFinished");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#getErrorStagingState(com.cyrinor.beehive.core.capi.staging.process.StagingContext)
     */
    protected StagingState
    getErrorStagingState(
        StagingContext  ctx)
    {
        return getStagingStateByName("ErrorReplication");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#getFatalErrorStagingState(com.cyrinor.beehive.core.capi.staging.process.StagingContext)
     */
    protected StagingState
    getFatalErrorStagingState(
        StagingContext  ctx)
    {
        return getStagingStateByName("FatalErrorReplication");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#onPreStateChangedHook(com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor, com.cyrinor.beehive.core.capi.staging.process.StagingContext, java.util.List)
     */
    protected void
    onPreStateChangedHook(
        BasicStagingProcessor                   processor,
        StagingContext                          ctx,
        java.util.List<StagingProcessComponent> components)
        throws ReplicationException
    {
        // The two debug lines bracket the callback. If the processor throws, the method exits
        // before the Ok! line, so a missing Ok! in the log shows which processor's hook did not
        // complete.
        debug("Calling " + processor.getClass().getName() + ".onPreReplicationHook()...");
        processor.onPreReplicationHook(ctx, components);
        debug("Calling " + processor.getClass().getName() + ".onPreReplicationHook()...Ok!");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#onStateChangedHook(com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor, com.cyrinor.beehive.core.capi.staging.process.StagingContext, com.cyrinor.beehive.core.capi.staging.StagingProcessComponent)
     */
    protected void
    onStateChangedHook(
        BasicStagingProcessor   processor,
        StagingContext          ctx,
        StagingProcessComponent component)
        throws ReplicationException
    {
        // This is the only hook that takes a single StagingProcessComponent rather than the list.
        // Its logging follows the same Ok! pattern.
        debug("Calling " + processor.getClass().getName() + ".onReplicationHook()...");
        processor.onReplicationHook(ctx, component);
        debug("Calling " + processor.getClass().getName() + ".onReplicationHook()...Ok!");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#onPostStateChangedHook(com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor, com.cyrinor.beehive.core.capi.staging.process.StagingContext, java.util.List)
     */
    protected void
    onPostStateChangedHook(
        BasicStagingProcessor                   processor,
        StagingContext                          ctx,
        java.util.List<StagingProcessComponent> components)
        throws ReplicationException
    {
        // The post hook receives the same list shape as the pre hook.
        debug("Calling " + processor.getClass().getName() + ".onPostReplicationHook()...");
        processor.onPostReplicationHook(ctx, components);
        debug("Calling " + processor.getClass().getName() + ".onPostReplicationHook()...Ok!");
    }

    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.process.StagingStatePipelet#onErrorStateChangedHook(com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor, com.cyrinor.beehive.core.capi.staging.process.StagingContext, java.util.List)
     */
    protected void
    onErrorStateChangedHook(
        BasicStagingProcessor                   processor,
        StagingContext                          ctx,
        java.util.List<StagingProcessComponent> components)
        throws ReplicationException
    {
        // The error hook also gets the full component list and declares ReplicationException, like
        // the other three hooks here.
        debug("Calling " + processor.getClass().getName() + ".onErrorReplicationHook()...");
        processor.onErrorReplicationHook(ctx, components);
        debug("Calling " + processor.getClass().getName() + ".onErrorReplicationHook()...Ok!");
    }

    @Override
    protected java.util.List<StagingProcessComponent>
    getFilteredComponents(
        StagingContext ctx,
        BasicStagingProcessor processor)
        throws ReplicationException
    {
        // No filtering happens here: the phase works on exactly the list the context holds for
        // this processor. The undo-content pipelets differ, because they keep only components that
        // match a list stored in the context.
        return ctx.getStagingProcessors().get(processor);
    }
}
