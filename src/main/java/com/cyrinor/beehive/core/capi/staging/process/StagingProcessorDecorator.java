package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Generic staging processor decorator which wraps a basic staging processor. Decorators
 * extending this class will automatically forward all method calls to the (configured)
 * parent staging processor and may override single methods to change the default staging
 * process behavior.
 */
public abstract class StagingProcessorDecorator extends BasicStagingProcessor
{
    /**
     * Fixed serial version id, so a serialized decorator only reads back against a class that
     * declares the same value.
     */
    private static final long serialVersionUID = 1L;

    /** parent processor (may be instance of StagingProcessorDecorator) */
    protected BasicStagingProcessor _processor;

    /** core processor (innermost processor of decorated stack) */
    protected BasicStagingProcessor _core;

    /**
     * Creates a new processor decorator instance w/o decorated processor
     */
    public StagingProcessorDecorator()
    {
        // Leaves _processor and _core null. Every forwarding method needs setDecoratedProcessor to
        // be called first, or it throws a NullPointerException.
        this(null);
    }

    /**
     * Creates a new processor decorator instance and sets the given instance as the decorated
     * processor
     * 
     * @param processor the processor instance to decorate
     */
    public StagingProcessorDecorator(final BasicStagingProcessor processor)
    {
        // A null processor is not wired, so both fields stay null instead of the core lookup
        // running on null.
        if(null != processor)
        {
            setDecoratedProcessor(processor);
        }
    }

    /**
     * Sets the parent of the processor decorator
     * 
     * @param processor the real staging processor
     */
    public void setDecoratedProcessor(final BasicStagingProcessor processor)
    {
        // _processor is the direct parent and may itself be a decorator. _core starts there and is
        // then walked inward.
        _processor = processor;
        _core = _processor;
        // Each step asks a nested decorator for its already-resolved core. For A wrapping B
        // wrapping C, A starts at B and reads B's core C. C is not a decorator, so A._core is C
        // after one step. If B has not been wired yet, its core is null, the loop stops, and
        // A._core stays null. A later wiring of B does not update A, so inner decorators must be
        // wired before outer ones.
        while(_core instanceof StagingProcessorDecorator)
        {
            _core = ((StagingProcessorDecorator)_core).getStagingProcessor();
        }
    }

    /**
     * A decorator keeps no name of its own. The name is read through the chain, so every layer of
     * a stack reports the same name.
     */
    @Override
    public String getName()
    {
        return _processor.getName();
    }

    @Override
    public void setName(final String name)
    {
        // The write goes through the chain to the processor at its end. Renaming any layer renames
        // that processor for every decorator that shares it.
        _processor.setName(name);
    }

    @Override
    public boolean supportsParallelProcessing()
    {
        // StagingStatePipelet uses this answer to decide whether the processor's components may be
        // handed to worker threads. A decorator inherits the answer of the stack below it unless
        // it overrides this method.
        return _processor.supportsParallelProcessing();
    }

    /**
     * Provides the parent staging processor
     * 
     * @return parent staging processor
     */
    public BasicStagingProcessor getParentProcessor()
    {
        // Returns the direct parent, which can be another decorator. It is null while the
        // decorator is unwired.
        return _processor;
    }

    /**
     * Provides the real staging processor
     * 
     * @return real staging processor
     */
    public BasicStagingProcessor getStagingProcessor()
    {
        // Returns the innermost non-decorator resolved at wiring time. It is null when no
        // processor was set or when the parent was unwired at that moment.
        return _core;
    }

    /**
     * forward call to handle adding staging processors, which are created based on
     * their processor config.
     * 
     * @param cnfName name of the staging processor config
     * @param pslt staging group assigned to this staging processor
     */
    @Override
    public void createStagingEntities(final String cnfName, final StagingGroup pslt)
    {
        // Arguments are handed down unchanged, so the processor at the end of the chain creates
        // the entities for the same config name and group.
        _processor.createStagingEntities(cnfName, pslt);
    }

    /**
     * forward call to handle adding staging processors, which are created based on
     * their processor config.
     * 
     * @param cnfName name of the staging processor config
     * @param nodeToID the entityID in a master node related to a relative path. This field should
     *            only used to find the master node.
     * @param pslt staging group assigned to this staging processor
     */
    @Override
    public void createStagingEntities(final String cnfName, final Map<String, String> nodeToID, final StagingGroup pslt)
    {
        // The nodeToID map is passed as the same object, so entries an inner processor adds or
        // removes are visible to the caller afterwards.
        _processor.createStagingEntities(cnfName, nodeToID, pslt);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @return supportedStagingProcessModes
     */
    @Override
    public Collection<String> getSupportedStagingProcessModes()
    {
        // StagingStatePipelet compares this collection with the context's process mode and skips
        // all of a processor's components when the mode is absent. An override here can therefore
        // hide the whole processor from a mode.
        return _processor.getSupportedStagingProcessModes();
    }

    // --- utility methods used for (optional) hooks --- //

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param componentsToPrepare the staging groups to prepare
     * @throws InitializationException in case an error occurred while initializing the processor's
     *             pre-preparation
     */
    @Override
    public void onPrePreparationHook(final StagingContext ctx, final List<StagingProcessComponent> componentsToPrepare)
                    throws InitializationException
    {
        // Every hook forwards to the direct parent rather than to _core, so each layer of a stack
        // runs in turn from outer to inner. An override that does not call super cuts off every
        // processor below it for that hook.
        _processor.onPrePreparationHook(ctx, componentsToPrepare);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param componentToPrepare the staging group to prepare
     * @throws InitializationException in case an error occurred while initializing the data object
     *             for which undo content is to be stored
     */
    @Override
    public void onPreparationHook(final StagingContext ctx, final StagingProcessComponent componentToPrepare)
                    throws InitializationException
    {
        // Per-component counterpart of the list hooks. The same component instance goes down the
        // chain, so state an inner processor sets on it is visible to the decorator once super
        // returns.
        _processor.onPreparationHook(ctx, componentToPrepare);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param componentsToPrepare the staging groups to prepare
     * @throws InitializationException in case an error occurred while initializing the processor's
     *             post-preparation
     */
    @Override
    public void onPostPreparationHook(final StagingContext ctx, final List<StagingProcessComponent> componentsToPrepare)
                    throws InitializationException
    {
        // An exception thrown by the parent propagates unchanged through every outer layer. Work
        // an override places after the super call is skipped in that case.
        _processor.onPostPreparationHook(ctx, componentsToPrepare);
    }

    /**
     * Forwards call to the decorated processor.
     * <p>
     * This hook is performed when the preparation hooks have failed. Processors may perform
     * cleanups or other operations necessary to avoid any follow-up problems.
     * </p>
     * 
     * @param ctx the staging context
     * @param componentsToPrepare the staging groups to prepare
     * @throws InitializationException in case an error occurs while processing the hook
     */
    @Override
    public void onErrorPreparationHook(final StagingContext ctx, final List<StagingProcessComponent> componentsToPrepare)
                    throws InitializationException
    {
        // Error hooks are forwarded like the others. If an inner processor's cleanup throws,
        // cleanup an override places after super does not run.
        _processor.onErrorPreparationHook(ctx, componentsToPrepare);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param componentsToSave the staging groups to save
     * @throws SynchronizationException in case an error occurred while saving the processor's
     *             none-undo content (BEFORE undo content will be saved)
     */
    @Override
    public void onPreSaveNoneUndoContentHook(final StagingContext ctx, final List<StagingProcessComponent> componentsToSave)
                    throws SynchronizationException
    {
        // The components list is passed as the same object. Changes an override makes to it before
        // forwarding alter what every inner processor receives.
        _processor.onPreSaveNoneUndoContentHook(ctx, componentsToSave);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param componentToSave the staging group to save
     * @throws SynchronizationException in case an error occurred while saving data object's
     *             none-undo content
     */
    @Override
    public void onSaveNoneUndoContentHook(final StagingContext ctx, final StagingProcessComponent componentToSave)
                    throws SynchronizationException
    {
        // Only SynchronizationException can be declared here. A checked exception of another type
        // raised by an override has to be wrapped before it crosses this boundary.
        _processor.onSaveNoneUndoContentHook(ctx, componentToSave);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param componentsToSave the staging groups to save
     * @throws SynchronizationException in case an error occurred while saving the processor's
     *             none-undo content (AFTER undo content has been saved)
     */
    @Override
    public void onPostSaveNoneUndoContentHook(final StagingContext ctx, final List<StagingProcessComponent> componentsToSave)
                    throws SynchronizationException
    {
        _processor.onPostSaveNoneUndoContentHook(ctx, componentsToSave);
    }

    /**
     * Forwards call to the decorated processor.
     * <p>
     * This hook is performed when the save-none-undo hooks have failed, which indicates
     * that the processor should perform a cleanup in order to be in a fully operable state again.
     * </p>
     * 
     * @param ctx the staging context
     * @param componentsToSave the staging groups to save
     */
    @Override
    public void onErrorSaveNoneUndoContentHook(final StagingContext ctx, final List<StagingProcessComponent> componentsToSave)
                    throws SynchronizationException
    {
        // Runs the parent's cleanup for the save-none-undo phase. An override that skips super
        // leaves the inner processors without their cleanup.
        _processor.onErrorSaveNoneUndoContentHook(ctx, componentsToSave);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param componentsToSynchronize the staging groups to synchronize (w/o staged entities)
     * @throws SynchronizationException in case an error occurred while executing pre-data
     *             synchronization hooks
     */
    @Override
    public void onPreSynchronizationHook(final StagingContext ctx, final List<StagingProcessComponent> componentsToSynchronize)
                    throws SynchronizationException
    {
        _processor.onPreSynchronizationHook(ctx, componentsToSynchronize);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param componentToSynchronize the staging group to synchronize (w/o staged entities)
     * @throws SynchronizationException in case an error occurred while executing data
     *             synchronization hooks
     */
    @Override
    public void onSynchronizeHook(final StagingContext ctx, final StagingProcessComponent componentToSynchronize)
                    throws SynchronizationException
    {
        // The synchronization hooks forward with the same pattern: one call per component between
        // the list-based pre and post calls.
        _processor.onSynchronizeHook(ctx, componentToSynchronize);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param componentsToSynchronize the staging groups to synchronize (w/o staged entities)
     * @throws SynchronizationException in case an error occurred while executing post-data
     *             synchronization hooks
     */
    @Override
    public void onPostSynchronizationHook(final StagingContext ctx, final List<StagingProcessComponent> componentsToSynchronize)
                    throws SynchronizationException
    {
        _processor.onPostSynchronizationHook(ctx, componentsToSynchronize);
    }

    /**
     * Forwards call to the decorated processor.
     * <p>
     * This hook is performed when the synchronization hooks have failed, which indicates that
     * the processor should perform a cleanup in order to be in a fully operable state again.
     * </p>
     * 
     * @param ctx the staging context
     * @param componentsToSynchronize the staging groups to synchronize (w/o staged entities)
     */
    @Override
    public void onErrorSynchronizationHook(final StagingContext ctx, final List<StagingProcessComponent> componentsToSynchronize)
                    throws SynchronizationException
    {
        _processor.onErrorSynchronizationHook(ctx, componentsToSynchronize);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param componentsToReplicate the staging groups to replicate (w/o staged entities)
     * @throws ReplicationException in case an error occurred while executing pre-data replication
     *             hooks
     */
    @Override
    public void onPreReplicationHook(final StagingContext ctx, final List<StagingProcessComponent> componentsToReplicate)
                    throws ReplicationException
    {
        // Replication hooks declare ReplicationException, so a failure raised here surfaces to the
        // caller with that type and is not rewrapped by the decorator.
        _processor.onPreReplicationHook(ctx, componentsToReplicate);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param componentToReplicate the staging group to replicate (w/o staged entities)
     * @throws ReplicationException in case an error occurred while executing data replication hooks
     */
    @Override
    public void onReplicationHook(final StagingContext ctx, final StagingProcessComponent componentToReplicate)
                    throws ReplicationException
    {
        _processor.onReplicationHook(ctx, componentToReplicate);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param componentsToReplicate the staging groups to replicate (w/o staged entities)
     * @throws ReplicationException in case an error occurred while executing post-data replication
     *             hooks
     */
    @Override
    public void onPostReplicationHook(final StagingContext ctx, final List<StagingProcessComponent> componentsToReplicate)
                    throws ReplicationException
    {
        _processor.onPostReplicationHook(ctx, componentsToReplicate);
    }

    /**
     * Forwards call to the decorated processor.
     * <p>
     * This hook is performed when the replication hooks have failed, which indicates that the
     * processor should perform a cleanup in order to be in a fully operable state again.
     * </p>
     * 
     * @param ctx the staging context
     * @param componentsToReplicate the staging groups to replicate (w/o staged entities)
     */
    @Override
    public void onErrorReplicationHook(final StagingContext ctx, final List<StagingProcessComponent> componentsToReplicate)
                    throws ReplicationException
    {
        _processor.onErrorReplicationHook(ctx, componentsToReplicate);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param componentsToPublish the staging groups to publish (w/o staged entities)
     * @throws PublicationException in case an error occurred while executing prepublication hooks
     */
    @Override
    public void onPrePublicationHook(final StagingContext ctx, final List<StagingProcessComponent> componentsToPublish)
                    throws PublicationException
    {
        // Publication and cache-refresh hooks both declare PublicationException. An override in
        // either phase throws the same exception type.
        _processor.onPrePublicationHook(ctx, componentsToPublish);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param componentToPublish the staging group to publish (w/o staged entities)
     * @throws PublicationException in case an error occurred while executing publication hooks
     */
    @Override
    public void onPublicationHook(final StagingContext ctx, final StagingProcessComponent componentToPublish)
                    throws PublicationException
    {
        _processor.onPublicationHook(ctx, componentToPublish);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param componentsToPublish the staging groups to publish (w/o staged entities)
     * @throws PublicationException in case an error occurred while executing postpublication hooks
     */
    @Override
    public void onPostPublicationHook(final StagingContext ctx, final List<StagingProcessComponent> componentsToPublish)
                    throws PublicationException
    {
        _processor.onPostPublicationHook(ctx, componentsToPublish);
    }

    /**
     * Forwards call to the decorated processor.
     * <p>
     * This hook is performed when the publication hooks have failed.
     * </p>
     * 
     * @param ctx the staging context
     * @param componentsToPublish the staging groups to publish (w/o staged entities)
     */
    @Override
    public void onErrorPublicationHook(final StagingContext ctx, final List<StagingProcessComponent> componentsToPublish)
                    throws PublicationException
    {
        // The error hook is forwarded even though the phase has failed. Whether it runs at all
        // depends on every outer layer calling super.
        _processor.onErrorPublicationHook(ctx, componentsToPublish);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param componentsToRefresh the staging groups to refresh cache for (w/o staged entities)
     * @throws PublicationException in case an error occurred while executing pre-cache-refresh hooks
     */
    @Override
    public void onPreRefreshCacheHook(final StagingContext ctx, final List<StagingProcessComponent> componentsToRefresh)
                    throws PublicationException
    {
        _processor.onPreRefreshCacheHook(ctx, componentsToRefresh);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param componentToRefresh the staging group to refresh cache for (w/o staged entities)
     * @throws PublicationException in case an error occurred while executing cache refresh hooks
     */
    @Override
    public void onRefreshCacheHook(final StagingContext ctx, final StagingProcessComponent componentToRefresh)
                    throws PublicationException
    {
        _processor.onRefreshCacheHook(ctx, componentToRefresh);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param componentsToRefresh the staging groups to refresh cache for (w/o staged entities)
     * @throws PublicationException in case an error occurred while executing post-cache-refresh
     *             hooks
     */
    @Override
    public void onPostRefreshCacheHook(final StagingContext ctx, final List<StagingProcessComponent> componentsToRefresh)
                    throws PublicationException
    {
        _processor.onPostRefreshCacheHook(ctx, componentsToRefresh);
    }

    /**
     * Forwards call to the decorated processor.
     * <p>
     * This hook is performed when the refresh-cache hooks have failed.
     * </p>
     * 
     * @param ctx the staging context
     * @param componentsToRefresh the staging groups to refresh cache for (w/o staged entities)
     */
    @Override
    public void onErrorRefreshCacheHook(final StagingContext ctx, final List<StagingProcessComponent> componentsToRefresh)
                    throws PublicationException
    {
        _processor.onErrorRefreshCacheHook(ctx, componentsToRefresh);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param componentsToRestore the staging groups to restore (w/o staged entities)
     * @throws SynchronizationException in case an error occurred while executing pre-restore hooks
     */
    @Override
    public void onPreRestoreUndoContentHook(final StagingContext ctx, final List<StagingProcessComponent> componentsToRestore)
                    throws SynchronizationException
    {
        // The restore hooks take the same lists as the other phases. The decorator adds no
        // ordering of its own between pre, per-component and post calls.
        _processor.onPreRestoreUndoContentHook(ctx, componentsToRestore);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param componentToRestore the staging group to restore (w/o staged entities)
     * @throws SynchronizationException in case an error occurred while executing restore hooks
     */
    @Override
    public void onRestoreUndoContentHook(final StagingContext ctx, final StagingProcessComponent componentToRestore)
                    throws SynchronizationException
    {
        _processor.onRestoreUndoContentHook(ctx, componentToRestore);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param componentsToRestore the staging groups to restore (w/o staged entities)
     * @throws SynchronizationException in case an error occurred while executing post-restore hooks
     */
    @Override
    public void onPostRestoreUndoContentHook(final StagingContext ctx, final List<StagingProcessComponent> componentsToRestore)
                    throws SynchronizationException
    {
        _processor.onPostRestoreUndoContentHook(ctx, componentsToRestore);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param componentsRestored the staging groups to restore (w/o staged entities)
     */
    @Override
    public void onErrorRestoreUndoContentHook(final StagingContext ctx, final List<StagingProcessComponent> componentsRestored)
                    throws SynchronizationException
    {
        _processor.onErrorRestoreUndoContentHook(ctx, componentsRestored);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param processedComponents the staging groups to process (w/o staged entities)
     */
    @Override
    public void onPreCompletionLiveHook(final StagingContext ctx, final List<StagingProcessComponent> processedComponents)
    {
        // The completion hooks declare no checked exception. Only unchecked exceptions can travel
        // through the chain from here on.
        _processor.onPreCompletionLiveHook(ctx, processedComponents);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param componentToComplete the staging group to process to complete (w/o staged entities)
     */
    @Override
    public void onCompletionLiveHook(final StagingContext ctx, final StagingProcessComponent componentToComplete)
    {
        _processor.onCompletionLiveHook(ctx, componentToComplete);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param processedComponents the staging groups to process (w/o staged entities)
     */
    @Override
    public void onPostCompletionLiveHook(final StagingContext ctx, final List<StagingProcessComponent> processedComponents)
    {
        _processor.onPostCompletionLiveHook(ctx, processedComponents);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param processedComponents the staging groups for which hook processing has failed (w/o
     *            staged entities)
     */
    @Override
    public void onErrorCompletionLiveHook(final StagingContext ctx, final List<StagingProcessComponent> processedComponents)
    {
        // Like the other completion hooks, this forwards without a throws clause. A checked
        // failure in an inner processor cannot reach the caller in checked form.
        _processor.onErrorCompletionLiveHook(ctx, processedComponents);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param processedComponents the staging groups
     */
    @Override
    public void onPreCompletionEditHook(final StagingContext ctx, final List<StagingProcessComponent> processedComponents)
    {
        // The edit completion hooks mirror the live ones and forward the same list object to the
        // parent.
        _processor.onPreCompletionEditHook(ctx, processedComponents);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param componentToComplete the staging group to process to complete
     */
    @Override
    public void onCompletionEditHook(final StagingContext ctx, final StagingProcessComponent componentToComplete)
    {
        _processor.onCompletionEditHook(ctx, componentToComplete);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param processedComponents the staging groups to process
     */
    @Override
    public void onPostCompletionEditHook(final StagingContext ctx, final List<StagingProcessComponent> processedComponents)
    {
        _processor.onPostCompletionEditHook(ctx, processedComponents);
    }

    /**
     * Forwards call to the decorated processor.
     * 
     * @param ctx the staging context
     * @param processedComponents the staging groups for which hook processing has failed (w/o
     *            staged entities)
     */
    @Override
    public void onErrorCompletionEditHook(final StagingContext ctx, final List<StagingProcessComponent> processedComponents)
    {
        // Last forwarding hook. A decorator that overrides none of these methods behaves exactly
        // like the processor it wraps.
        _processor.onErrorCompletionEditHook(ctx, processedComponents);
    }
}
