package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Collection;

public class ContainsElement extends Pipelet
{
		
	public static final String DN_COLLECTION = "Collection";
	public static final String DN_ELEMENT = "Element";

	/**
	 * Returns 1 if the given Collection contains the passed element. Else 2 is returned.
	 * Passing empty or null parameters results in 2. Equality has to be provided by the passed elements - this
	 * pipelet does not provide any transformation methods to resolve the equality between elements if the Collection
	 * elements and the test element are not directly comparable.
	 */
	 public int execute(PipelineDictionary dict)
	 {
		Collection<?> collection = (Collection<?>)dict.get(DN_COLLECTION);
		// A missing collection or element counts as "not contained" (exit 2), not as an error.
		Object element = dict.get(DN_ELEMENT);
	
		// validate input
		if (collection == null || element == null)
	 		return 2; 
		
		// Matching uses the collection's contains, so the elements' equals. No conversion is done,
		// so Integer 1 does not match Long 1.
		if (collection.contains(element))
			return 1;
	
		return 2;
	}
}
