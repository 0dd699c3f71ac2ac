package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Collection;
import java.util.HashSet;

/**
 * The RemoveObjectFromCollection is used to remove an object from a
 * Collection given in the input dictionary.
 * 
 */
public class RemoveObjectFromCollection extends Pipelet
{

    /**
     * The name of the dictionary parameter for the input collection.
     */
    public static final String DN_IN_COLLECTION = "InCollection";

    /**
     * The name of the dictionary parameter for the input collection 2.
     */
    public static final String DN_IN_COLLECTION_TWO = "InCollection2";

    /**
     * The name of the dictionary parameter for the object to be removed.
     */
    public static final String DN_IN_OBJECT = "InObject";

    /**
     * This is the collection that results from removing the object from the
     * input collection
     */
    public static final String DN_OUT_COLLECTION = "OutCollection";
    
    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {
                
        Object inObject = dict.getRequired(DN_IN_OBJECT);
        // InCollection is read even when InCollection2 is given, though it is then not used.
        Collection<Object> inCollection = (Collection<Object>)dict.getRequired(DN_IN_COLLECTION);
        Collection<Object> inCollection2 = (Collection<Object>)dict.getOptional(DN_IN_COLLECTION_TWO);
        // Without InCollection2 the result is a HashSet copy, so duplicates collapse, order is
        // lost and InCollection stays untouched; with InCollection2 that collection is changed in
        // place.
        if (inCollection2 == null)
        {
            inCollection2 = new HashSet<Object>();
            inCollection2.addAll(inCollection);
        }

        if (inCollection2.contains(inObject))
        {
            // Collection.remove drops one occurrence, so a list passed as InCollection2 keeps any
            // further copies.
            inCollection2.remove(inObject);
        }

        dict.put(DN_OUT_COLLECTION, inCollection2);
        
        
        return PIPELET_NEXT;
    }

}
