package com.cyrinor.beehive.core.capi.localization.characterhandling;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Object providing groupings of input data. Each implementation relies on input data being sorted
 */
public interface Grouping<T>
{

	/**
	 * Create ordered map of data. Collection of data has to be sorted
	 * 
	 * @param key the key to be used as criteria of grouping
	 * @param data the input data which should be grouped. Collection of data has to be sorted upfront
	 * @return Map containing grouping information, where key is the grouping determined by implementation and the value
	 *         is the actual data in the group.
	 */
	public Map<String, List<T>> group(String key, Iterator<T> data);
}
