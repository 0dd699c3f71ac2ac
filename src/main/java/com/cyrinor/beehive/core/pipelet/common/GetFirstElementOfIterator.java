package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Iterator;

/**
 * Get the first element of an iterator if available.
 * If the iterator is null or if it has no elements kPipeletNodeError is called.
 * Otherwise kPipeletNodeNext is called.
 *
 */
public class GetFirstElementOfIterator extends Pipelet {
    /**
     * output parameter
     */
    public static final String DN_FIRST_ELEMENT = "FirstElement";

    /**
    * input parameter
    */
    public static final String DN_ITERATOR_ITERATOR = "Iterator";

    public int execute(PipelineDictionary dict) {
        Iterator iterator = (Iterator)dict.get(DN_ITERATOR_ITERATOR);        
        // Takes the error exit without touching the dictionary, so an earlier FirstElement entry
        // stays in place.
        if(iterator == null || !iterator.hasNext()) {
            // no first element no dictionary entry
            return 2;
        }        
        // This consumes the element from the shared iterator. Later readers of the same Iterator
        // entry start at the second element.
        dict.put(DN_FIRST_ELEMENT, iterator.next());
        return 1;
    }
}
