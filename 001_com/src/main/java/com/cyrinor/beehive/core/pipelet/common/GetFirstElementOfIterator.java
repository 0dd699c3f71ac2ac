package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Iterator;

/** This pipelet returns the first element of an iterator.
 *  The iterator is advanced by one element.
 *
 */
public class GetFirstElementOfIterator extends Pipelet
{

    /** Dictionary entry holding the first element of the iterator */
    public static final String DN_FIRST_ELEMENT = "FirstElement";

    /** Dictionary Entry holding the iterator instance */
    public static final String DN_ITERATOR_ITERATOR = "Iterator";

    
    /**
     * This method returns the first element of the iterator
     *
     * @param pdict
     *            pipeline dictionary
     * @return next
     */
    @Override public int execute(PipelineDictionary pdict)
    {
        // The iterator is advanced, so the pipeline continues from the second element if it reuses
        // it.
        Iterator iterator = (Iterator) pdict.get(DN_ITERATOR_ITERATOR);
        
        if(null != iterator && iterator.hasNext())
        {
            pdict.put(DN_FIRST_ELEMENT, iterator.next());
            return 1;    
        }

        // Exit 2 when the iterator is missing or exhausted, and FirstElement is not set.
        return 2;
    }

}
