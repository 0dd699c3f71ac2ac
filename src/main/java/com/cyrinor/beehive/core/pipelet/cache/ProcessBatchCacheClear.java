package com.cyrinor.beehive.core.pipelet.cache;

import com.cyrinor.beehive.cache.capi.processor.BatchCacheClearProcessor;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Date;

import javax.inject.Inject;

/**
 * This pipelet can be used to perform the actual batch (="<b>deferred</b>") cache clear synchronisation process.
 * If the optional {@link #DN_CACHE_CLEAR_PROCESSING_DATE} entry is available it is used as processing date,
 * otherwise the {@link #DN_CACHE_CLEAR_PROCESS_ID} is used, or, if that is missing too, the current date.
 * <p>
 * Use the {@link #DN_CACHE_CLEAR_PROCESSOR_ID} further to provide the alternative cache clear 
 * processor object to handle the cache clear process. If not available the global component 
 * identified by the {@link #COMPONENT_INSTANCE_BATCHCACHECLEARPROCESSOR} will be used.
 */
public class ProcessBatchCacheClear extends Pipelet {

    /** Specifies the pipeline dictionary entry name of the regularly unique ID assigned to a batch cache
     * synchronization, which can be used to process the bulk cache clear entries identified by this ID.
     */
    public static final String DN_CACHE_CLEAR_PROCESS_ID = "CacheClearProcessID";

    /** Optional date which is used as upper bound for the processing.
     */
    public static final String DN_CACHE_CLEAR_PROCESSING_DATE = "CacheClearProcessingDate";

    /** The component instance ID of the batch cache clear component. */
    public static final String COMPONENT_INSTANCE_BATCHCACHECLEARPROCESSOR = "BatchCacheClearProcessor";

    /** Thw {@link BatchCacheClearProcessor} object to process the batch cache clear.*/
    private BatchCacheClearProcessor cacheClearProcessor;       
    
    /**
     * Identifier for an alternative cache clear processor object which can be used to overwrite the processor
     * parameterized with the pipelet {@link #COMPONENT_INSTANCE_BATCHCACHECLEARPROCESSOR}.
     */
    public static final String DN_CACHE_CLEAR_PROCESSOR_ID = "CacheClearProcessorID";
    
	@Inject
    private ComponentMgr componentMgr;


    /**
     * Executes the actual batch cache clear processing.
     *
     * @param dict <ul> The pipeline dictionary holds necessary information to perform the batch cache clear operation.</ul>
     * @return the return code
     * @exception PipeletExecutionException  if any error occurs during execution.
     */
	@Override
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException {
        
        // No blank check is applied here. With no date given, an empty ID still selects the
        // process ID branch below.
        final String cacheClearProcessID = (String) dict.get(DN_CACHE_CLEAR_PROCESS_ID);
        
        final String cacheClearProcessorID = (String) dict.getOptional(DN_CACHE_CLEAR_PROCESSOR_ID);
        BatchCacheClearProcessor cacheClearProcessor = this.cacheClearProcessor;
        // Only a non-empty ID overrides the processor from init, and only for this call. An
        // unknown ID throws before any processing happens.
        if (cacheClearProcessorID != null && !cacheClearProcessorID.isEmpty()) {
        	cacheClearProcessor = (BatchCacheClearProcessor)componentMgr.getGlobalComponentInstance(cacheClearProcessorID);
            if (null == cacheClearProcessor) {
                throw new PipeletExecutionException("Required cache clear processor component '"
                    + cacheClearProcessorID + "' could not be found.");
            }
        }
        
        // Retrieve the desired processing date from one of the pipeline dictionary entries.
        final Date desiredCacheClearDate = (Date)dict.get(DN_CACHE_CLEAR_PROCESSING_DATE);
        // Precedence is the explicit date, then the process ID, then the current time. Exactly one
        // processor call is made.
        if (desiredCacheClearDate != null) {
            cacheClearProcessor.processCacheClear(desiredCacheClearDate);
        } else if (cacheClearProcessID != null) {
            cacheClearProcessor.processCacheClear(cacheClearProcessID);
        } else {
            // The current time becomes the processing date when neither entry is present.
            cacheClearProcessor.processCacheClear(new Date()); // take now as desired processing date            
        }

        return 1;
    }

    /**
     * Init this pipelet and setup the cache clear processor from the parameters.
     *
     * @throws PipelineInitializationException
     * 
     */
    @Override
    public void init() throws PipelineInitializationException {
    	super.init();
        // The default processor is resolved once at initialization. If it is missing, the pipeline
        // fails to initialize instead of failing at execution.
        this.cacheClearProcessor = (BatchCacheClearProcessor)componentMgr.getGlobalComponentInstance(COMPONENT_INSTANCE_BATCHCACHECLEARPROCESSOR);
        if (null == cacheClearProcessor) {
            throw new PipelineInitializationException("Required cache clear processor "
                    + "component '" + COMPONENT_INSTANCE_BATCHCACHECLEARPROCESSOR + "' could not be found.");
        }
    }
}
