package com.cyrinor.beehive.core.capi.localization.filter;

import com.cyrinor.beehive.core.capi.localization.SearchableLocSheet;

/**
 * A Condition object performs a test/compare operation that returns a boolean flag. The test/compare performed executes an 
 * implementation algorithm, and then returns true or false dependent upon the result of that algorithm. The underlying 
 * algorithm uses both the parameter passed in as well as a value obtained at object construction, method class or 
 * method object.
 */
public interface LocalizationKeyCondition
{

	/**
	 * The test/compare operation that returns a boolean flag dependent on the result of the the underlying algorithm.
	 *  
	 * @param key The String key to be tested.
	 * @param locSheet The SearchableLocSheet to perform the test against.
	 * @return True or false dependent upon the result of the underlying test/compare algorithm.
	 */
	public boolean isIncluded(String key, SearchableLocSheet locSheet);
	
}
