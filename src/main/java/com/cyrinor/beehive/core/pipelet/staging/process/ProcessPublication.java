package com.cyrinor.beehive.core.pipelet.staging.process;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingState;
import com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor;
import com.cyrinor.beehive.core.capi.staging.process.PublicationException;
import com.cyrinor.beehive.core.capi.staging.process.StagingContext;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessException;

import java.util.List;

/**
 * Runs the publication hooks of the staging processors. The staging
 * processor comparator is taken from the pipelet configuration.
 * 
 * @see StagingStatePipelet
 *
 */
public class ProcessPublication extends StagingStatePipelet
{
    /**
     * Configuration key read once in init. Changing the configured comparator takes effect only
     * after the pipelet is initialized again.
     */
    public static final String CN_STAGING_PROCESSOR_COMPARATOR = "StagingProcessorComparator";
    
    /**
     * Initializes the pipelet.
     */
    public void init() throws PipelineInitializationException, SystemException 
    {
       // The base initialization runs before the comparator is set up.
       super.init();
       
       String cfg_stagingProcessorComparator = (String) getConfiguration().get(CN_STAGING_PROCESSOR_COMPARATOR);
       // The configured value is passed through as read. When the key is absent it is null.
       initializeStagingProcessorComparator(cfg_stagingProcessorComparator);
    }
    
    /**
     * Gets the start staging state for the publication of the staging
     * process. Publication does not depend on the validation mode
     * (live or edit).
     */
    protected StagingState getStartStagingState(StagingContext ctx)
    {
        // The state names are fixed. ctx is ignored because publication uses the same states in
        // live and edit mode.
        return getStagingStateByName("StartingPublication");
    }

    /**
     * Gets the end staging state for the publication of the staging process. 
     * Publication does not depend on the validation mode (live or edit).
     */
    protected StagingState getEndStagingState(StagingContext ctx)
    {
        return getStagingStateByName("PublicationSuccessfullyFinished");
    }

    /**
     * Gets the error staging state for the publication of the staging process. 
     * Publication does not depend on the validation mode (live or edit).
     */
    protected StagingState getErrorStagingState(StagingContext ctx)
    {
        return getStagingStateByName("ErrorPublication");
    }

    /**
     * Gets the fatal error staging state for the publication of the staging process. 
     * Publication does not depend on the validation mode (live or edit).
     */
    protected StagingState getFatalErrorStagingState(StagingContext ctx)
    {
        return getStagingStateByName("FatalErrorPublication");
    }

    /**
     * Calls the onPrePublicationHook methods of staging processors.
     */
    protected void onPreStateChangedHook(BasicStagingProcessor processor, StagingContext ctx, List<StagingProcessComponent> components) throws PublicationException
    {
        debug("Calling " + processor.getClass().getName() + ".onPrePublicationHook()...");
        processor.onPrePublicationHook(ctx, components);
        debug("Calling " + processor.getClass().getName() + ".onPrePublicationHook()...Ok!");
    }

    /**
     * Calls the onPublicationHook methods of staging processors.
     */
    protected void onStateChangedHook(BasicStagingProcessor processor, StagingContext ctx, StagingProcessComponent component) throws PublicationException
    {
        debug("Calling " + processor.getClass().getName() + ".onPublicationHook()...");
        // This hook is called once per component. The pre, post and error hooks receive the whole
        // list of one processor.
        processor.onPublicationHook(ctx, component);
        debug("Calling " + processor.getClass().getName() + ".onPublicationHook()...Ok!");
    }

    /**
     * Calls the onPostPublicationHook methods of staging processors.
     */
    protected void onPostStateChangedHook(BasicStagingProcessor processor, StagingContext ctx, List<StagingProcessComponent> components) throws PublicationException
    {
        debug("Calling " + processor.getClass().getName() + ".onPostPublicationHook()...");
        processor.onPostPublicationHook(ctx, components);
        debug("Calling " + processor.getClass().getName() + ".onPostPublicationHook()...Ok!");
    }

    /**
     * Calls the onErrorPublicationHook methods of staging processors.
     */
    protected void onErrorStateChangedHook(BasicStagingProcessor processor, StagingContext ctx, List<StagingProcessComponent> components) throws PublicationException
    {
        debug("Calling " + processor.getClass().getName() + ".onErrorPublicationHook()...");
        processor.onErrorPublicationHook(ctx, components);
        debug("Calling " + processor.getClass().getName() + ".onErrorPublicationHook()...Ok!");
    }

    /**
     * Returns a list with the staging process components that are set for the assigned processor. 
     */
    @SuppressWarnings("unchecked")
    protected List<StagingProcessComponent> getFilteredComponents(StagingContext ctx, BasicStagingProcessor processor) throws PublicationException
    {
        // Returns the list stored for this processor in the map built by
        // InitializeStagingProcessors, or null when the processor is not a key. The cast is
        // unchecked, so the element type is not verified here.
        return ctx.getStagingProcessors().get(processor);
    }

    /**
     * Only delegates to the base implementation and adds no behaviour of its own.
     */
    protected void onPrePipeletExecutionHook(PipelineDictionary dict, StagingContext ctx, StagingProcess process)
                    throws StagingProcessException
    {
        super.onPrePipeletExecutionHook(dict, ctx, process);
    }
}
