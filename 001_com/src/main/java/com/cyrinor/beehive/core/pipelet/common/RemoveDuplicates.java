package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The pipelet removes duplicate entries from an iteration of objects. Note that
 * only objects that Object.equals() considers the same object will be removed.
 * The result is put in a new iterator, and put in the pipeline dictionary
 * again.
 * 
 * This pipelet works with both Iterators and Lists. A HashSet is used in the
 * operation, so duplicates are removed but the input order is not preserved.
 * The input iterator is 'consumed', by iterating through its contents.
 */
public class RemoveDuplicates extends Pipelet
{
    /**
     * The pipelet input value for the list of objects.
     */
    public static final String DN_INPUT_LIST = "InputList";

    /**
     * The pipelet input value for the iteration of objects.
     */
    public static final String DN_INPUT_ITERATOR = "InputIterator";

    /**
     * The pipelet output value for the resulting iterator.
     */
    public static final String DN_OUTPUT_ITERATOR = "OutputIterator";

    /**
     * The pipelet output value for the resulting list.
     */
    public static final String DN_OUTPUT_LIST = "OutputList";

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict)
    {
        // iterator stuff
        Iterator inputIterator = (Iterator)dict.getOptional(DN_INPUT_ITERATOR);
        // The iterator and list inputs are handled independently; either, both or neither may be
        // present, and an absent input leaves its output unset.
        if (inputIterator != null)
        {
            Set<Object> set = new HashSet<Object>();
            while (inputIterator.hasNext())
            {
                // This consumes the input iterator; it is exhausted afterwards.
                set.add(inputIterator.next());
            }
            // The output order follows the HashSet, not the input order.
            dict.put(DN_OUTPUT_ITERATOR, set.iterator());
        }

        // list stuff
        List inputList = (List)dict.getOptional(DN_INPUT_LIST);
        if (inputList != null)
        {
            // A new list is built from the set, so the input list itself is unchanged.
            Set<Object> set = new HashSet<Object>(inputList);
            dict.put(DN_OUTPUT_LIST, new ArrayList(set));
        }

        return PIPELET_NEXT;
    }
}
