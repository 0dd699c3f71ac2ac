package com.cyrinor.beehive.core.capi.localization;

/**
 * A writable localization sheet is able to write the data from this to a resource 
 * (file system, database). 
 *
 */
public interface WritableLocSheet extends LocalizationSheet
{
	/**
	 * Sets the translated text for the given key in this resource. If key exists,
	 * value will be overwritten
	 * @param key The key to set
	 * @param value The value to set
	 */
	public void setText(String key, String value);

	/**
	 * Deletes the entry for this key - if no entry for this key exists, 
	 * there will be no changes and no error for that action
	 * @param key The key for the entry to remove
	 */
	public void deleteText(String key);
}
