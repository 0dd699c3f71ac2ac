package com.cyrinor.beehive.core.capi.localization;

import java.util.Collection;

/**
 * A Searchable localization sheet retrieves the localization data from a resource (file system, 
 * database) and provides methods to search this data using certain criteria.
 */
public interface SearchableLocSheet extends LocalizationSheet
{
	/**
	 * Search for a given key in this localization data sheet
	 * @param key
	 * @return a non-null object collection of matching resources (all locales)
	 */
	public Collection<String> searchByKey(String key);

	/**
	 * Search for a given key value in this localization data sheet
	 * @param key
	 * @param value
	 * @return a non-null object collection of matching resources (all locales)
	 */
	public Collection<String> searchByKeyValue(String key, String value);

	/**
	 * Search for a given value in this localization data sheet
	 * @param value
	 * @return a non-null object collection of matching resources (all locales)
	 */
	public Collection<String> searchByValue(String value);

	/**
	 * Return all available right-side keys of this file.
	 * @return A collection containing all keys.
	 */
	public Collection<? extends String> getAllKeys();

	/**
	 * Return the (comma separated) list of all source files where right-side key was initially declared. Some 
	 * right-sides can be defined in multiple source files but only the 'leaf' right-side definition is returned.
	 * The leaf is obtained using left-side key lookups (the key that must be unique, first lookup is null)
	 * The format of right-side decl location id is application specific.
	 *
	 * @param rsKey the rightside key to lookup
	 * @return the declaration location for <tt>rsKey</tt> or <code>null</code> if key is not declared
	 */
	public String getDeclarationLocationID(String rsKey);
}
