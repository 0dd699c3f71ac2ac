package com.cyrinor.beehive.core.pipelet.database;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.orm.capi.common.ORMObject;

import java.util.Collection;
import java.util.Iterator;

/**
 * Pipelet which can be used to release ORMObjects which are in the dictionary
 * structures. The pipelet accepts an ORMObject, a Collection of ORMObjects or an
 * Iterator of ORMObjects. Elements which are no ORMObjects are not modified; a warning
 * is logged for them. This are normally error cases.<br>
 *
 * <ul>
 * <li>Exactly one parameter (Type: ORMObject, Collection or Iterator):
 * <ul>
 * <li>ORMObjects: ORMObject or Collection/Iterator of ORMObject instances.</li>
 * </ul>
 * </li>
 * </ul>
 *
 * @pipelet ReleaseORMObjects
 */
public class ReleaseORMObjects extends Pipelet
{
	 /**
	 * Constant for Param DictionaryName
	 */
	public final static String DN_ORMOBJECTS = "ORMObjects";


	/**
	 * @see Pipelet#execute(PipelineDictionary)
	 */
	@Override
    public int execute(PipelineDictionary dict)
	{
		Iterator it;

		// The value may be a single ORMObject, a Collection or an Iterator. A missing value is a
		// no-op.
		Object objects = dict.get(ReleaseORMObjects.DN_ORMOBJECTS);

		if (objects == null)
		{
			return PIPELET_NEXT;
		}

		if (objects instanceof ORMObject)
		{
			((ORMObject)objects).release();
			return PIPELET_NEXT;
		}

		if (objects instanceof Collection)
		{
			it = ((Collection)objects).iterator();
		}
		else if (objects instanceof Iterator)
		{
			// The passed Iterator is consumed and cannot be reused by later pipeline steps.
			it = (Iterator)objects;
		}
		else
		{
			// unknown object
			return PIPELET_NEXT;
		}

		while(it.hasNext())
		{
			// A non-ORMObject element is logged and skipped, so the remaining elements are still
			// released.
			try
			{
				ORMObject object = (ORMObject) it.next();
				object.release();
			}
			catch(ClassCastException e)
			{
				Logger.warn(this,e.getMessage(),e);
			}
		}

		return PIPELET_NEXT;
	}
}
