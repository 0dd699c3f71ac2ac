package com.cyrinor.beehive.core.capi.localization;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The LocalizedResources can be used to get access to localized Resources.
 * The returned Resources are determined by the locale information passed into
 * the getter functions.
 */
public class LocalizedResources
{

    /**
     * Returns a <CODE>ResourceBundle</CODE> whose name is equal to the
     * the received <CODE>resourceBundleName</CODE>
     * localized for <CODE>locale</CODE>.
     *
     * @param resourceBundleName the name of the <CODE>ResourceBundle</CODE>
     * which should be loaded
     * @param locale to use for loading the <CODE>ResourceBundle</CODE>
     * @param classLoader the class loader used to load the <CODE>ResourceBundle</CODE>
     *
     * @return the requested <CODE>ResourceBundle</CODE>
     */
    public ResourceBundle getLocalizedResourceBundle(String resourceBundleName, LocaleInformation locale, ClassLoader classLoader)
    {

           ResourceBundle resourceBundle = null;

           // A null locale means the locale of the current request. Everything below needs a
           // non-null locale.
           if (locale == null)
           {
                locale = Request.getCurrent().getLocale();
           }

           if ( !locale.isLeadLocale() )
           {
                    // First load default Resources

                    LocaleMgr lm = (LocaleMgr)NamingMgr.getInstance().lookupManager(LocaleMgr.REGISTRY_NAME);

                    resourceBundle = loadResources(resourceBundleName, lm.getLeadLocale(), classLoader);
           }

           resourceBundle = loadResources(resourceBundleName, locale, classLoader);

        // This is null when no bundle of that name exists at all, since loadResources turns
        // MissingResourceException into null.
        return resourceBundle;
    }

    /**
     * Returns a <CODE>ResourceBundle</CODE> whose name is equal to the
     * the received <CODE>resourceBundleName</CODE>
     * localized for <CODE>locale</CODE>.
     *
     * @param resourceBundleName the name of the <CODE>ResourceBundle</CODE>
     * which should be loaded
     * @param locale to use for loading the <CODE>ResourceBundle</CODE>
     *
     * @return the requested <CODE>ResourceBundle</CODE>
     */
    public ResourceBundle getLocalizedResourceBundle(String resourceBundleName, LocaleInformation locale )
    {

           ResourceBundle resourceBundle = null;

           if (locale == null)
           {
                locale = Request.getCurrent().getLocale();
           }

           if ( !locale.isLeadLocale() )
           {
                    // First load default Resources

                    LocaleMgr lm = (LocaleMgr)NamingMgr.getInstance().lookupManager(LocaleMgr.REGISTRY_NAME);

                    resourceBundle = loadResources(resourceBundleName, lm.getLeadLocale());
           }

           resourceBundle = loadResources(resourceBundleName, locale);

        return resourceBundle;
    }


    /**
     * Loads a single Resource and handles Exceptions.
     */
    private ResourceBundle loadResources(String baseName, LocaleInformation locale, ClassLoader classLoader)
    {
        try
        {
            // Candidates are accepted in this order: an exact locale match, then the same language
            // (a de bundle for de_AT), then the base bundle with an empty language.
            ResourceBundle bundle = ResourceBundle.getBundle(baseName, locale.getJavaLocale(), classLoader);

            if ( locale.getJavaLocale().equals( bundle.getLocale() ) )
            {
            // The retrieved Locale and the required locale are equal
            // so everything is fine.
                    return bundle;
            }

            if ( locale.getLanguage().equals( bundle.getLocale().getLanguage() ) )
            {
            // The retrieved Locale language is the same as the required locale.
            // so everything is fine.
                        return bundle;
            }

            // ResourceBundle.getBundle falls back to the JVM default locale before the base
            // bundle. A request for fr_FR can therefore return another language's bundle, which
            // the root-locale lookup below replaces.
            if ( bundle.getLocale().getLanguage().isEmpty() )
            {
                    // The retrieved Locale is the default resource bundle, meaning the required resource
                    // is not loadable for the required language, but a default fallback is available
                    return bundle;
            }

            // We've reached here because the resource does not exist for the specified locale
            // So we need to search for the fallback resources
            ResourceBundle baseFallBack = ResourceBundle.getBundle(baseName, new Locale ("", ""), classLoader);

            // The root-locale lookup throws MissingResourceException when no base bundle exists,
            // so the method then returns null.
            return baseFallBack;
        }
        catch(MissingResourceException misEx)
        {
           // No resource was found at all
           return null;
        }
    }

    /**
     * Loads a single Resource and handles Exceptions.
     */
    private ResourceBundle loadResources(String baseName, LocaleInformation locale)
    {
        try
        {
            // This two-argument getBundle resolves through the class loader of this class. Bundles
            // visible only to another loader need the overload that takes a ClassLoader.
            ResourceBundle bundle = ResourceBundle.getBundle(baseName, locale.getJavaLocale());

            if ( locale.getJavaLocale().equals( bundle.getLocale() ) )
            {
            // The retrieved Locale and the required locale are equal
            // so everything is fine.
                    return bundle;
            }

            if ( locale.getLanguage().equals( bundle.getLocale().getLanguage() ) )
            {
            // The retrieved Locale language is the same as the required locale.
            // so everything is fine.
                        return bundle;
            }

            if ( bundle.getLocale().getLanguage().isEmpty() )
            {
                    // The retrieved Locale is the default resource bundle, meaning the required resource
                    // is not loadable for the required language, but a default fallback is available
                    return bundle;
            }

            // We've reached here because the resource does not exist for the specified locale
            // So we need to search for the fallback resources
            ResourceBundle baseFallBack = ResourceBundle.getBundle(baseName, new Locale ("", ""));

            return baseFallBack;
        }
        catch(MissingResourceException misEx)
        {
           // No resource was found at all
           return null;
        }
    }
}
