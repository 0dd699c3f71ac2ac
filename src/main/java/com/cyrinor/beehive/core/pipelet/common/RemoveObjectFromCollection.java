package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Scans a list of objects and produces a list with all input objects except the removable object.
 *
 * This pipelet returns a list with element where are different of the remove object.
 */
public class RemoveObjectFromCollection extends Pipelet
{
    /**
     * Reference to the input variable ${InCollection} of the RemoveObjectFromCollection pipelet
     */
    public static final String DN_IN_COLLECTION = "InCollection";
    /**
     * Reference to the input variable ${InCollection2} of the RemoveObjectFromCollection pipelet
     */
    public static final String DN_IN_COLLECTION_TWO = "InCollection2";
    /**
     * Reference to the input variable ${InObject} of the RemoveObjectFromCollection pipelet
     */
    public static final String DN_IN_OBJECT = "InObject";
    /**
     * Reference to the output variable ${OutCollection} of the RemoveObjectFromCollection pipelet
     */
    public static final String DN_OUT_COLLECTION = "OutCollection";

    /**
     * This method executes all logic this pipelet implements
     *
     * @param dict the PipelineDictionary
     * @return PIPELET_NEXT
     * @throws PipeletExecutionException
     */
    @SuppressWarnings("unchecked")
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Object obj = dict.get(DN_IN_OBJECT);
        if (obj == null)
        {
            throw new PipeletExecutionException("Missing mandatory input parameter 'Object'");
        }

        Collection<Object> collection = (Collection<Object>) dict.get(DN_IN_COLLECTION);
        if (collection == null)
        {
            throw new PipeletExecutionException("Missing mandatory input parameter 'Object'");
        }

        // InCollection2, when present, is the collection that gets modified and returned.
        // InCollection is then only checked for presence.
        Collection<Object> inCollection = (Collection<Object>) dict.get(DN_IN_COLLECTION_TWO);                
        
        // without a second collection, work on a copy of the first one
        if (inCollection == null) {
        	// Without InCollection2 the work is done on a HashSet copy, so InCollection stays
        	// unchanged. The copy drops duplicates and the original order.
        	inCollection = new HashSet<Object>();
        	Iterator<Object> collections = collection.iterator();
        	while (collections.hasNext()){
        		inCollection.add(collections.next());
        	}
        }
        
        if(inCollection.contains(obj)){                        
        	// Collection.remove drops a single matching element. A list passed as InCollection2
        	// that holds the object twice keeps the second one.
        	inCollection.remove(obj);
        	
        }

        // OutCollection is the same instance as InCollection2 when that input was given.
        dict.put(DN_OUT_COLLECTION, inCollection);
        
        return PIPELET_NEXT;
    }
}
