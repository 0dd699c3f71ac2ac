package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Vector;

/**
 * Scans a list of objects and produces a list with all input objects except the removable object.
 *
 * This pipelet returns a list with element where are different of the remove object.
 */
public class RemoveObjectFromVector extends Pipelet
{
    /**
     * Reference to the input variable ${InVector} of the RemoveObjectFromVector pipelet
     */
    public static final String DN_IN_VECTOR = "InVector";
    /**
     * Reference to the input variable ${Object} of the RemoveObjectFromVector pipelet
     */
    public static final String DN_OBJECT = "Object";
    /**
     * Reference to the output variable ${OutVector} of the RemoveObjectFromVector pipelet
     */
    public static final String DN_OUT_VECTOR = "OutVector";
    /**
     * Reference to the output variable ${Objects} of the RemoveObjectFromVector pipelet
     */
    public static final String DN_OBJECTS = "Objects";

    /**
     * This method executes all logic this pipelet implements
     *
     * @param dict the PipelineDictionary
     * @return PIPELET_NEXT
     * @throws PipeletExecutionException
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Object obj = dict.get(DN_OBJECT);
        if (obj == null)
        {
            throw new PipeletExecutionException("Missing mandatory input parameter 'Object'");
        }

        Vector<Object> vector = (Vector<Object>) dict.get(DN_IN_VECTOR);
        if (vector == null)
        {
            throw new PipeletExecutionException("Missing mandatory input parameter 'InVector'");
        }

        // The input vector is modified in place, and every element equal to Object is removed.
        for (int i = 0; i < vector.size(); i++)
        {
            Object obj2 = vector.get(i);
            if (obj2.equals(obj))
            {
                vector.remove(i);
                // After a removal the next element shifts into index i, so the index is stepped
                // back to check it too. For [A, X, X, B], removing X leaves [A, B].
                i--;
            }
        }

        // OutVector is the same instance as InVector. Objects iterates over that same vector.
        dict.put(DN_OUT_VECTOR, vector);
        dict.put(DN_OBJECTS, vector.iterator());
        return PIPELET_NEXT;
    }
}
