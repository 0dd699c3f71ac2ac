/*
 * Loads a properties resource bundle from files in "seo" directories and puts it into the
 * dictionary as a read-only map. execute resolves the locale, falling back to the request locale.
 * When that locale is not the lead locale, it first loads the lead-locale bundle and then layers
 * the requested bundle over it, so keys missing in the requested locale come from the lead locale.
 * CustomClassLoader searches for each bundle file in the application directory, then the site
 * directory, then the cluster config directory. Exit 2 means no bundle loaded; exit 1 means the
 * map is stored under Resources.
 */
package com.cyrinor.beehive.core.pipelet.localization;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import javax.inject.Inject;

/**
 * Get localized resources for a given site and application from a resource bundle located in a path.
 *
 * <DL>
 * <DT><B>Pipeline Dictionary Input:</B>
 * <DD><I>parameter name</I>:&nbsp;'ResourceBundleName' <I>value type</I>:&nbsp;String
 * <DD><I>parameter name</I>:&nbsp;'Locale' <I>value type</I>:&nbsp;LocaleInformation
 * <DD><I>parameter name</I>:&nbsp;'DomainName' <I>value type</I>:&nbsp;String
 * <DD><I>parameter name</I>:&nbsp;'Application' <I>value type</I>:&nbsp;Application
 * </DL>
 *
 * <DL>
 * <DT><B>Pipeline Dictionary Output:</B>
 * <DD><I>parameter name</I>:&nbsp;'Resources' <I>value type</I>:&nbsp;Map
 * </DL>
 */
public class GetLocalizedPropertiesFromPath extends Pipelet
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
    /**
     * The site name
     */
    public static final String DN_DOMAIN_NAME = "DomainName";
    /**
     * The current application
     */
    public static final String DN_APPLICATION = "Application";
    /**
     * Supplies the lead locale whose bundle serves as the fallback layer.
     */
    @Inject
    private LocaleMgr lmgr;
    
    // --------------------------------------------------------------------------------------------------
    // PIPELET IMPLEMENTATION
    // --------------------------------------------------------------------------------------------------
    
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // Optional; when null, CustomClassLoader skips the application directory.
        Application application = (Application)dict.getOptional(DN_APPLICATION);
        String resourceBundleName = (String)dict.get(DN_RESOURCE_BUNDLE_NAME);
        // check input
        if (null == resourceBundleName)
        {
            // Thrown before any bundle is loaded, so no partial output reaches the dictionary.
            throw new PipeletExecutionException(
                            "Mandatory input parameter '" + DN_RESOURCE_BUNDLE_NAME + "' not available in pipeline dictionary.");
        }
        
        LocaleInformation locale = (LocaleInformation)dict.get(DN_LOCALE);
        // Must be non-null, because CustomClassLoader calls endsWith on it.
        String domain = (String)dict.get(DN_DOMAIN_NAME);
        if ( locale == null )
        {
            locale = Request.getCurrent().getLocale();
        }
        
        // collect localized resources
        ResourceBundleMap r = null;
        
        // load lead values
        if (!locale.isLeadLocale())
        {
            // Loaded first so it can become the bottom layer that the requested-locale map falls
            // back to.
            ResourceBundle b = loadResources(resourceBundleName, this.lmgr.getLeadLocale(), domain, application);
            if (b != null)
            {
                // The lead-locale map has no fallback of its own and ends the chain.
                r = new ResourceBundleMap(b, null);
            }
        }
        
        // load ResourceBundle
        ResourceBundle b = loadResources(resourceBundleName, locale, domain, application);
        if (b != null)
        {
            // Wraps any lead-locale map, so a get tries this bundle first and then the lead
            // bundle. If this load fails, r keeps only the lead-locale map.
            r = new ResourceBundleMap(b, r);
        }
        
        // Reached only when every attempted load returned null.
        if (r == null)
        {
            return 2;
        }
        
        dict.put(DN_RESOURCES, r);
        
        return 1;
    }
    
    /**
     * Load resource based on the base name and the locale.
     *
     * @param baseName
     *            base name for property files
     * @param locale
     *            locale
     * @return resource bundle or null
     */
    private ResourceBundle loadResources(String baseName, LocaleInformation locale, String domainname, Application application)
    {
        // The bundle search works on the plain Java locale, not on LocaleInformation.
        ResourceBundle bundle = getResourceBundle(baseName, locale.getJavaLocale(), domainname, application);
        
        if (bundle == null)
        {
            return null;
        }
        
        return bundle;
    }
    
    /**
     * Accepts the bundle getBundle finds when it matches the requested locale, shares its
     * language, or is the base bundle. Any other result comes from the JVM default-locale fallback
     * of ResourceBundle and is swapped for the base bundle. For example, with fr_FR requested,
     * default de_DE, and only a "_de" file and the base file present, the German bundle is
     * rejected and the base file is returned. A missing bundle is logged and yields null.
     */
    public ResourceBundle getResourceBundle(String baseName, Locale locale, String domainname, Application application)
    {
        try
        {
            ResourceBundle bundle = ResourceBundle.getBundle(baseName, locale,new CustomClassLoader(domainname, application));
            if ( locale.equals( bundle.getLocale() ) ) { return bundle; }
            // if the bundle locale has the same language (country is different) just return
            // the bundle
            if ( locale.getLanguage().equals( bundle.getLocale().getLanguage() ) ) { return bundle; }

            // if this bundle is the default bundle then use the returned bundle
            if ( "".equals( bundle.getLocale().getLanguage() ) ) { return bundle; }

            // The empty locale asks only for the base bundle with no locale suffix.
            return ResourceBundle.getBundle(baseName, new Locale("", ""), new CustomClassLoader(domainname, application));
        }
        catch (MissingResourceException misEx)
        {
            // Returning null lets execute end with exit 2 instead of failing.
            Logger.error(this, "Can't find resource "+baseName+", Domain name: "+domainname, misEx);

            return null;
        }
    }
    
    /**
     * Custom class loader for finding resource bundles per site.
     */
    class CustomClassLoader extends ClassLoader
    {
        // site name without the "-Site" suffix
        private String sitename;
        private Application application;
        
        public CustomClassLoader( String sitename, Application anApplication)
        {
            this.sitename = sitename;
            // Cuts at the first "-Site", so "Shop-Site" becomes "Shop" and "A-Site-B-Site" becomes
            // "A".
            if (this.sitename.endsWith("-Site"))
            {
                this.sitename = this.sitename.substring(0, sitename.indexOf("-Site"));
            }
            application = anApplication;
            
        }
        
        /**
         * Following ClassLoader's parent-first delegation, this runs only after the parent loader
         * fails to find the name. The name is a bundle file name such as a base name plus locale
         * suffix and ".properties". The most specific existing file wins.
         */
        @Override
        protected URL findResource(String name)
        {
            String seoDirectory = "seo";
            String globalResourcePrefix = FileUtils.getClusterConfigDirectory()+File.separator + seoDirectory + File.separator;
            String siteResourcePrefix = FileUtils.getActiveUnitBaseDirectory(sitename)+File.separator + seoDirectory + File.separator;

            File f = null;
            
            // try application directory first
            if (application != null)
            {
                // Built only when an application is given; otherwise f stays null and the site
                // directory is tried next.
                String appResourcePrefix = FileUtils.getApplicationDirectory(application)+File.separator + seoDirectory + File.separator;
                f = new File( appResourcePrefix + name);
            }
            
            // check domain specific resource definition
            if (f == null || !f.exists())
            {
                f = new File( siteResourcePrefix + name);
            }
            
            // check global default
            if (f == null || !f.exists())
            {
                // After this step f is never null, so a URL for the global path is returned even
                // when that file does not exist.
                f = new File( globalResourcePrefix + name);
            }

            try
            {
                return (f != null ? f.toURI().toURL():null);
            }
            catch (MalformedURLException e)
            {
                Logger.error(this, "An error occurred while constructing URL for file '" + f.getPath() + "'", e);
                // ClassLoader's own findResource returns null, so this lookup finds nothing.
                return super.findResource(globalResourcePrefix + name);
            }
        }
    }
   
    /**
     * Map implementation to get access to a ResourceBundle
     * as well as a fallback map.
     */
    public static class ResourceBundleMap implements Map
    {
        /**
         * A read-only Map over a bundle plus an optional fallback map; chaining these maps yields
         * a layered lookup. get falls through to the fallback only when the bundle throws
         * MissingResourceException; keySet and size use the union of both key sets. Every mutating
         * method, and containsValue, values and entrySet, throws UnsupportedOperationException.
         */
        private ResourceBundle bundle;
        private Map fallback;
        
        public ResourceBundleMap(ResourceBundle bundle, Map fallback)
        {
            this.bundle = bundle;
            this.fallback = fallback;
        }
        
        public int size()
        {
            // Rebuilt on each call, so size costs one full key scan of the bundle and its
            // fallback.
            return keySet().size();
        }
        
        public boolean isEmpty()
        {
            return (size() == 0);
        }
        
        public boolean containsKey( Object key )
        {
            // A key whose value is null in the fallback reads as absent.
            return (null != get(key));
        }
        
        @SuppressWarnings("unchecked")
        public Set keySet()
        {
            // Duplicate keys collapse: a bundle with {a,b} over a fallback with {b,c} gives
            // {a,b,c}, size 3.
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
                // getObject also searches the bundle's parent chain, so the fallback is used only
                // when that whole chain lacks the key.
                return bundle.getObject((String)key);
            }
            catch (MissingResourceException ex)
            {
                if (fallback != null)
                {
                    return fallback.get(key);
                }
                return null;
            }
        }
        
        public Object remove( Object key )
        {
            // Writes are rejected; the map only reflects the loaded bundles.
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
            // Unsupported, like values and entrySet below, so callers can only read by key or list
            // keys.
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
