/*
 * Removes every element equal to the dictionary's Object from the dictionary's InVector in place,
 * then publishes that vector as OutVector and an iterator over it as Objects. Object and InVector
 * are both mandatory, and a missing one throws before anything is changed.
 */
package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Vector;

/**
 * The pipelet removes an object from a vector.
 * 
 * @deprecated
 * @see com.cyrinor.beehive.core.pipelet.common.RemoveObjectFromCollection
 */
@Deprecated
public class RemoveObjectFromVector extends Pipelet
{

    public static final String DN_IN_VECTOR = "InVector";

    public static final String DN_OBJECT = "Object";

    public static final String DN_OUT_VECTOR = "OutVector";

    public static final String DN_OBJECTS = "Objects";

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {

        Vector inVector;
        Object obj;

        obj = dict.get(DN_OBJECT);

        if (obj == null)
            throw new PipeletExecutionException("Missing mandatory input parameter 'Object'");

        inVector = (Vector)dict.get(DN_IN_VECTOR);

        if (inVector == null)
            throw new PipeletExecutionException("Missing mandatory input parameter 'InVector'");

        for (int i = 0; i < inVector.size(); i++)
        {
            // Each element is compared with its own equals, so a null element in the vector makes
            // this call throw.
            if (inVector.get(i).equals(obj))
            {
                inVector.remove(i);
                // stay on the index, the following element has moved here
                i--;
            }
        }

        // InVector and OutVector refer to the same changed vector, e.g. [a, b, a] with Object a
        // leaves [b] under both keys.
        dict.put(DN_OUT_VECTOR, inVector);
        dict.put(DN_OBJECTS, inVector.iterator());

        return PIPELET_NEXT;
    }
}
