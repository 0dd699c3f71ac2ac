package com.cyrinor.beehive.core.pipelet.staging.process;

import com.cyrinor.beehive.core.capi.jdbc.ORMPropertiesProcessor;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingState;
import com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor;
import com.cyrinor.beehive.core.capi.staging.process.DefaultStagingProcessorComparator;
import com.cyrinor.beehive.core.capi.staging.process.StagingContext;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessException;
import com.cyrinor.beehive.core.capi.staging.process.StagingTask;
import com.cyrinor.beehive.core.capi.staging.process.StagingThreadMgr;
import com.cyrinor.beehive.core.internal.staging.StagingJDBCUtils;
import com.cyrinor.beehive.core.pipelet.staging.StagingPipelet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * This pipelet represents an abstract generic pipelet implementation to set the
 * staging state of staging process components, e.g. groups, tables or files.
 *
 */
public abstract class StagingStatePipelet extends StagingPipelet {

    @Inject
    protected StagingJDBCUtils stagingJDBCUtils;

    @Inject
    private StagingThreadMgr stagingThreadMgr;

    /* The implementation of the staging processor comparator used to
       compare the order of staging processors. This implementation enables
       the specific sub-classes working with groups, tables and files
       to assert the order in which the assigned staging processors are processed */
    protected Comparator<BasicStagingProcessor>  stagingProcessorComparator = new DefaultStagingProcessorComparator();
    
    /* flag used to enable parallelism processing via simultanious threads */
    protected boolean enableParallelism = false;

    /**
     * Supplies the property "staging.process.NrOfParallelProcessors". It is read only when a
     * subclass sets enableParallelism.
     */
    @Inject
    protected ORMPropertiesProcessor propertiesProcessor;

    /**
     * The implementation of this method returns the staging state which will be set to the
     * staging components before the state changed hooks of the staging processors are called.
     * @param ctx The staging context that stores information about the current staging process.
     * @return the initial staging state to be set.
     */
    protected abstract StagingState getStartStagingState(StagingContext ctx);

    /**
     * The implementation of this method returns the staging state which will be set to the
     * staging components after the state changed hooks of the staging processors were called successfully.
     * If an error occurs inside the state changed hooks, this staging state will not be set, but the
     * staging state is set that is returned by <code>getErrorStagingState()</code>.
     * @see StagingStatePipelet#getErrorStagingState(StagingContext)
     *
     * @param ctx The staging context that stores information about the current staging process.
     * @return the state to be set in case that all state changed hooks were called successfully.
     */
    protected abstract StagingState getEndStagingState(StagingContext ctx);

    /**
     * The implementation of this method returns the staging state which will be set
     * to the staging components in case the state changed hooks of the staging processors failed.
     * @param ctx The staging context that stores information about the current staging process.
     * @return the state to be set in case that an error occurs when calling the state changed hooks.
     */
    protected abstract StagingState getErrorStagingState(StagingContext ctx);

    /**
     * The implementation of this method returns the staging state which will be set
     * in case the error handling hooks failed themselves.
     * @param ctx The staging context that stores information about the current staging process.
     * @return the state to be set in case of a fatal error.
     */
    protected abstract StagingState getFatalErrorStagingState(StagingContext ctx);

    /**
     * This hook will be called for every staging processor in the staging context
     * BEFORE the state changed hook is called for its components.
     * @param processor The staging processor whose referenced components are handled next.
     * @param ctx       The staging context that stores information about the current staging process.
     * @param handledComponents The components assigned to this processor.
     * @throws StagingProcessException if an error occurs
     */
    protected abstract void onPreStateChangedHook(BasicStagingProcessor processor, StagingContext ctx, List<StagingProcessComponent> handledComponents)
        throws StagingProcessException;

    /**
     * This hook will be called for every component assigned to a staging processor.
     * @param processor The staging processor the component is referenced by.
     * @param ctx       The staging context that stores information about the current staging process.
     * @param component The component the state change hook is called for.
     * @throws StagingProcessException if an error occurs
     */
    protected abstract void onStateChangedHook(BasicStagingProcessor processor, StagingContext ctx, StagingProcessComponent component)
        throws StagingProcessException;

    /**
     * This hook will be called for every staging processor in the staging context
     * AFTER the state changed hook was called for all its components.
     * @param processor The staging processor whose referenced components are handled next.
     * @param ctx       The staging context that stores information about the current staging process.
     * @param handledComponents The components assigned to this processor.
     * @throws StagingProcessException if an error occurs
     */
    protected abstract void onPostStateChangedHook(BasicStagingProcessor processor, StagingContext ctx, List<StagingProcessComponent> handledComponents)
        throws StagingProcessException;

    /**
     * This hook will be called for every staging processor in the staging context
     * in case that an error occured during staging.
     * @param processor The staging processor whose referenced components are handled next.
     * @param ctx       The staging context that stores information about the current staging process.
     * @param handledComponents The components assigned to this processor.
     * @throws StagingProcessException if an error occurs
     */
    protected abstract void onErrorStateChangedHook(BasicStagingProcessor processor, StagingContext ctx, List<StagingProcessComponent> handledComponents)
        throws StagingProcessException;

    /**
     * Initialize the implementation of the staging processor comparator.
     * @param className staging processor comparator implementation class.
     * @throws PipelineInitializationException if something went wrong during
     *         initialization of the comparator
     */
    protected void initializeStagingProcessorComparator(String className) throws PipelineInitializationException {
        // Without a class name, the default comparator assigned at field initialization stays in
        // use.
        if ( className == null ) {
            Logger.debug(this, StagingConstants.LOG_MARKER, "Use default staging processor comparator '{}' in pipelet '{}'", stagingProcessorComparator.getClass().getName(), getPipeletName());
            return;
        }
        // The class needs an accessible no-argument constructor. Any failure to load, instantiate
        // or assign it becomes an initialization error that carries only the cause's message.
        try {
            Class<Comparator<BasicStagingProcessor>> clazz =
                    (Class<Comparator<BasicStagingProcessor>>) Class.forName(className);

            this.stagingProcessorComparator = clazz.newInstance();

            Logger.debug(this, StagingConstants.LOG_MARKER, "Use staging processor comparator '{}' in pipelet '{}'", className, getPipeletName());

        } catch (Exception ex) {
            throw new PipelineInitializationException(ex.getMessage());
        }
    }

    /**
     * Sets the start state on the whole process, runs the sorted processors, then sets the end
     * state. Any throwable switches to error handling, and the pipelet then returns PIPELET_ERROR.
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {

        StagingContext ctx = (StagingContext)dict.getRequired("StagingContext");
        StagingProcess process = (StagingProcess)dict.getRequired("StagingProcess");

        // Declared outside the try so the catch block can pass the sorted processors to the error
        // hooks. It stays null if the failure happens before the array is built.
        BasicStagingProcessor[] processors = null;

        try {
            // set the start state
            setStagingState(process, getStartStagingState(ctx));

            // The processors are the keys of the context map, and each key maps to its component
            // list.
            processors = ctx.getStagingProcessors().keySet().toArray(new BasicStagingProcessor[0]);
            if ( processors.length == 0 ) {
                debug("Now staging processors in staging context available.!");
            }

            // Sorting fixes the run order, and the error hooks later receive the same sorted
            // array.
            Arrays.sort(processors, stagingProcessorComparator);

            // call the pre pipelet execution hook
            onPrePipeletExecutionHook(dict, ctx, process);

            // Start the spawned processors => hook will be called for every staging processor
            int parallelism = determineParallelism(processors.length);
            debug("<" + getPipeletName() + "> use " + parallelism + " thread(s) to execute " + processors.length + " processor(s)");
            Collection<StagingTask> parallelTasks = new ArrayList<StagingTask>();
            // Consecutive processors that support parallel processing are collected into a batch.
            // Any other processor, or every processor when parallelism is 1 or less, first flushes
            // the pending batch and then runs on the calling thread. This keeps sequential
            // processors in order relative to the batches. Example: with parallelism 2 and
            // processors A and B parallel, C sequential, D parallel, A and B run together, then C
            // runs alone, then D runs in the final batch.
            for (int i = 0; i < processors.length; i++) {

                BasicStagingProcessor processor = processors[i];

                StagingStateTask task = new StagingStateTask(processor, ctx);
                if (parallelism <= 1 || !processor.supportsParallelProcessing()) {
                    // sequential mode, execute processor task and wait until task execution is done
                    if(!parallelTasks.isEmpty()) {
                        // execute collection
                        stagingThreadMgr.run(getPipeletName(), parallelTasks, parallelism);
                        // Clearing after the run keeps a task from being submitted twice.
                        parallelTasks.clear();
                    }
                    // execute single task
                    task.perform();
                } else {
                    // parallelism is active and the processor supports parallelism
                    parallelTasks.add(task);

                }
            } // end for
            
            // Runs the batch that is still pending after the last processor.
            if(!parallelTasks.isEmpty()) {
                // execute collection
                stagingThreadMgr.run(getPipeletName(), parallelTasks, parallelism);
                parallelTasks.clear();
            }

            // call the post pipelet execution hook
            onPostPipeletExecutionHook(dict, ctx, process);

            // set the success state
            setStagingState(process, getEndStagingState(ctx));
            
            return PIPELET_NEXT;
            
        } catch (Throwable ex) {
            // Every throwable lands here, including those from the hooks and from the thread
            // manager. The whole process gets the error state before any error hook runs.
            error(ex);

            // set the error state
            setStagingState(process, getErrorStagingState(ctx));

            // call the hook to signal that an error occured
            if ((processors != null) && (processors.length > 0)) {
                // The error hooks get every sorted processor, not only those that already ran.
                // They are skipped when the array is missing or empty.
                callErrorStateChangedHook(ctx, Arrays.asList(processors));
            }

            // If the generic error hook fails, the process moves to the fatal error state. That
            // failure is logged and not rethrown, so PIPELET_ERROR is still returned.
            try {
                // a generic hook that should be called
                // by subclasses in case that an error
                // occured during staging
                onErrorPipeletExecutionHook(dict, ctx, process, ex);

            } catch (Throwable exc) {
                error(exc);
                // set the fatal error state
                setStagingState(process, getFatalErrorStagingState(ctx));
            }

        } // end catch

        return PIPELET_ERROR;
    }

    /**
     * Returns 1 unless parallelism is enabled. When enabled, it returns the configured value
     * capped at the processor count, and an absent property counts as 1. Example: a property of 8
     * with 3 processors gives 3. A non-numeric property throws NumberFormatException, which
     * execute handles as a failure.
     */
    private int determineParallelism(int nrOfProcessors) {
        int parallelism = 1;
        if (this.enableParallelism) {
            String prop = propertiesProcessor.getProperty("staging.process.NrOfParallelProcessors");
            if (prop != null) {
                parallelism = Integer.parseInt(prop);
            }
            parallelism = parallelism > nrOfProcessors ? nrOfProcessors : parallelism;
            Logger.info(this, StagingConstants.LOG_MARKER, "Execute {} processors parallel in pipelet '{}'",parallelism, getPipeletName() );
        }

        return parallelism;
    }

    /**
     * This pre execution hook can be overwritten by sub classes.
     * @param dict pipeline dictionary
     * @param ctx  staging context
     * @param process the staging process
     * @throws StagingProcessException in case that an error occurs
     */
    protected void onPrePipeletExecutionHook(PipelineDictionary dict, StagingContext ctx, StagingProcess process)
        throws StagingProcessException {
        ;
    }

    /**
     * This post execution hook can be overwritten by sub classes.
     * @param dict pipeline dictionary
     * @param ctx  staging context
     * @param process the staging process
     * @throws StagingProcessException in case that an error occurs
     */
    protected void onPostPipeletExecutionHook(PipelineDictionary dict, StagingContext ctx, StagingProcess process)
        throws StagingProcessException {
        ;
    }

    /**
     * This execution error hook can be overwritten by sub classes.
     * @param dict pipeline dictionary
     * @param ctx  staging context
     * @param process the staging process
     * @param exc the exception that makes this method called
     * @throws StagingProcessException in case that an error occurs
     */
    protected void onErrorPipeletExecutionHook(PipelineDictionary dict, StagingContext ctx, StagingProcess process,
                                               Throwable exc)
        throws StagingProcessException {
        ;
    }

    /**
     * This method will call the state changed hooks of a staging processor
     * @param processor the staging processor the state changed hook calls will be performed for
     * @param ctx       the staging context that stores all information of the staging process
     */
    protected void processStateChangedHooks(BasicStagingProcessor processor, StagingContext ctx, List<StagingProcessComponent> components) throws StagingProcessException {
        debug("Performing processStateChangedHooks() of processor " + processor.getName() + " in pipelet " + getPipeletName() + "...");
        // Order per processor: start state, pre hook, the hook for each component, post hook, end
        // state. The end state is set only when all hooks succeed.
        try {
            // set the start state
            setStagingState(components, getStartStagingState(ctx));
            
            onPreStateChangedHook(processor, ctx, components);
            
            for ( Iterator<StagingProcessComponent> it = components.iterator(); it.hasNext(); ) {
                onStateChangedHook(processor, ctx, it.next());
            }
            
            onPostStateChangedHook(processor, ctx, components);
            
            // set the end state
            setStagingState(components, getEndStagingState(ctx));
            
        } catch (StagingProcessException ex) {
            // error
            error(ex);
            // set the error state
            setStagingState(components, getErrorStagingState(ctx));
            // Simply throw the exception
            // => must be handled by subclass
            throw ex;
            
        } catch (Throwable ex) {
            // On any failure the components get the error state before the exception leaves. A
            // StagingProcessException is rethrown unchanged; anything else is wrapped, with the
            // original as cause.
            error(ex);
            // set the error state
            setStagingState(components, getErrorStagingState(ctx));
            // Simply throw a staging process exception. Do not
            // forget to set the root cause.
            throw new StagingProcessException("ISH-CORE-2130", ex);
            
        } // end catch        
        debug("Peforming processStateChangedHooks() of processor " + processor.getName() + " in pipelet " + getPipeletName() + "...Ok!");
    }

    /**
     * Returns the components assigned to the given staging processor if it supports
     * the current staging process mode, otherwise an empty list.
     */
    protected List<StagingProcessComponent> getFilteredComponents(StagingContext ctx, BasicStagingProcessor processor)
        throws StagingProcessException {

        // A processor that does not support the current mode is skipped rather than failed. Its
        // task sees an empty list and calls no hooks.
        if(processor.getSupportedStagingProcessModes().contains(ctx.getStagingProcessMode())) {
            return (List)ctx.getStagingProcessors().get(processor);
        }

        Logger.info(this, StagingConstants.LOG_MARKER, "Staging processor '{}' does not support process mode '{}'. Staging groups assigned to it will not be handled." , processor.getName(), ctx.getStagingProcessMode());
        
        return Collections.emptyList();
    }
    
    /**
     * This method performs the onErrorStageChangedHook() method of every processed
     * staging processor to call them with a staging state that conforms the real 
     * staging state of their assigned components in case of an error.
     * @param ctx Staging context of this staging process
     * @param processedProcessors List of processed staging processors in correct order (important!)
     */
    protected void callErrorStateChangedHook(StagingContext ctx, List<BasicStagingProcessor> processedProcessors) {
        // Walks the processors in the given order. A failing hook puts only that processor's
        // components into the fatal error state, and the loop continues with the next processor.
        int s = processedProcessors.size();
        for (int i = 0; i < s; i++) {
            BasicStagingProcessor p = processedProcessors.get(i);
            // Unlike getFilteredComponents, this reads the components regardless of the process
            // mode.
            List<StagingProcessComponent> c = (List)ctx.getStagingProcessors().get(p);
            try {
                onErrorStateChangedHook(p, ctx, c);
                
            } catch (Throwable exc) {
                error(exc);
                // set the fatal error state
                setStagingState(c, getFatalErrorStagingState(ctx));
            }
        }
    }
    
    /**
     * Task that calls the state changed hooks of one staging processor.
     */
    private class StagingStateTask implements StagingTask {

        /**
         * One processor per task. All tasks of a batch share the same context object.
         */
        private BasicStagingProcessor stagingProcessor; 
        
        /* the current staging context */
        private StagingContext stagingContext; 
                
        public StagingStateTask(BasicStagingProcessor processor, StagingContext ctx ) {
            this.stagingProcessor = processor;
            this.stagingContext   = ctx;
        }
        
        /**
         * The perform method will be call by the staging thread manager.
         * @throws StagingProcessException in case that an error occurs
         */
        @Override
        public void perform() throws StagingProcessException {
            List<StagingProcessComponent> components = getFilteredComponents(stagingContext, stagingProcessor);
            // An empty list, whether from no components or an unsupported mode, leads to no state
            // change and no hook call.
            if ( components.size() > 0 ) {
                processStateChangedHooks(stagingProcessor, stagingContext, components);
            }
        }
    }
}
