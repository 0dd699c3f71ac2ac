package com.cyrinor.beehive.core.pipelet.cache;

import com.cyrinor.beehive.cache.capi.processor.BatchCacheClearProcessor;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;

/**
 * This pipelet can be used to perform a scheduled batch (="<b>deferred</b>") cache clear synchronization.
 * Typically a batch cache clear is performed to tell the cache system to invalidate 
 * concurrently cached objects that were modified (in)directly; further system execution is not blocked in this case.
 * <p>
 * Use the {@link #DN_CACHE_CLEAR_PROCESSOR_ID} further to provide the alternative cache clear 
 * processor object to handle the cache clear process. If not available the global component 
 * identified by the {@link #COMPONENT_INSTANCE_BATCHCACHECLEARPROCESSOR} will be used.
 * <p>
 * If cached datastore objects are to be invalidated, assign the list of 
 * datastore objects to the pipeline dictionary entry named by {@link #DN_OBJECTS}. 
 * Provide the processing date by using the {@link #DN_DESIRED_CACHE_CLEAR_DATE} or 
 * {@link #DN_CACHE_CLEAR_PROCESS_ID}the pipelet can use to determine when the batch 
 * invalidation does stop. This date will be used for all cache clear object groups 
 * ("performance optimization").
 * <p>
 * Specific class groups of the cache can be cleared by setting {@link #DN_CLASS_NAMES}. 
 * Note that the class names must be delimited by one pipe character each.
 * <p>
 * Alternatively to the list it is also possible to perform this using one single object identified by
 * the pipeline dictionary entry named by {@link #DN_OBJECT}. The same is applied to datastore
 * objects.
 *
 */
public class BatchCacheClear extends Pipelet {

    /** The pipeline dictionary entry name of the optional iterator of datastore objects to clear. */
    public static final String DN_OBJECTS = "Objects";

    /** The pipeline dictionary entry name of the optional processing date this pipelet will use. */
    public static final String DN_DESIRED_CACHE_CLEAR_DATE = "DesiredCacheClearDate";

    /** The pipeline dictionary entry name of the optional cache clear process ID by which this pipelet can determine the processing date to use. */
    public static final String DN_CACHE_CLEAR_PROCESS_ID = "CacheClearProcessID";
    
    /** The pipeline dictionary entry name of the optional single datastore objects. */
    public static final String DN_OBJECT="Object";

    /** The component instance ID of the batch cache clear component. */
    public static final String COMPONENT_INSTANCE_BATCHCACHECLEARPROCESSOR = "BatchCacheClearProcessor";
    
    /** Thw {@link BatchCacheClearProcessor} object to process the batch cache clear. */
    private BatchCacheClearProcessor cacheClearProcessor;


    /** The parameter name of the parameter class names */
    public static final String DN_CLASS_NAMES = "ClassNames";
    
    /**
     * Identifier for the cache clear processor component which can be used to overwrite the processor
     * obtained from pipelet parameterization. 
     */
    public static final String DN_CACHE_CLEAR_PROCESSOR_ID = "CacheClearProcessorID";
    

	@Inject
    private ComponentMgr componentMgr;


	/**
     * Performs the batch cache clear.
     */
    @Override
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException {
      
        // Resolve the desired processing date 
        final Date desiredCacheClearDate = (Date)dict.getOptional(DN_DESIRED_CACHE_CLEAR_DATE);
        // Either this ID or the date above must be supplied. The check comes after the processor
        // lookup.
        final String cacheClearProcessID = (String) dict.getOptional(DN_CACHE_CLEAR_PROCESS_ID);
        
        final String cacheClearProcessorID = (String) dict.getOptional(DN_CACHE_CLEAR_PROCESSOR_ID);
        BatchCacheClearProcessor cacheClearProcessor = this.cacheClearProcessor;
        // A non-blank processor ID replaces the instance set in init for this call only. An
        // unknown ID throws before any objects are gathered.
        if (!StringUtils.isBlank(cacheClearProcessorID)) {
        	cacheClearProcessor = (BatchCacheClearProcessor)componentMgr.getGlobalComponentInstance(cacheClearProcessorID);
            if (null == cacheClearProcessor) {
                throw new PipeletExecutionException("Required cache clear processor component '" 
                    + cacheClearProcessorID + "' could not be found.");
            }
        }
	        
        // Retrieve the desired cache clear processing date from one of the pipeline dictionary entries mentioned above.
        if (desiredCacheClearDate == null && 
                (cacheClearProcessID == null || cacheClearProcessID.trim().length() == 0)) {
            // A whitespace-only process ID counts as missing. This check runs before objects are
            // gathered, so it throws even when there would be nothing to clear.
            throw new PipeletExecutionException("Neither '" + DN_CACHE_CLEAR_PROCESS_ID 
                    + "' nor '" + DN_DESIRED_CACHE_CLEAR_DATE + "' is available in pipeline dictionary.");
        }
        
        // now get the objects to clear
        final Collection<Object> cacheClearObjectCollection = new HashSet<Object>();
        // Now get the class names to delete
        final String classNames = (String)dict.getOptional(DN_CLASS_NAMES);
        // Class names take precedence: when any are given, DN_OBJECT and DN_OBJECTS are not read
        // at all. Example: "A | B||C" yields the tokens A, B and C, because empty tokens are
        // skipped and each token is trimmed.
        if (!StringUtils.isBlank(classNames)) {
        	final StringTokenizer tokenizer = new StringTokenizer(classNames, "|");
            while (tokenizer.hasMoreTokens()){
                final String className = tokenizer.nextToken().trim();
                try {
                    // The class is resolved with this class's loader. An unknown class is logged
                    // and skipped rather than failing, so the call can still end with nothing to
                    // clear.
                    cacheClearObjectCollection.add(Class.forName(className));
                } catch (ClassNotFoundException e) {
                    Logger.warn(this, "Could not find class "+className+".", e);
                }
            }
        } else {
            Object cacheClearObject = dict.getOptional(DN_OBJECT);
            // The entry must be an Iterator. A Collection here fails the cast with
            // ClassCastException.
            Iterator<Object> cacheClearObjects = (Iterator<Object>)dict.getOptional(DN_OBJECTS);
            // A single object wins over the iterator. When both are set, the iterator is neither
            // read nor consumed.
            if (cacheClearObject != null) {
                cacheClearObjectCollection.add(cacheClearObject);
            } else if (cacheClearObjects != null) {
                while (cacheClearObjects.hasNext()) {
                    final Object nextCacheClearObject = cacheClearObjects.next();
                    // Null elements are dropped. The HashSet also collapses duplicates by equals,
                    // and toArray hands them over in no fixed order.
                    if (nextCacheClearObject != null) {
                        cacheClearObjectCollection.add(nextCacheClearObject);
                    }
                }
            }
        }
        
        if (!cacheClearObjectCollection.isEmpty()) {
            // The date takes precedence over the process ID when both are supplied.
            if (desiredCacheClearDate != null) {
                cacheClearProcessor.batchCacheClear(desiredCacheClearDate, cacheClearObjectCollection.toArray());
            	return 1;
            }
	        	
            cacheClearProcessor.batchCacheClear(cacheClearProcessID, cacheClearObjectCollection.toArray());
            return 1;
        }

        // Having nothing to clear is not an error, and the processor is not called.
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
        // The default processor is fetched once here. A missing component stops pipeline
        // initialization instead of failing each execution.
        this.cacheClearProcessor = (BatchCacheClearProcessor)componentMgr.getGlobalComponentInstance(COMPONENT_INSTANCE_BATCHCACHECLEARPROCESSOR);
        if (null == cacheClearProcessor) {
            throw new PipelineInitializationException("Required cache clear processor "
                    + "component '" + COMPONENT_INSTANCE_BATCHCACHECLEARPROCESSOR + "' could not be found.");
        }
    }
}
