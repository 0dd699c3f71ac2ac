package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The AddObjectToCollection pipelet This pipelet adds an object to a
 * java.util.Collection and stores the extended Collection into
 * OutCollection. Additionally an Iterator over the extended Collection is
 * stored into OutIterator.
 */
public class AddObjectToCollection extends Pipelet
{
	/**
	 * Configruation parameter configuration name.
	 */
	public static final String CN_DUPLICATES_ALLOWED = "duplicatesAllowed";
	
	/**
	 * The value of this configuration parameter.
	 */
	private boolean cfg_duplicatesAllowed = false;

	/**
	 * Dicitonary name of the input collection.
	 */
	public static final String DN_IN_COLLECTION = "InCollection";

	/**
	 * Dictionary name of the object to add.
	 */
	public static final String DN_IN_OBJECT = "InObject";

	/**
	 * Dictionary name of the extended collection.
	 */
	public static final String DN_OUT_COLLECTION = "OutCollection";

	/**
	 * Dictionary name of the Iterator over the extended collection.
	 */
	public static final String DN_OUT_ITERATOR = "OutIterator";

	/**
	 * Executes the pipelet.
	 * 
	 * @param pdict
	 *        Pipeline dictionary to execute the pipelet on.
	 * @return Int Number representing the return port.
	 *         PIPELET_NEXT operation successful
	 */
	public int execute(PipelineDictionary pdict)
	{
		Object inObject = pdict.getOptional(DN_IN_OBJECT);

		// A given InCollection is changed in place. Otherwise a new ArrayList is started.
		Collection inCollection = (Collection)pdict.getOptional(DN_IN_COLLECTION);

		if (inCollection == null)
		{
			inCollection = new ArrayList();
		}

		// Add object to inCollection only if duplicates are allowed or the 
		// collection doesn't contain the object already (equals check).
		if (inObject != null &&
			(cfg_duplicatesAllowed ||
			 (!cfg_duplicatesAllowed &&
			  !inCollection.contains(inObject))
			 )
			)
		{
			// The duplicate check relies on contains(), which compares by equals. A null InObject
			// is never added.
			inCollection.add(inObject);
		}

		pdict.put(DN_OUT_COLLECTION, inCollection);
		// OutIterator is created after the add, so it also covers the new object.
		pdict.put(DN_OUT_ITERATOR, inCollection.iterator());

		return PIPELET_NEXT;
	}

	/**
	 * Initialises the pipelet.
	 * 
	 */
	public void init()
	{
		// Boolean.valueOf yields false for null or any text other than "true" (ignoring case).
		// Duplicates are therefore rejected unless the setting is explicitly true.
		cfg_duplicatesAllowed = Boolean.valueOf((String) getConfiguration()
				.get(CN_DUPLICATES_ALLOWED)).booleanValue();
	}
}
