package com.cyrinor.beehive.core.capi.localization.characterhandling;

/**
 * Converters providing different strings
 */
public interface StringConverter<T>
{
	/**
	 * Returns the string form of one element, as used by Grouping and Sorting.
	 */
	public String convert(T data);
}
