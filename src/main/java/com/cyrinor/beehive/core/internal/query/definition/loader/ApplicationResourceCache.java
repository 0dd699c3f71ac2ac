/*
 * Caches objects loaded from resource files, with one cache per site or cartridge resource
 * directory. A lookup for an application searches its site directory first, then each cartridge
 * directory of its application type in list order, and returns the first object found. Files are
 * loaded through the ResourceFileHandler on first use and kept in ApplicationResourceEntry
 * objects. The site and application-type maps keep the directory lists between lookups. Pipeline
 * reload events clear all caches or the cache of one directory, and in preloading mode refill them
 * at once. Development mode rebuilds the directory lists on every lookup and rechecks cached files
 * for changes or removal.
 */
package com.cyrinor.beehive.core.internal.query.definition.loader;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.event.EventHandler;
import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineEvent;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifier;
import com.cyrinor.beehive.foundation.util.ConHashMap;
import com.cyrinor.platform.cartridge.capi.Cartridge;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.inject.Inject;
import javax.inject.Named;

public class ApplicationResourceCache implements EventHandler
{
    @Deprecated
    public static final Application DUMMY_APPLICATION = new DummyApplication();

    /**
     * Maps each base directory to its own map from ApplicationResourceID to
     * ApplicationResourceEntry. getResourceCache creates these inner maps on demand.
     */
    private Map<ApplicationResourceID, ConHashMap> resourceSets = new ConHashMap();

    /**
     * Holds the site resource directory per domain between lookups. In development mode it is
     * rewritten on each lookup.
     */
    private Map<Domain, ApplicationResourceID>  siteResDirs = new ConHashMap();

    /**
     * Holds the cartridge resource directories per application type, in the order of the type's
     * cartridge names.
     */
    private Map<ApplicationType, List<ApplicationResourceID>>  applicationTypeResDirs = new ConHashMap();

    /**
     * When true, directory lists are rebuilt on every lookup, missing files are not remembered,
     * and cached objects are revalidated against their files.
     */
    @Inject
    @Named("development")
    private boolean developmentMode;

    /**
     * When true, a reload event refills the cleared caches at once instead of waiting for lookups.
     */
    @Inject
    @Named("preload")
    private boolean preloadingMode;

    @Inject
    private ResourceFileHandler fileHandler;

    @Inject
    private CartridgeEngine cartridgeEngine;

    /**
     * Constructor.
     *
     * @param fileHandler the file handler
     * @param developmentMode the development mode
     * @param preloadingMode the preloading mode
     */
    @Deprecated
    public ApplicationResourceCache( ResourceFileHandler fileHandler, boolean developmentMode, boolean preloadingMode)
    {
        //use the information from the constructor
        this.fileHandler = fileHandler;
        this.developmentMode = developmentMode;
        this.preloadingMode = preloadingMode;

        // This constructor finds the cartridge engine itself and registers the cache for the
        // pipeline channel. The injected constructor does neither.
        cartridgeEngine = NamingMgr.getObjectGraph().getInstance(CartridgeEngine.class);

        EventMgr eventMgr = NamingMgr.getManager(EventMgr.class);
        eventMgr.registerEventHandler(this, "pipeline");
    }

    /**
     * Constructor to be used with injection.
     */
    @Inject
    protected ApplicationResourceCache() { }

    /**
     * Events that are not a PipelineEvent are ignored. Every PipelineEvent refreshes FileUtils,
     * but only the reloadPipelineSets type clears caches.
     */
    @Override
    public void handleEvent(Serializable event, String channel) throws IOException
    {
        if (event instanceof PipelineEvent)
        {
            PipelineEvent ev = (PipelineEvent) event;

            //refresh the file utilities to adopt to changes
            FileUtils.refresh();

            if ("reloadPipelineSets".equals(ev.getType()))
            {
                Vector identifiers = ev.getIdentifiers();
                // A null or empty identifier list means a full reset. Otherwise each listed set is
                // reloaded on its own.
                if ((identifiers != null) && (identifiers.size() != 0))
                {
                    DPipelineSetIdentifier id = null;

                    // --- the event may carry multiple pipeline set identifiers
                    for (int i = 0; i < identifiers.size(); i++)
                    {
                        id = (DPipelineSetIdentifier) identifiers.elementAt(i);
                        // Each element is cast to DPipelineSetIdentifier, so any other element
                        // type raises ClassCastException.
                        reloadResourceObjects(id);
                    }
                }
                else
                {
                    reloadResourceObjects(null);
                }
            }
        }
    }

    /**
     * Looks up a resource object in the site and cartridge resource directories of the application.
     *
     * @param application the application
     * @param resourceName the resource name
     * @return the loaded resource object
     * @throws ResourceNotFoundException if the resource is found in no resource directory
     */
    public Object getResourceObject(Application application, String resourceName) throws ResourceNotFoundException
    {
        // The search order is the site directory, then the cartridge directories in list order.
        // The first directory that yields an object wins.
        Iterator<ApplicationResourceID> resDirs = getBaseDirectories(application);
        // Used only for the not-found message. It starts with the site name and gains a suffix for
        // each searched resource ID that reports a cartridge. For example, site S with cartridges
        // a and b gives S:a:b.
        String lookupPath = application.getSite().getDomainName();

        while (resDirs.hasNext())
        {
            ApplicationResourceID resDir = resDirs.next();
            ConHashMap resourceCache = getResourceCache(resDir);

            // The handler derives the concrete file name from the directory and the resource name,
            // giving the file to check in this directory.
            ApplicationResourceID resourceFile = new ApplicationResourceID(resDir,
                            fileHandler.getResourceFilename(resDir.getFile(), resourceName), resourceName);
            Object loadedObject = getResourceObject(resourceCache, resourceFile);
            if (loadedObject != null)
            {
                return loadedObject;
            }

            if( resourceFile.getCartridge() != null )
            {
                lookupPath += ":" + resourceFile.getCartridge();
            }
        }

        // Reached only when no directory produced an object.
        throw new ResourceNotFoundException("Can not find " + resourceName + " in lookup path: " + lookupPath);
    }

    /**
     * Returns the cached or newly loaded object for one file, or null if the file is absent.
     * Outside development mode a missing file is stored as an entry marked not existing, so later
     * lookups skip the file system. In development mode missing files are never stored, and cached
     * objects are reloaded when the file's modification time changes.
     */
    private Object getResourceObject(ConHashMap resourceCache, ApplicationResourceID resourceID)
    {
        ApplicationResourceEntry entry = (ApplicationResourceEntry)resourceCache.get(resourceID);
        if ( entry == null )
        {
            if(!resourceID.getFile().exists())
            {
                // The missing file is remembered only outside development mode. In development
                // mode the file is checked again on the next lookup, so a file added later is
                // picked up.
                if( !developmentMode )
                {
                    entry = new ApplicationResourceEntry(resourceID);
                    entry.setExists(false);

                    resourceCache.put(resourceID, entry);
                }

                return null;
            }

            // Create a entry and register it to the cache
            entry = new ApplicationResourceEntry(resourceID);
            // The entry is registered before the object loads. A later lookup that finds the entry
            // with no object yet goes through the null-object branch below.
            resourceCache.put(resourceID, entry);
            return entry.loadObject(this.fileHandler);
        }

        Object loadedObject = entry.getObject();
        // No object yet: either an entry marked not existing or an entry whose load has not
        // produced an object.
        if (loadedObject == null)
        {
            // Outside development mode, an entry marked not existing answers null without touching
            // the file system.
            if( !developmentMode && !entry.exists() )
            {
                return null;
            }

            if(!resourceID.getFile().exists())
            {
                // The file has vanished, so the entry is dropped and the next lookup starts from
                // scratch.
                resourceCache.remove(resourceID);

                return null;
            }

            return entry.loadObject(this.fileHandler);
        }

        if( developmentMode )
        {
            // Make sure the file still exist !
            if(resourceID.getFile().exists())
            {
                // validateAndLoad clears and reloads the object when the file's lastModified
                // differs from the value recorded at load time.
                return entry.validateAndLoad(this.fileHandler);
            }

            resourceCache.remove(resourceID);
            return null;
        }

        // Outside development mode a cached object is returned without any file check.
        return loadedObject;
    }

    /**
     * A null set resets every cache and both directory maps. Otherwise only the cache of the
     * identified site or cartridge directory is cleared, and the directory maps are kept.
     */
    private void reloadResourceObjects(DPipelineSetIdentifier set)
    {
        if(set == null)
        {
            this.resourceSets.clear();
            this.siteResDirs.clear();
            this.applicationTypeResDirs.clear();

            if( this.preloadingMode )
            {
                this.preload();
            }
        }
        else
        {
            ApplicationResourceID base;

            // type 1 identifies a cartridge, type 0 a site
            if(set.getType() == 1)
            {
                String cartridgeName = set.getId();
                base = getBaseDirectory(cartridgeEngine.getCartridge(cartridgeName));
            }
            else if(set.getType() == 0)
            {
                String siteName = set.getId();
                base = getBaseDirectory(NamingMgr.getManager(DomainMgr.class).getSiteByName(siteName));
            }
            else
            {
                // Any other type is rejected with an unchecked exception that carries no message.
                throw new RuntimeException();
            }

            // The key is a newly built ID, so this finds the stored cache only if
            // ApplicationResourceID equality compares by value.
            ConHashMap resourceCache = this.resourceSets.get(base);
            if(resourceCache != null)
            {
                // The map is cleared in place and stays registered under its key, so later lookups
                // refill the same map.
                resourceCache.clear();
            }

            if( this.preloadingMode )
            {
                this.preload(base);
            }
        }
    }

    /**
     * Preload resources.
     */
    public void preload()
    {
        // preloading all resource sets
        Iterator<ApplicationResourceID> bases = this.getBaseDirectories();
        // Site directories come first, then the directories of all cartridges including their
        // dependencies.
        while(bases.hasNext())
        {
            ApplicationResourceID base = bases.next();
            preload(base);
        }
    }

    /**
     * Preload a resource set.
     *
     * @param base the base
     */
    private void preload(ApplicationResourceID base)
    {
        Logger.debug(this, "Preloading from {}", base.getFile());
        preload(getResourceCache(base), base);
    }

    /**
     * Preload a resource given by the resource identifier.
     *
     * @param resourceCache the resource cache
     * @param base the base
     */
    private void preload(ConHashMap resourceCache, ApplicationResourceID base)
    {
        // Loads the resource files directly in this directory, then recurses into each
        // subdirectory. Everything goes into the cache of the top-level base directory.
        preloadFile(resourceCache, base);

        File [] subdirs = base.getFile().listFiles(
                        new FileFilter()
                        {
                            @Override
                            public boolean accept(File pathname)
                            {
                                return pathname.isDirectory();
                            }
                        });
        // File.listFiles returns null when the path is not a directory or cannot be read, and then
        // there is nothing to recurse into.
        if( subdirs == null )
        {
            return;
        }

        for( int i = 0; i < subdirs.length; ++i )
        {
            // The subdirectory's ID is chained to its parent and named after the subdirectory.
            preload(resourceCache, new ApplicationResourceID(base, subdirs[i], subdirs[i].getName()));
        }
    }

    /**
     * Preload all files in a directory given by the resource identifier.
     *
     * @param resourceCache the resource cache
     * @param base the base
     */
    private void preloadFile(ConHashMap resourceCache, ApplicationResourceID base)
    {
        File [] files = base.getFile().listFiles(
                        new FilenameFilter()
                        {
                            @Override
                            public boolean accept(File dir, String name)
                            {
                                // The handler decides which file names count as resource files.
                                return fileHandler.isResourceFilename(name);
                            }
                        });
        if( files == null )
        {
            return;
        }

        for( int i = 0; i < files.length; ++i )
        {
            // Each file is loaded on its own. A failure is logged and the remaining files are
            // still preloaded.
            try
            {
                getResourceObject(
                                resourceCache,
                                new ApplicationResourceID(
                                                base,
                                                files[i],
                                                fileHandler.getResourceName(files[i])));
            }
            catch(Exception ex)
            {
                Logger.error(this, "[core] Error", ex);
            }
        }
    }

    /**
     * Builds a new search list on every call, so callers can iterate it without affecting the
     * cached lists.
     */
    private Iterator<ApplicationResourceID> getBaseDirectories(Application application)
    {
        List<ApplicationResourceID> resources = new ArrayList<>();
        Domain site = application.getSite();

        // For the DUMMY_APPLICATION sentinel the site directory is left out and only cartridge
        // directories are searched.
        if(application != DUMMY_APPLICATION)
        {
            ApplicationResourceID siteResource = siteResDirs.get(site);
            // Rebuilt the first time a site is seen and on every call in development mode.
            if( siteResource == null || this.developmentMode )
            {
                siteResource = getBaseDirectory(site);
                siteResDirs.put(site, siteResource);
            }

            resources.add(siteResource);
        }

        ApplicationType applicationType = application.getApplicationType();
        List<ApplicationResourceID> cartridgeResources = applicationTypeResDirs.get(applicationType);

        // Rebuilt the first time an application type is seen and on every call in development
        // mode. The new list replaces the old one.
        if(cartridgeResources == null || this.developmentMode)
        {
            cartridgeResources = new ArrayList<>();

            List<String> cartridgeNames = applicationType.getCartridgeNamesList();
            for(String cartridgeName : cartridgeNames)
            {
                cartridgeResources.add(getBaseDirectory(cartridgeEngine.getCartridge(cartridgeName)));
            }

            applicationTypeResDirs.put(applicationType, cartridgeResources);
        }

        resources.addAll(cartridgeResources);
        return resources.iterator();
    }

    /**
     * Returns the resource directories of all sites and cartridges.
     *
     * @return the base directories
     */
    private Iterator<ApplicationResourceID> getBaseDirectories()
    {
        // Lists the resource directories of every site and every cartridge, for preloading.
        Collection<ApplicationResourceID> bases = new ArrayList<>();

        //add all sites to the collection
        Iterator<Domain> sites = NamingMgr.getManager(DomainMgr.class).createSitesIterator();
        while (sites.hasNext())
        {
            final Domain site = sites.next();
            bases.add(getBaseDirectory(site));
        }

        //add all cartridges and their dependencies
        for (Cartridge cartridge : cartridgeEngine.getCartridgesWithDependencies())
        {
            bases.add(getBaseDirectory(cartridge));
        }

        return bases.iterator();
    }

    private ApplicationResourceID getBaseDirectory(Domain site)
    {
        // The site directory is the active site base directory joined with the handler's resource
        // base name.
        return new ApplicationResourceID(
                        new File(
                                        FileUtils.getActiveSiteBaseDirectory(site.getDomainName()),
                                        fileHandler.getResourceBasename()),
                        site);
    }

    private ApplicationResourceID getBaseDirectory(Cartridge cartridge)
    {
        // The cartridge directory is the cartridge's artifact directory joined with the same
        // resource base name.
        return new ApplicationResourceID(
                        new File(
                                        cartridge.getLayout().getArtifactDirectory().toFile(),
                                        fileHandler.getResourceBasename()),
                        cartridge);
    }

    /**
     * Synchronized so that two callers of this method cannot each create a separate cache for the
     * same directory.
     */
    private synchronized ConHashMap getResourceCache(ApplicationResourceID directory)
    {
        ConHashMap resourceCache = resourceSets.get(directory);
        if (resourceCache == null)
        {
            resourceCache = new ConHashMap();
            resourceSets.put(directory, resourceCache);
        }
        return resourceCache;
    }
}
