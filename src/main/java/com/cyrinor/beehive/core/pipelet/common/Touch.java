package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.orm.capi.common.Touchable;

import java.util.Iterator;

/**
 * Touches one object specified in the input passed as dictionary field with
 * name <b>Object</b>. It also takes care of the collection of objects
 * specified in second dictionary field <b>Objects</b> and touches contained
 * objects. 
 */
public class Touch extends Pipelet
{
	/**
	 * Name of optional dictionary field for the storage of single object
	 * to be touched.
	 *
	 * @optional
	 * @pipevar com.cyrinor.beehive.orm.capi.common.Touchable
	 */
	public static final String IO_OBJECT_NAME =
		"Object";

	/**
	 * Name of optional dictionary field for the storage of set of objects
	 * to be touched.
	 *
	 * @optional
	 * @pipevar java.util.Iterator
	 */
	public static final String IO_OBJECTS_NAME =
		"Objects";

	/**
	 * This method is called by the runtime system for every execution of the
	 * pipelet. The method is the universal way of passing execution control
	 * to the pipelet. Therefore all arguments are passed from the runtime
	 * system as field of the pipelet dictionary.
	 *
	 * @param dict Pipelet dictionary with data used in pipelet
	 * @return Pipelet execution result
	 */
	public int execute(PipelineDictionary dict)
	{
		Iterator<Touchable> objects;

		// Object must implement Touchable and Objects must be an Iterator. Otherwise the cast
		// fails.
		Touchable object =
			(Touchable)dict.get(IO_OBJECT_NAME);
		objects =
			(Iterator<Touchable>)dict.get(IO_OBJECTS_NAME);
		
		// if there is only one object specified in dictionary, touch it...
		if(object != null)
		{
			// The single object is touched before the collection. An object present in both places
			// is touched twice.
			object.touch();
		}
		
		// take care of object list and touch them one by one...
		if(objects != null)
		{
			// This consumes the iterator, so the same Objects entry yields nothing to later steps.
			// Each element is cast to Touchable only as it is taken.
			while (objects.hasNext())
			{
				object = objects.next();
				object.touch();
			}
		}
		
		return PIPELET_NEXT;
	}
}
