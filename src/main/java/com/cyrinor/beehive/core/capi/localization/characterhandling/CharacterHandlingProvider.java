package com.cyrinor.beehive.core.capi.localization.characterhandling;

import com.cyrinor.beehive.core.capi.common.Provider;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

/**
 * Supplies locale-dependent Grouping and Sorting objects. Both factories take a StringConverter,
 * so the caller decides which string of each element is grouped or compared.
 */
public interface CharacterHandlingProvider extends Provider
{
	public static final String REGISTRY_NAME = "CharacterHandlingProvider";

	/**
	 * @param currentLocale
	 * @param pointOfGroup
	 * @return grouping object providing localized grouping of data
	 */
	public Grouping<?> getGrouping(LocaleInformation currentLocale, StringConverter<?> pointOfGroup);
	
	/**
	 * @param currentLocale
	 * @param pointOfGroup
	 * @return sorting object providing localized sorting of data
	 */
	public Sorting<?> getSorting(LocaleInformation currentLocale, StringConverter<?> pointOfGroup);
}
