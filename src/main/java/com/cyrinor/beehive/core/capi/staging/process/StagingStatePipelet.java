package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.jdbc.ORMPropertiesProcessor;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * Abstract pipelet for common tasks on executing a staging state
 * 
 */
@Deprecated
public abstract class StagingStatePipelet extends StagingPipelet
{
	/**
	 * Decides the order in which processors run. It also decides where the parallel batches in
	 * execute are split, because a batch ends at each processor that runs serially.
	 */
	protected Comparator<BasicStagingProcessor> stagingProcessorComparator =
        new DefaultStagingProcessorComparator();
    /**
     * Off unless a subclass sets it. While false, determineParallelism always returns 1 and every
     * processor runs in the calling thread.
     */
    protected boolean enableParallelism = false;
    /**
     * Only read when enableParallelism is true.
     */
    @Inject
    protected ORMPropertiesProcessor propertiesProcessor;
    
    /**
     * Returns the start state.
     * Has to be implemented in the subclass
     * 
     * @return start state
     */
    protected abstract StagingState getStartStagingState();

    /**
     * Returns the end state
     * Has to be implemented in the subclass.
     * 
     * @return end state
     */
    protected abstract StagingState getEndStagingState();

    /**
     * Returns the error state
     * Has to be implemented in the subclass.
     * 
     * @return error state
     */
    protected abstract StagingState getErrorStagingState();
    
    /**
     * Returns the fatal error state
     * Has to be implemented in the subclass.
     * 
     * @return fatal error state
     */
    protected abstract StagingState getFatalErrorStagingState();
    
    /**
     * Pre state change hook to be implemented in the subclass.
     * 
     * @param processor the staging processor
     * @param ctx the staging context containing important information for processing the staging group
     * @param component the staging groups to process
     */
    protected abstract void onPreStateChangedHook(BasicStagingProcessor processor, StagingContext ctx ,
                    List<StagingProcessComponent> component ) throws StagingProcessException;
    
    /**
     * State change hook to be implemented in the subclass.
     * 
     * @param processor the staging processor
     * @param ctx the staging context containing important information for processing the staging group
     * @param component the staging group to process
     */
    protected abstract void onStateChangedHook(BasicStagingProcessor processor, StagingContext ctx ,
                    StagingProcessComponent component ) throws StagingProcessException;

    /**
     * Post state change hook to be implemented in the subclass.
     * 
     * @param processor the staging processor
     * @param ctx the staging context containing important information for processing the staging group
     * @param component the staging groups to process
     */
    protected abstract void onPostStateChangedHook(BasicStagingProcessor processor, StagingContext ctx ,
                    List<StagingProcessComponent> component ) throws StagingProcessException;
    
    /**
     * Error state change hook to be implemented in the subclass.
     * 
     * @param processor the staging processor
     * @param ctx the staging context containing important information for processing the staging group
     * @param component the staging groups to process
     */
    protected abstract void onErrorStateChangedHook(BasicStagingProcessor processor, StagingContext ctx ,
                    List<StagingProcessComponent> component ) throws StagingProcessException;
    
    /**
     * Instantiate the staging processor comparator class from the given fully qualified class name.<br>
     * If the className is null the default staging processor comparator is kept.
     * @param className the fully qualified class name of the staging processor comparator.
     */
    @SuppressWarnings("unchecked")
    protected void initializeStagingProcessorComparator(String className) throws PipelineInitializationException
    {
    	// If no staging processor comparator is configured, nothing to do here
    	if (className == null)
    	{
    		// A null class name keeps the comparator assigned in the field initializer.
    		Logger.debug(this, StagingConstants.LOG_MARKER, "Use default staging processor comparator '{}' in pipelet '{}'", stagingProcessorComparator.getClass().getName(), getPipeletName());
    		return;
    	}
    	
    	// Try to instantiate a staging processor comparator instance by using object graph.
    	// In case of an error throw a pipeline initialization exception.
    	try {
			// The cast is unchecked, so whether the class really compares BasicStagingProcessor
			// instances is not verified here.
			Class<Comparator<BasicStagingProcessor>> clazz = (Class<Comparator<BasicStagingProcessor>>)Class.forName(className);
			// Created through the object graph, so the comparator can receive injected members.
			// Any failure lands in the catch below.
			stagingProcessorComparator = NamingMgr.getObjectGraph().getInstance(clazz);
			Logger.debug(this, StagingConstants.LOG_MARKER, "Use staging processor comparator '{}' in pipelet '{}'", className, getPipeletName());
		}
    	catch (Exception ex) {
    		// Only the message of the original exception is carried into the
    		// PipelineInitializationException.
    		throw new PipelineInitializationException(ex.getMessage());
    	}
    }
    
    /**
     * Implements the algorithm of a staging step by running the following steps.
     * 
     * <ol>
     * 	 <li>Set the state of the staging process to the state as provided by <code>getStartStagingState</code>.</li>
     * 	 <li>Gets all <code>BasicStagingProcessor</code> instances available in the <code>StagingContext</code>.</li>
     * 	 <li>Sort the <code>BasicStagingProcessor</code> instances by the configured staging processor comparator.</li>
     * 	 <li>Call the <code>onPrePipeletExecutionHook</code> (no hook, template method)</li>
     *	 <li>Loop through the list of <code>StagingProcessorComponents</code> belonging to
     *   a <code>BasicStagingProcessor</code> and call the <code>onStateChangedHook</code> with each of them. If an error occurs during 
     *   staging of the components, the staging process will be set to step wide 'error' state.</li>
     *   <li>Call the <code>onPostPipeletExecutionHook</code> (no hook, template method). The returned <code>StagingProcessException</code> could change
     *   the staging process state to 'error'.</li>
     *   <li>Set the state of the staging process to the state as provided by <code>getEndStagingState</code>.</li>
     *   </ol>
     *   
     *   In case parallel processing is supported and turned on the staging process components will be staged in parallel except for components which belong to processors which 
     *   don't support parallel processing.
     *   
     * @see StagingPipelet#execute(PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {	
        // Retrieve staging context  
		StagingContext ctx = (StagingContext)dict.get("StagingContext");
		if (ctx == null)
			throw new PipeletExecutionException("Mandatory input parameter 'StagingContext' is not available.");

        // retrieve staging process object from pipeline dictionary
        StagingProcess process = (StagingProcess)dict.get("StagingProcess");
        if (process == null)
            throw new PipeletExecutionException("Mandatory input parameter 'StagingProcess' is not available in pipeline dictionary.");

        // Declared outside the try so the catch block can tell whether processors were already
        // retrieved before the failure.
        BasicStagingProcessor[] processors = null;
        try
        {
	        // ****************************************************** //
	        // Step 1/5: Set start state and retrieve staging processors
	        // ****************************************************** //
            setStagingState(process, getStartStagingState());
	        // The processors are the keys of the context map, and each key maps to that
	        // processor's component list. An empty map gives an empty array, and no processor
	        // runs.
	        processors = ctx.getStagingProcessors().keySet().toArray(new BasicStagingProcessor[0]);
	        
	        // Sort the staging processors based on the given comparator
	        if (processors.length == 0)
	        	debug("Now staging processors in staging context available.!");
	        
	        Arrays.sort(processors, this.stagingProcessorComparator);
	        
	        // ****************************************************** //
	        // Step 2/5: onPrePipeletExecutionHook
	        // ****************************************************** //
	        onPrePipeletExecutionHook(dict, ctx, process);

	        // ****************************************************** //
	        // Step 3/5: onStateChangedHook
	        // ****************************************************** //
	        int parallelism = determineParallelism(processors.length);
            debug("<" + getPipeletName() + "> " + "use " + parallelism + " thread(s) to execute " + processors.length + " processor(s)");	

            // used for parallel running tasks
            Collection<StagingTask> parallelTasks = new ArrayList<StagingTask>();
	        // Looked up even when parallelism is 1. It is only used once a task has been queued.
	        StagingThreadMgr mgr = (StagingThreadMgr)NamingMgr.getInstance().lookupManager("StagingThreadMgr");
            
	        // With parallelism 2 and the sorted order P1, P2 (parallel-capable), S3 (serial), P4
	        // (parallel-capable): P1 and P2 go to the thread manager together, S3 then runs in
	        // this thread, and P4 is handed over after the loop.
	        for (int i = 0; i < processors.length; i++)
	        {
	        	BasicStagingProcessor processor = processors[i];
	        	StagingStateTask task = new StagingStateTask(processor, ctx);
	        	
	        	// if parallelism is supported by processor add it to parallel running tasks
	        	// else just perform it in same thread
	            if (parallelism > 1 && processor.supportsParallelProcessing())
	            {
	            	parallelTasks.add(task);
	            }
	            else
	            {
	            	// run all parallel staging components before
	            	if (!parallelTasks.isEmpty())
	            	{
	            		// A pending batch is submitted before any serial processor. This keeps the
	            		// sorted order between the batch and the serial task that follows it.
	            		mgr.run(getPipeletName(), parallelTasks, parallelism);
	            		// Clearing prevents the same tasks from being submitted twice.
	            		parallelTasks.clear();
	            	}
	            	
	            	// An exception from a serial task leaves the loop. The processors after it do
	            	// not run, and the catch below sets the error state.
	            	task.perform();
	            }
	        }
	        
	        // remaining parallel staging components to run
	        if (!parallelTasks.isEmpty())
        	{
        		// Submits the batch left over when the last processors in the order are all
        		// parallel-capable.
        		mgr.run(getPipeletName(), parallelTasks, parallelism);
        		parallelTasks.clear();
        	}
	        	
	        // ****************************************************** //
	        // Step 4/5: onPostPipeletExecutionHook
	        // ****************************************************** //
	        onPostPipeletExecutionHook(dict, ctx, process);
	        
	        // ****************************************************** //
	        // Step 5/5: Set staging state to end state
	        // ****************************************************** //
	        setStagingState(process, getEndStagingState());
	        	        
            // everything is fine, continue
            return 1;
        }
        catch (Throwable ex)
		{
            // Catches Throwable, so errors as well as exceptions move the process into the error
            // state. The method then returns 2 instead of propagating.
            error(ex);

            // set error state flag
            setStagingState(process, getErrorStagingState());

            // just in case processors have already been retrieved - we set them to error too
            if(processors != null && processors.length > 0)
            {
                // The error hook is called for every retrieved processor, including those that
                // never ran or had already finished successfully.
                callErrorStateChangedHook(ctx, Arrays.asList(processors));
            }
            
            try
            {
                // Wrapped separately, so a failing error hook moves the process to the fatal error
                // state instead of escaping execute.
                onErrorPipeletExecutionHook(dict, ctx, process, ex);
            }
            catch (Throwable exc) {
            	error(exc);
            	setStagingState(process, getFatalErrorStagingState());
            }
            
            // continue
            return 2;
        }
		
    }
	
	/**
	 * Determine the parallelism value based on parallel processing property which is configured
	 * inside staging properties:
	 * 
	 * staging.process.NrOfParallelProcessors
	 * 
	 * @param nrOfProcessors the number of all registered processors
	 * @return the finally parallelism to use
	 */
	private int determineParallelism(int nrOfProcessors)
	{
		// no parallelism by default
        int parallelism = 1;

        // parallelism is only used if enabled for this pipelet
        if (this.enableParallelism)
        {
            // When the property is absent, parallelism stays 1 and execution is serial.
            String prop = propertiesProcessor.getProperty("staging.process.NrOfParallelProcessors");
            	
            if (prop != null)
            {
                // A non-numeric value throws NumberFormatException. That happens inside execute's
                // try, so the process ends in the error state. A value of 0 or below gives serial
                // execution, because only values above 1 enable the batches.
                parallelism = Integer.parseInt(prop);
            }

            // number of threads will never exceed number of processors
            parallelism = (parallelism>nrOfProcessors) ? nrOfProcessors : parallelism;
            // Capped at the processor count. A setting of 8 with 3 processors gives 3, and 0
            // processors gives 0.
            Logger.info(this, StagingConstants.LOG_MARKER, "Execute {} processors parallel in pipelet '{}'", Integer.valueOf(parallelism), getPipeletName());
        }
        return parallelism;
	}
    
	/**
	 * Hook the be called before the pipelet is executed.
	 * 
	 * @param dict the pipelet dictionary
	 * @param ctx the staging context containing important information for processing the staging group
	 * @param process the staging process
	 */
	protected void onPrePipeletExecutionHook(PipelineDictionary dict, StagingContext ctx, StagingProcess process) throws StagingProcessException {
	}
	
	/**
	 * Hook to be called after the pipelet is executed.
	 * 
	 * @param dict the pipelet dictionary
	 * @param ctx the staging context containing important information for processing the staging group
	 * @param process the staging process
	 */
	protected void onPostPipeletExecutionHook(PipelineDictionary dict, StagingContext ctx, StagingProcess process) throws StagingProcessException {
	}

	/**
	 * Hook to be called after the pipelet is executed in an error state, even in case no staging processors were initialized
	 * 
	 * @param dict the pipelet dictionary
	 * @param ctx the staging context containing important information for processing the staging group
	 * @param process the staging process
	 * @param exc the exception which has occurred
	 */
	protected void onErrorPipeletExecutionHook(PipelineDictionary dict, StagingContext ctx, StagingProcess process, Throwable exc) throws StagingProcessException {
	}

    /**
     * This method performs the onStateChangedHook of the passed processor
     * and the associated list of staging process components. If
     * the processing fails an exception will be thrown.
     *
     * @param processor the staging processor which processing the component
     * @param ctx the staging context storing important environment information
     * @param components the list of staging process components which will be processed
     * @throws StagingProcessException if processing fails
     */
    protected void processStateChangedHooks(BasicStagingProcessor processor, StagingContext ctx, List<StagingProcessComponent> components) 
    	throws StagingProcessException
    {
    	debug("Performing processStateChangedHooks() of processor " + processor.getName() + " in pipelet " + getPipeletName() + "...");
    	
    	try {            
            // Set states and call staging processor
    		setStagingState(components, getStartStagingState());
    		// Order is start state, pre hook, one call per component, post hook, then end state.
    		// The end state is set only when every step succeeds.
    		onPreStateChangedHook(processor, ctx, components);
    		for (Iterator<StagingProcessComponent> it = components.iterator(); it.hasNext(); ) {
                StagingProcessComponent component = it.next();
                // The first failing component stops the remaining ones. The catch then sets the
                // whole list to the error state, including components already handled.
                onStateChangedHook(processor, ctx, component);
            }	                	            
    		onPostStateChangedHook(processor, ctx, components);
    		setStagingState(components, getEndStagingState());
        }
        catch(StagingProcessException ex)
        {
        	error(ex);
            setStagingState(components, getErrorStagingState());
            // StagingProcessException is rethrown as it is. Any other Throwable is wrapped below,
            // so callers only see StagingProcessException.
            throw ex;
        }
        catch(Throwable ex)
        {
        	error(ex);
            setStagingState(components, getErrorStagingState());
            throw new StagingProcessException("ISH-CORE-2130", ex);
        }
        
        debug("Peforming processStateChangedHooks() of processor " + processor.getName() + " in pipelet " + getPipeletName() + "...Ok!");
    }
    
    /**
     * This method filters the staging process components of a staging processor doing the
     * check whether or not the staging process mode is supported by the staging processor
     * 
     * @param ctx the staging context storing important environment information
     * @param processor the staging processor
     * @return the filtered list of staging process components
     * @throws StagingProcessException the list of staging components contains objects of unsupported staging modes
     */
    protected List<StagingProcessComponent> getFilteredComponents(StagingContext ctx, BasicStagingProcessor processor) throws StagingProcessException
    {
    	if (processor.getSupportedStagingProcessModes().contains(ctx.getStagingProcessMode()))
    	{
    		// Returns the list stored in the context map itself.
    		return ctx.getStagingProcessors().get(processor);
    	}
    	else
    	{
    		// report the processor whose components are skipped
    		Logger.info(this, StagingConstants.LOG_MARKER, "Staging processor '{}' does not support process mode '{}'. Staging groups assigned to it will not be handled.", processor.getName(), ctx.getStagingProcessMode());
    		// An unsupported mode yields an empty list. The task then skips
    		// processStateChangedHooks, so these components keep their current state.
    		return Collections.emptyList();
    	}
    }
    
    /**
     * This method performs the onErrorStateChangedHook of all passed processors
     * and their associated staging process components. In case of an errored processing
     * the components will be set to fatal error state.
     * 
     * @param ctx the staging context storing important environment information
     * @param processedProcessors the staging processors whose components will be processed
     */
    protected void callErrorStateChangedHook(StagingContext ctx, List<BasicStagingProcessor> processedProcessors)
    {
    	int s = processedProcessors.size();
    	
    	for(int i = 0; i < s; i++)
    	{
    		BasicStagingProcessor p = processedProcessors.get(i);
    		List<StagingProcessComponent> c = ctx.getStagingProcessors().get(p);
    		try
	        {
	            // Receives the unfiltered component list from the context. Processors whose mode
	            // was not supported also get their error hook.
	            onErrorStateChangedHook(p, ctx, c);
	        }
    		catch (Throwable exc) {
				// A failing hook only sets its own processor's components to fatal error, and the
				// loop continues with the next processor.
				error(exc);
				// error hook failed, set the components to fatal error state
	            setStagingState(c, getFatalErrorStagingState());
			}
    	}
    }
    
    /*************************************************************************************************
     * private task for staging
     */
    private class StagingStateTask implements StagingTask
    {
    	private BasicStagingProcessor stagingProcessor;
    	private StagingContext stagingContext;
    	
		public StagingStateTask(BasicStagingProcessor processor, StagingContext ctx)
		{
			stagingProcessor = processor;
			stagingContext = ctx;
		}
		
		@Override
		public void perform() throws StagingProcessException
		{
			// Filtering happens when the task performs. In a parallel batch it runs in the worker
			// thread that executes the task.
			List<StagingProcessComponent> components = getFilteredComponents(stagingContext, stagingProcessor);
            // Processors left with no components run no hooks at all, not even the pre and post
            // hooks.
            if (components.size() > 0)
        	{
        		// Run the staging processors on the staging components of the current group
                processStateChangedHooks(stagingProcessor, stagingContext, components);
        	}
		}
    }
}
