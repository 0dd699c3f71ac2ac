package com.cyrinor.beehive.core.pipelet.common;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Collection;
import java.util.Hashtable;

/**
 * Takes a Collection from the pipeline dictionary and a Predicate specified in the attribute 'Predicate' or
 * the pipelet property 'PredicateClass',
 * and stores the filtered Collection into the pipeline dictionary with the specified key.
 */
public class FilterCollection extends Pipelet
{
    /** Pipelet property: name of the predicate class. */
    public static final String CN_PREDICATE_CLASS = "PredicateClass";
    
    /** Name of the predicate class. */
    private String cfg_predicateClass = "";
    
    /** Pipeline dictionary key: predicate that defines how to filter the collection elements. */
    public static final String DN_PREDICATE = "Predicate";
    
    /** Pipeline dictionary key: the collection that should be filtered. */
    public static final String DN_COLLECTION = "Collection";
    
    /** Pipeline dictionary key: the filtered collection which is the return value of the pipelet. */
    public static final String DN_FILTERED_COLLECTION = "FilteredCollection";
    
    
    /**
     * Takes a Collection from the pipeline dictionary and a Predicate from the pipelet or dictionary,
     * and stores the elements that are included in the input collection and fulfill the predicate
     * into the pipeline dictionary.
     * 
     * @param dict the pipeline dictionary that has to contain the Collection input parameter
     * @throws PipeletExecutionException in case the mandatory pipeline dictionary parameter is missing
     * @return the next sub node id, whereupon the configured location is "next"
     */
    @SuppressWarnings("unchecked")
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
    	// retrieve input parameters
    	Collection collection = (Collection) dict.get(DN_COLLECTION);
    	// check that input parameter exists
    	if (null == collection)
        {
            throw new PipeletExecutionException("Mandatory input parameter '"+DN_COLLECTION+"' not available in pipeline dictionary.");
        }
    	
    	// retrieve predicate object from pipeline dictionary or initialize it from configured class
    	Predicate predicate = (Predicate) dict.get(DN_PREDICATE);
    	if (predicate == null)
    	{
    		if (cfg_predicateClass == null)
        	{
        		throw new PipeletExecutionException("Either '" + DN_PREDICATE + "' or '" + CN_PREDICATE_CLASS + "' have to be specified when using this pipelet.");
        	}
    		
    		Class<? extends Predicate> clazz = null;
    		try
    		{
	            Class<?> c = Class.forName(cfg_predicateClass);
	            clazz = c.asSubclass(Predicate.class);

	            predicate = clazz.newInstance();
    	    } 
    		catch (ClassNotFoundException cnfe) 
    		{
    			Logger.debug(this, "The class {} couldn't be found.", new Object[] {cfg_predicateClass} );
    			throw new PipeletExecutionException("The configured class couldn't be found.", cnfe);
    		}
    		catch (Exception e) 
    		{
    			Logger.debug(this, "The class {} couldn't be instantiated.", new Object[] {cfg_predicateClass} );
    			throw new PipeletExecutionException("The configured class couldn't be instantiated.", e);
    		}
    	}
    	
    	// put only the elements into the pipeline dictionary that are included in the input collection
    	// and that fulfill the predicate condition
    	dict.put(DN_FILTERED_COLLECTION, Collections2.filter(collection, predicate));
    	
        return PIPELET_NEXT;
    }

    /**
     * Retrieves predicate class to be used.
     */
    public void init()
    {
        Hashtable config = getConfiguration();
        this.cfg_predicateClass = (String) config.get(CN_PREDICATE_CLASS);
    }
}
