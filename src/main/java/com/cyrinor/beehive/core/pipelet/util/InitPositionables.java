package com.cyrinor.beehive.core.pipelet.util;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.util.Positionable;
import com.cyrinor.beehive.core.internal.util.PositionableMoveHelper;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.Collection;
import java.util.Iterator;

/**
 *
 * This pipelet initializes <code>Positionables</code> production wise by using
 * the utility class for moving positions
 */
public class InitPositionables extends Pipelet
{
    /** The sorted collection containing the <code>Positionables</code> */
    public static final String DN_SORTED_POSITIONABLES = "SortedPositionables";

    /**
     *
     * This method initializes a <code>Collection</code> of <code>Positionables</code>
     *
     * @param dict the <code>PipelineDictionary</code> passed to the pipelet
     * @return Constants.PIPELET_NEXT
     */
    @Override
    public int execute(PipelineDictionary dict)
    {
        // The dictionary value must be an Iterator, not a Collection, or the cast fails.
        Iterator<Positionable> sortedPositionables = (Iterator) dict.get(DN_SORTED_POSITIONABLES);
        // Reading the iterator into a collection lets the helper see every element. The iterator
        // is exhausted afterwards.
        Collection<Positionable> positionables = Iterators.createCollection(sortedPositionables);
        PositionableMoveHelper.INSTANCE.initPositions(positionables);

        // Always continues. There is no error exit.
        return PIPELET_NEXT;
    }
}
