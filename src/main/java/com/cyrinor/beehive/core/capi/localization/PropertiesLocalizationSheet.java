package com.cyrinor.beehive.core.capi.localization;

/**
 * A properties localization sheet retrieves the localization data from one or more properties files.
 */
public interface PropertiesLocalizationSheet extends LocalizationSheet
{
	/**
	 * Retrieves the file name for the identified key value. 
	 * @param key The id of the key value to search.
	 * @return The file name for the identified key value
	 */
	public String getPropertyFilename(String key);
}
