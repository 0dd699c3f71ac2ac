/*
 * Creates Grouping and Sorting objects for a locale by reading a class name from configuration and
 * instantiating that class reflectively with the caller's StringConverter. Both public methods
 * share getClassForLocale, which moves from the most specific configuration key to a default one.
 * Both return null instead of throwing when the lookup or the instantiation fails, so callers must
 * check the result.
 */
package com.cyrinor.beehive.core.internal.localization.characterhandling;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.characterhandling.CharacterHandlingProvider;
import com.cyrinor.beehive.core.capi.localization.characterhandling.Grouping;
import com.cyrinor.beehive.core.capi.localization.characterhandling.Sorting;
import com.cyrinor.beehive.core.capi.localization.characterhandling.StringConverter;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.lang.reflect.Constructor;

/**
 * Default Provider for creation of {@link Grouping} and {@link Sorting} objects
 */
public class CharacterHandlingProviderImpl implements CharacterHandlingProvider
{
    /**
     * Each prefix is completed with a locale ID, a language or CONFIG_DEFAULT to form the
     * configuration key that is looked up.
     */
    private static String CONFIG_PREFIX_GROUPING = "cyrinor.characterhandling.grouping.";
    private static String CONFIG_PREFIX_SORTING = "cyrinor.characterhandling.sorting.";
    private static String CONFIG_DEFAULT = "default";
    
    @Override
    @SuppressWarnings("unchecked")    
    public Grouping<?> getGrouping(LocaleInformation localeinformation, StringConverter<?> stringConverter)
    {
        String clazzName = getClassForLocale(CONFIG_PREFIX_GROUPING, localeinformation);
        
        try
        {
            @SuppressWarnings("rawtypes") 
            Class groupingClazz = Class.forName(clazzName);
            @SuppressWarnings("rawtypes") 
            Constructor constructor = groupingClazz.getDeclaredConstructor(StringConverter.class);
            // The configured class must declare a constructor taking exactly one StringConverter;
            // if the class is not a Grouping, the cast throws ClassCastException, which is caught
            // below.
            return (Grouping<?>) constructor.newInstance(stringConverter);
        }
        catch (Exception e)
        {
            // Every failure ends here, including a null class name when no key is configured,
            // since Class.forName then throws.
            Logger.error(this, "Unable to instanciate grouping object for parameter '{}'. Found Class is '{}'. Exception: {}.", CONFIG_PREFIX_GROUPING, clazzName, e);
        }
        
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")    
    public Sorting<?> getSorting(LocaleInformation localeinformation, StringConverter<?> stringConverter)
    {
        String clazzName = getClassForLocale(CONFIG_PREFIX_SORTING, localeinformation);
        
        try
        {
            @SuppressWarnings("rawtypes") 
            Class sortingClazz = Class.forName(clazzName);
            @SuppressWarnings("rawtypes") 
            Constructor constructor = sortingClazz.getDeclaredConstructor(StringConverter.class);
            // Same contract as the grouping case: a single StringConverter constructor, with any
            // failure falling through to the null return.
            return (Sorting<?>) constructor.newInstance(stringConverter);
        }
        catch (Exception e)
        {
            Logger.error(this, "Unable to instanciate sorting object for parameter '{}'. Found Class is '{}'. Exception: {}.", CONFIG_PREFIX_SORTING, clazzName, e);
        }
        
        return null;
    }

    private String getClassForLocale(String prefix, LocaleInformation localeInformation)
    {
        // For example, for locale ID fr_CA with language fr, the keys tried are prefix+"fr_CA",
        // then prefix+"fr", then prefix+"default"; the first non-null value wins.
        String className = ConfigurationMgr.getString(prefix + localeInformation.getLocaleID(), null);
        
        if (null == className)
        {
            className = ConfigurationMgr.getString(prefix + localeInformation.getLanguage(), null);
            
            if (null == className)
            {
                className = ConfigurationMgr.getString(prefix + CONFIG_DEFAULT, null);
            }
        }
        
        // Null when none of the three keys is configured.
        return className;
    }
}
