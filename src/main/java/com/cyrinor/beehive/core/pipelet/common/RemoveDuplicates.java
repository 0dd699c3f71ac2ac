package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This Pipelet eliminates duplicates in the input elements and returns the output elements.
 */
public class RemoveDuplicates extends Pipelet {




    /**
     * The name for the optional {@link java.util.Iterator} which contains the elements, which can be duplicates.<br/>
     */
    public static final String DN_INPUT_ITERATOR = "InputIterator";

    /**
     * The name for the {@link java.util.Iterator} which contains no duplicates.<br/>
     */
    public static final String DN_OUTPUT_ITERATOR = "OutputIterator";

    /**
     * The name for the {@link java.util.List} which contains no duplicates.<br/>
     */
    public static final String DN_OUTPUT_LIST = "OutputList";

    /**
     * The name for the optional {@link java.util.List} which contain the elements which can be duplicates.<br/>
     */
    public static final String DN_INPUT_LIST = "InputList";

    
    @Override
    public int execute(PipelineDictionary dict) {

        // InputIterator and InputList are handled independently. Each produces its own output only
        // when present, and with neither present nothing is written.
        Iterator<Object> inputIterator = (Iterator<Object>)dict.getOptional(DN_INPUT_ITERATOR);

        if (inputIterator != null) {
            Set<Object> set = new HashSet<Object>();

            // The iterator is consumed completely here, so it cannot be reused afterwards.
            while(inputIterator.hasNext()) {
                set.add(inputIterator.next());
            }
            // Duplicates are detected through equals/hashCode. HashSet does not keep the input
            // order.
            dict.put(DN_OUTPUT_ITERATOR, set.iterator());
        }

        List<Object> inputList = (List<Object>)dict.getOptional(DN_INPUT_LIST);

        if (inputList != null) {
            Set<Object> set = new HashSet<Object>(inputList);

            // The output is a new list, so InputList itself is left unchanged. The first-seen
            // order is not preserved.
            dict.put(DN_OUTPUT_LIST, new ArrayList<Object>(set));
        }
        return PIPELET_NEXT;
    }
}
