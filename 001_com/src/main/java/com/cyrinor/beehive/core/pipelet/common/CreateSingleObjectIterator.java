/*
 * Reads the required dictionary entry Object and stores a one-element iterator over it under
 * SingletonIterator, so later steps can iterate a single value like a collection.
 */
package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Collections;

/**
 * One required dictionary entry: Object, which is wrapped into a singleton iterator.
 *
 */
public class CreateSingleObjectIterator extends Pipelet
{

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	public int execute(PipelineDictionary aPipelineDictionary)
		throws PipeletExecutionException
	{
		Object in = aPipelineDictionary.getRequired("Object");
		// The singleton set is immutable, so this iterator yields exactly one element and its
		// remove throws UnsupportedOperationException.
		aPipelineDictionary.put("SingletonIterator", Collections.singleton(in).iterator());
		return DO_CONTINUE;
	}
}
