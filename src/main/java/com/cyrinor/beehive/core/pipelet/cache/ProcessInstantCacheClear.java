package com.cyrinor.beehive.core.pipelet.cache;

import com.cyrinor.beehive.cache.capi.common.CacheException;
import com.cyrinor.beehive.cache.capi.processor.InstantCacheClearProcessor;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * This pipelet performs an <b>"instant"</b> cache clear synchronization.
 * Typically an instant cache clear operation is performed to tell the cache system 
 * to invalidate concurrently cached objects that were modified (in)directly <b>now</b>.
 * <p>
 * The pipeline dictionary entry name {@link #DN_OBJECT} denotes a single object for 
 * which corresponding cache entries are to be cleared. To clear more than one object 
 * a list can be provided at {@link #DN_OBJECTS}.
 * <p>
 * Class specific cache clearing is normally performed only manually. It should in 
 * no-case be inserted as part of an implementation. Note that the class names must 
 * be delimited by one pipe character each.
 *
 */
public class ProcessInstantCacheClear extends Pipelet {

    /** The pipeline dictionary entry name of the optional single object to clear. */
    public static final String DN_OBJECT = "Object";
    
    /** The pipeline dictionary entry name of the optional iterator of objects to clear. */
    public static final String DN_OBJECTS = "Objects";

    /** The application scope name of the instant cache clear component instance. */
    public static final String COMPONENT_INSTANCE_INSTANTCACHECLEARPROCESSOR = "InstantCacheClearProcessor";

    /** The parameter name of the parameter class names */
    public static final String DN_CLASS_NAMES = "ClassNames";
    
    /**
     * Entry point: this method is invoked by the pipeline processor to 
     * let the pipelet process business objects.
     *
     * @param dict The dictionary holding relevant parameters as described in this class.
     * @return 1 on successful execution, 2 if clearing the cache failed
     * @exception PipeletExecutionException  if any error occurs during execution.
     */    
    @Override
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException {
        // now get the objects to clear
        final Collection<Object> cacheClearObjectCollection = new HashSet<Object>();
        
        final String classNames = (String)dict.getOptional(DN_CLASS_NAMES);
        // Unlike BatchCacheClear, class names here are added alongside the object entries rather
        // than replacing them. Tokens are split on the pipe character and trimmed, and empty
        // tokens are skipped.
        if(classNames!=null && !classNames.isEmpty()){
            final StringTokenizer tokenizer= new StringTokenizer(classNames, "|");
            while (tokenizer.hasMoreTokens()){
                final String className= tokenizer.nextToken().trim();
                try {
                    // An unresolvable class is only logged. A list of only unknown classes can
                    // therefore leave the set empty, and the pipelet then returns 1.
                    cacheClearObjectCollection.add(Class.forName(className));
                } catch (ClassNotFoundException e) {
                    Logger.warn(this, "Could not find class "+className+".", e);
                }
            }
        }
       
        Object cacheClearObject = dict.getOptional(DN_OBJECT);
        // The entry must be an Iterator or the cast throws. When DN_OBJECT is set, the iterator is
        // neither read nor consumed.
        Iterator<Object> cacheClearObjects = (Iterator<Object>)dict.getOptional(DN_OBJECTS);
        if (cacheClearObject != null) {
            cacheClearObjectCollection.add(cacheClearObject);
        } else if (cacheClearObjects != null) {
            while (cacheClearObjects.hasNext()) {
                final Object nextCacheClearObject = cacheClearObjects.next();
                // Nulls are dropped, and the HashSet removes equal duplicates, so each object is
                // passed to the processor once.
                if (nextCacheClearObject != null) {
                    cacheClearObjectCollection.add(nextCacheClearObject);
                }
            }
        }

        // The component is looked up only when there is something to clear. A missing component
        // therefore goes unnoticed on empty input.
        if (!cacheClearObjectCollection.isEmpty()) {
            // Now get the instant cache clear processor component which is available 
            // at application scope.
            final InstantCacheClearProcessor cacheClearProcessor = 
                (InstantCacheClearProcessor)AppContextUtil.getCurrentAppContext().getApp().getNamedObject(COMPONENT_INSTANCE_INSTANTCACHECLEARPROCESSOR);
            if (null == cacheClearProcessor) {
                throw new PipeletExecutionException("Required component '" + 
                        COMPONENT_INSTANCE_INSTANTCACHECLEARPROCESSOR + "' of application type could not be found.");
            } else {
                //Do the actual processing
                try {
                    cacheClearProcessor.processCacheClear(cacheClearObjectCollection.toArray());
                } catch (final CacheException ex) {
                    Logger.error(this, "Error occurred while clearing the cache.", ex);
                    // Only CacheException maps to return code 2. Other runtime failures propagate
                    // out of the pipelet.
                    return 2;
                }
            }
        }
        return 1;
    }
}
