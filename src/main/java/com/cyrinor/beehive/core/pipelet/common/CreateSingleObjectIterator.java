/*
 * Wraps the required dictionary entry "Object" in a one-element iterator stored under
 * "SingletonIterator", so a single value can feed steps that expect an iterator.
 */
package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Collections;

public class CreateSingleObjectIterator extends Pipelet
{
    @SuppressWarnings("unchecked")
    @Override
    public int execute(PipelineDictionary aPipelineDictionary) throws PipeletExecutionException
    {
        Object o = aPipelineDictionary.getRequired("Object");
        aPipelineDictionary.put("SingletonIterator", Collections.singleton(o).iterator());
        return 1;
    }
}
