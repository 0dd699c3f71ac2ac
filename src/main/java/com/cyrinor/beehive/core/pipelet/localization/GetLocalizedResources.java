/*
 * Loads a resource bundle through LocalizedResources for a required bundle name and a locale, and
 * stores it in the dictionary under Resources as a read-only map. The map is built with no
 * fallback layer, so every lookup is answered by the bundle alone. A missing name or a null bundle
 * raises PipeletExecutionException; otherwise the pipelet returns 1. ResourceBundleMap here gives
 * the same behaviour as the one in GetLocalizedPropertiesFromPath.
 */
package com.cyrinor.beehive.core.pipelet.localization;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocalizedResources;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Get localized resources from a resource bundle for a given locale.
 *
 * <DL>
 * <DT><B>Pipeline Dictionary Input:</B>
 * <DD><I>parameter name</I>:&nbsp;'ResourceBundleName' <I>value type</I>:&nbsp;String
 * <DD><I>parameter name</I>:&nbsp;'Locale' <I>value type</I>:&nbsp;LocaleInformation
 * </DL>
 *
 * <DL>
 * <DT><B>Pipeline Dictionary Output:</B>
 * <DD><I>parameter name</I>:&nbsp;'Resources' <I>value type</I>:&nbsp;Map
 * </DL>
 */
public class GetLocalizedResources extends Pipelet
{
    /**
     * Name of resource bundle to fetch
     */
    public static final String DN_RESOURCE_BUNDLE_NAME = "ResourceBundleName";
    /**
     * Locale to fetch
     */
    public static final String DN_LOCALE = "Locale";
    /**
     * Localized resources
     */
    public static final String DN_RESOURCES = "Resources";

    // --------------------------------------------------------------------------------------------------
    // PIPELET IMPLEMENTATION
    // --------------------------------------------------------------------------------------------------

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // A new helper is created on every execution; it performs the bundle lookup.
        LocalizedResources lr = new LocalizedResources();
        String resourceBundleName = (String)dict.get(DN_RESOURCE_BUNDLE_NAME);
        // check input
        if (null == resourceBundleName)
        {
            throw new PipeletExecutionException(
                            "Mandatory input parameter '" + DN_RESOURCE_BUNDLE_NAME + "' not available in pipeline dictionary.");
        }

        // Not null-checked here; it goes unchanged to getLocalizedResourceBundle.
        LocaleInformation locale = (LocaleInformation)dict.get(DN_LOCALE);


        // collect localized resources
        ResourceBundleMap r = null;

        // load ResourceBundle
        ResourceBundle b = lr.getLocalizedResourceBundle(resourceBundleName, locale);
        if (b != null)
        {
            // r is still null at this point, so the map's fallback is always null and misses
            // return null.
            r = new ResourceBundleMap(b, r);
        }

        if (r == null)
        {
            // Unlike an alternate exit code, a missing bundle stops the pipeline with an
            // exception.
            throw new PipeletExecutionException("No resources found for '"+resourceBundleName+"'");
        }

        dict.put(DN_RESOURCES, r);

        return 1;
    }

    /**
     * Map implementation to get access to a ResourceBundle
     * as well as a fallback map.
     */
    public static class ResourceBundleMap implements Map
    {
        private ResourceBundle bundle;
        private Map fallback;

        public ResourceBundleMap(ResourceBundle bundle, Map fallback)
        {
            this.bundle = bundle;
            this.fallback = fallback;
        }

        public int size()
        {
            // Rebuilds the full key set on each call, so it costs one scan of all bundle keys.
            return keySet().size();
        }

        public boolean isEmpty()
        {
            return (size() == 0);
        }

        public boolean containsKey( Object key )
        {
            return (null != get(key));
        }

        @SuppressWarnings("unchecked")
        public Set keySet()
        {
            // Union of bundle keys and any fallback keys; a key present in both counts once.
            Set r = new HashSet();
            Enumeration e = bundle.getKeys();
            while (e.hasMoreElements())
            {
                r.add(e.nextElement());
            }
            if (fallback != null)
            {
                r.addAll(fallback.keySet());
            }
            return r;
        }

        public Object get( Object key )
        {
            try
            {
                // Keys must be Strings, or the cast throws ClassCastException; getObject also
                // searches the bundle's parent bundles before reporting a miss.
                return bundle.getObject((String)key);
            }
            catch (MissingResourceException ex)
            {
                if (fallback != null)
                {
                    // A fallback is consulted only after the bundle chain reports the key missing.
                    return fallback.get(key);
                }
                return null;
            }
        }

        public Object remove( Object key )
        {
            // Mutation is rejected; the map is only a view of the loaded bundle.
            throw new UnsupportedOperationException();
        }

        public Object put( Object key, Object value )
        {
            throw new UnsupportedOperationException();
        }

        public void clear()
        {
            throw new UnsupportedOperationException();
        }

        public boolean containsValue( Object value )
        {
            // Unsupported, like values and entrySet, so only key-based reads and keySet work.
            throw new UnsupportedOperationException();
        }

        public Collection values()
        {
            throw new UnsupportedOperationException();
        }

        public void putAll( Map t )
        {
            throw new UnsupportedOperationException();
        }

        public Set entrySet()
        {
            throw new UnsupportedOperationException();
        }
    }

}
