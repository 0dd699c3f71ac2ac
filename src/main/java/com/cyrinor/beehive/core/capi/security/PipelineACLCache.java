package com.cyrinor.beehive.core.capi.security;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.event.EventHandler;
import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.util.PropertyReader;
import com.cyrinor.beehive.pipeline.capi.PipelineEngine;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

/**
 * This class is a cache for pipeline access control lists.
 * Each pipeline may have different access control lists due being called in different
 * contexts.<br/>
 * The configuration of the access control for each cartridge is located
 * in the cartridge's pipeline directory in the file
 * 'pipelines-acl.properties'.<br/>
 * This cache allows to reference them.
 */
public class PipelineACLCache implements EventHandler
{
    /**
     * name of the pipelines access control list
     */
    public static final String PIPELINE_ACL_PROPERTIES_FILE_NAME = "pipelines-acl.properties";
    
    /**
     * reload() sends this exact string on the ACL channel. handleEvent treats any other payload on
     * that channel as an application UUID.
     */
    private static final String EVENT_RELOAD_ACL = "ReloadPipelineACLCache";

    private static final String CHANNEL_PIPELINE_ACL_CACHE = "PipelineACLCache";

    /**
     * Map that represents the pipeline ACL cache of all cartridges.
     * The Keys of this map are the cartridge names, the values are again
     * maps that represent the pipeline ACL cache on each cartridge.
     * The keys of the latter are of the form: pipelineIDTriger-startnodeID,
     * the values are instances of {@link PipelineACLEntry}
     */
    private final Hashtable<String, Hashtable<String, PipelineACLEntry>> cartridgeCache;

    /**
     * cache to fetch the pipeline acl entries of an certain application.
     */
    private final Hashtable<String, Hashtable<String, PipelineACLEntry>> applicationCache = new Hashtable<>();

    /**
     * reference to the pipeline engine
     */
    private final PipelineEngine pipelineEngine;

    /**
     * Reference to the application mgr to get applications by UUID
     */
    private final ApplicationMgr applicationMgr;

    /**
     * flag that indicates if the development mode is enabled. If so, modifications of the
     * 'pipelines-acl.properties' file will be detected.
     */
    private final boolean developmentMode;

     /**
     * reference of the event mgr.
     */
    private final EventMgr  eventMgr;

    /** SingletonHolder to create the singleton instance lazily on first access.
     */
    private static class SingletonHolder
    {
        /**
         * The holder class defers construction to the first getInstance() call. The NamingMgr
         * services used by the constructor must be available by then.
         */
        private static final PipelineACLCache INSTANCE = new PipelineACLCache();
    }

    /**
     * Returns the pipeline ACL cache instance.
     *
     * @return the pipeline access control list cache instance.
     */
    public static PipelineACLCache getInstance()
    {
        return PipelineACLCache.SingletonHolder.INSTANCE;
    }

    /**
     * Constructs a PipelineACLCache.
     */
    private PipelineACLCache()
    {
        cartridgeCache = new Hashtable<>();
        pipelineEngine = NamingMgr.getObjectGraph().getInstance(PipelineEngine.class);
        applicationMgr = NamingMgr.getManager(ApplicationMgr.class);

        // get development mode
        developmentMode = Boolean.valueOf(PropertyMgr.getInstance().getProperty("cyrinor.pipelines.CheckSource", "false"));
        // Boolean.valueOf yields true only for "true" in any letter case. Any other property value
        // leaves development mode off, so no file modification checks take place.
        Logger.debug(this, "PipelineMgrImpl: Pipeline ACL Source checking {}", developmentMode ? "enabled" : "disabled");
        this.eventMgr = NamingMgr.getManager(EventMgr.class);
        // Registration comes last so that every final field, eventMgr included, is set before an
        // event can reach handleEvent.
        eventMgr.registerEventHandler(this, CHANNEL_PIPELINE_ACL_CACHE);
    }

    /**
     * Get an entry in the pipeline ACL for specific application and trigger and start node.
     * The entry includes all allowed permissions for specific pipeline an start node.
     *
     * @param pApplication - application to fetch pipeline entry for.
     * @param pPipelineName - trigger pipeline name.
     * @param pStartNode - start node on trigger pipeline.
     *
     * @return the PipelineACLEntry or <code>null</code> if none exists.
     */
    public PipelineACLEntry getPipelineACLEntry(Application pApplication, String pPipelineName, String pStartNode)
    {
        if (pApplication == null ||
                pPipelineName == null || pPipelineName.length() == 0 ||
                pStartNode == null || pStartNode.length() == 0)
        {
            throw new IllegalArgumentException("Some arguments are null or empty.");
        }

        PipelineACLEntry entry = getPipelineACLEntryImpl(pApplication, pPipelineName, pStartNode);
        // In development mode, a miss or a changed file clears every cached application and
        // cartridge and then retries once. A pipeline with no entry therefore rereads all ACL
        // files on each call.
        if (developmentMode && ((entry == null) || entry.isFileModified()))
        {
            this.clear();
            entry = getPipelineACLEntryImpl(pApplication, pPipelineName, pStartNode);
        }
        return entry;
    }

    /**
     * Get the global entry in the pipeline ACL for specific application and pipeline.
     * The entry includes all allowed permissions for specific pipeline.
     *
     * @param pApplication - application to fetch pipeline entry for.
     * @param pPipelineName - trigger pipeline name.
     *
     * @return the PipelineACLEntry or <code>null</code> if none exists.
     */
    public PipelineACLEntry getPipelineACLEntry(Application pApplication, String pPipelineName)
    {
        if (pApplication == null ||
                pPipelineName == null || pPipelineName.length() == 0)
        {
            throw new IllegalArgumentException("Some arguments are null or empty.");
        }

        PipelineACLEntry entry = getPipelineACLEntryImpl(pApplication, pPipelineName, null);
        // Same reload-and-retry rule as the start-node lookup, applied to the pipeline-wide key.
        if (this.developmentMode && ((entry == null) || entry.isFileModified()))
        {
            this.clear();
            entry = getPipelineACLEntryImpl(pApplication, pPipelineName, null);
        }
        return entry;
    }

    /**
     * @deprecated use {@link #getPipelineACLEntry(Application, String, String)} instead
     */
    @Deprecated
    public PipelineACLEntry getPipelineACLEntry(Domain pDomain, String pPipelineName, String pStartNode)
    {
        // The domain variants delegate through the domain's default application, so the argument
        // checks of the application methods apply to it.
        return getPipelineACLEntry(pDomain.getDefaultApplication(), pPipelineName, pStartNode);
    }

    /**
     * @deprecated use {@link #getPipelineACLEntry(Application, String)} instead
     */
    @Deprecated
    public PipelineACLEntry getPipelineACLEntry(Domain pDomain, String pPipelineName)
    {
        return getPipelineACLEntry(pDomain.getDefaultApplication(), pPipelineName);
    }

    private PipelineACLEntry getPipelineACLEntryImpl(Application pApplication, String pPipelineName, String pStartNode)
    {
        Hashtable<String, PipelineACLEntry> pipelines = getApplicationPipelineACL(pApplication);
        if (pipelines == null)
        {
            Logger.debug(this, "No pipeline access control list found for application: {}", getApplicationName(pApplication));
            return null;
        }

        PipelineACLEntry entry = null;

        // A start-node entry takes precedence. For pipeline "ViewCart" and start node "Start", the
        // key "ViewCart-Start" is tried first and then the pipeline-wide key "ViewCart".
        if (pStartNode != null)
        {
            entry = pipelines.get(pPipelineName + "-" + pStartNode);
        }
        if (entry == null)
        {
            if (pStartNode != null)
            {
                Logger.debug(this, "No permission list found in pipeline ACL cache for pipeline '{}-{}'."
                                + " Trying to find global permission list of this pipeline.",
                                pPipelineName, pStartNode);
            }
            entry = (pipelines.get(pPipelineName));
            if (entry == null)
            {
                Logger.debug(this, "No default permission list found in pipeline ACL cache for pipeline '{}'.", pPipelineName);
            }
        }
        return entry;
    }

    /**
     * Returns the complete pipeline ACL for the given application.
     * @param pApplication - the application to get entries for
     * @return a Hashtable which key is the combination 'pipeline-startnode' as a String and
     * the value is a PipelineACLEntry. An empty Hashtable is returned
     * in case no application pipeline ACL exists for the given application.
     *
     * @throws IllegalArgumentException if application is null
     */
    public Hashtable<String, PipelineACLEntry> getPipelineACLEntries(Application pApplication)
    {
        if (pApplication == null)
        {
            throw new IllegalArgumentException("Application must not be null.");
        }

        Hashtable<String, PipelineACLEntry> pipelines = getApplicationPipelineACL(pApplication);
        if (pipelines == null)
        {
            return new Hashtable<>();
        }
        // The caller receives a new Hashtable, so adding or removing keys does not affect the
        // cache. The PipelineACLEntry values are still the cached instances.
        return new Hashtable<>(pipelines);
    }

    /**
     * Returns a copy of the pipeline ACL for the given cartridge.
     * The keys of the returned Hashtable are the combination pipeline-startnode
     * as Strings and the values are PipelineACLEntry instances.
     *
     * @param pCartridge the name of the cartridge to get the ACL for.
     * @return a Hashtable containing all ACL entries for the given cartridge.
     * An empty Hashtable will be returned, if no ACL exists for the cartridge.
     *
     * @throws IllegalArgumentException if cartridge name is null or empty.
     */
    public Hashtable<String, PipelineACLEntry> getPipelineACLEntries(String pCartridge)
    {
        if(pCartridge == null || pCartridge.length() == 0)
        {
            throw new IllegalArgumentException("Cartridge must not be null or empty.");
        }

        Hashtable<String, PipelineACLEntry> pipelines = getCartridgePipelineACL(pCartridge);
        if (pipelines == null)
        {
            return new Hashtable<>();
        }
        return new Hashtable<>(pipelines);
    }

    /**
     * @deprecated use {@link #getPipelineACLEntries(Application)} instead
     */
    @Deprecated
    public Hashtable<String, PipelineACLEntry> getPipelineACLEntries(Domain pDomain)
    {
        return getPipelineACLEntries(pDomain.getDefaultApplication());
    }

    /**
     * Initializes the pipeline acl cache
     */
    public synchronized void init()
    {
        // Loads eagerly and caches every application's merged ACL, together with the ACLs of the
        // cartridges each application uses.
        Collection<Application> applications = applicationMgr.getAllApplications();

        for(Application application : applications)
        {
            getApplicationPipelineACL(application);
        }
    }

    /**
     * Clear the complete pipeline acl cache.
     */
    public synchronized void clear()
    {
        // The two locks are taken one after the other and never nested. getApplicationPipelineACL
        // nests cartridgeCache inside applicationCache, so code taking them in the opposite nested
        // order could deadlock.
        synchronized(applicationCache)
        {
            applicationCache.clear();
        }
        synchronized(cartridgeCache)
        {
            cartridgeCache.clear();
        }
    }

    /**
     * Clear the pipeline acl cache for a given application.
     */
    public synchronized void clear(Application pApplication)
    {
        Hashtable<?, ?> applicationACL;
        // Removes only the application's merged map. Cartridge maps stay cached, so a changed
        // cartridge file is not reread by this call. pApplication must not be null.
        applicationACL = applicationCache.get(pApplication.getUUID());
        if (applicationACL != null)
        {
            synchronized(applicationCache)
            {
                applicationCache.remove(pApplication.getUUID());
            }
        }
    }

    /**
     * @deprecated use {@link #clear(Application )} instead
     */
    @Deprecated
    public synchronized void clear(Domain pDomain)
    {
        this.clear(pDomain.getDefaultApplication());
    }

    /**
     * Reloads the complete pipeline acl cache.
     */
    public synchronized void reload()
    {
        Logger.debug(this, "distribute reload all pipeline ACL event: {}", EVENT_RELOAD_ACL);

        try
        {
            // Nothing is cleared here. Clearing happens when handleEvent receives this event,
            // asynchronously. A failure to distribute is only logged and not rethrown.
            this.eventMgr.distributeAsyncEvent(EVENT_RELOAD_ACL, CHANNEL_PIPELINE_ACL_CACHE);
        }
        catch (IOException e)
        {
            Logger.error(this, "error distributing reload all pipeline ACL event ", e);
        }
    }

    /**
     * Reloads the pipeline acl cache for a specific application.
     */
    public synchronized void reload(Application pApplication) throws IOException
    {
        if (pApplication == null)
        {
            throw new IllegalArgumentException("Application must not be null.");
        }

        Logger.debug(this, "call event: {} for application {}", EVENT_RELOAD_ACL, getApplicationName(pApplication));

        // The application's UUID itself is the event payload. handleEvent recognises it because it
        // differs from EVENT_RELOAD_ACL.
        this.eventMgr.distributeAsyncEvent(pApplication.getUUID(), CHANNEL_PIPELINE_ACL_CACHE);
    }

    /**
     * @deprecated use {@link #reload(Application)} instead
     */
    @Deprecated
    public synchronized void reload(Domain pDomain) throws IOException
    {
        this.reload(pDomain.getDefaultApplication());
    }

    private void reloadInternal()
    {
        Logger.debug(this, "reload pipeline ACL cache internal start");
        // A full reload clears everything and then reloads all applications eagerly through
        // init().
        clear();
        init();
    }

    private void reloadInternal(String applicationUUID)
    {
        Application application = applicationMgr.getApplicationByUUID(applicationUUID);

        Logger.debug(this, "reload pipeline ACL cache internal start for application: {}",
                getApplicationName(application));

        // An application-scoped reload only drops the cached map. The next lookup for that
        // application rebuilds it lazily.
        clear(application);
    }

    /**
     * Returns the pipeline access control list for the application.
     * If the list was not loaded previously, the list is loaded from
     * the correct location.
     *
     * @param pApplication - the application to get the pipeline ACL for.
     * @return a Hashtable of the pipeline access control list of the application.
     */
    private Hashtable<String, PipelineACLEntry> getApplicationPipelineACL(Application pApplication)
    {
        Hashtable<String, PipelineACLEntry> applicationACL;
        String applicationUUID = pApplication.getUUID();
        // Building the map while holding the lock means concurrent callers never load the same
        // application twice. The cost is that file reading happens under the lock.
        synchronized(applicationCache)
        {
            // If not loaded, load it now
            applicationACL = applicationCache.get(applicationUUID);
            if ( applicationACL == null )
            {
                applicationACL = new Hashtable<>();

                // site specific entries are loaded first and take precedence over cartridge entries
                String dir = FileUtils.getSitePipelineDirectory(pApplication.getSite().getDomainName());
                // The site directory is loaded into the empty map first, so its keys are already
                // present when cartridge entries are merged in.
                loadPipelineACL(dir, applicationACL);

                // load the acl of all cartridges
                List<String> cartridges = ((ApplicationType) pApplication.getApp()).getCartridgeNamesList();
                for(String cartridge : cartridges)
                {
                    Hashtable<?, PipelineACLEntry> cartridgeACLs = getCartridgePipelineACL(cartridge);

                    for(Enumeration<?> pEnum = cartridgeACLs.keys(); pEnum.hasMoreElements();)
                    {
                        String pipeline = (String) pEnum.nextElement();
                        // An existing key is never overwritten. A site entry replaces the
                        // cartridge entry for the same key as a whole, with no per-context
                        // merging. Among cartridges, the one listed earlier by
                        // getCartridgeNamesList wins.
                        if (!applicationACL.containsKey(pipeline))
                        {
                            applicationACL.put(pipeline, cartridgeACLs.get(pipeline));
                        }
                    }
                }
                // The map is cached only after it is fully built, so other threads never see a
                // partially merged ACL.
                applicationCache.put(applicationUUID, applicationACL);
            }
        }
        return applicationACL;
    }

    /**
     * Returns the pipeline access control list for the given cartridge.
     * If the list was not loaded previously, the list is loaded from
     * the correct location.
     *
     * @param pCartridgeName - the cartridge name to get the ACL for.
     * @return a Hashtable of the pipeline access control list of the cartridge,
     * <code>null</code> if the cartridge name is null or empty.
     */
    private Hashtable<String, PipelineACLEntry> getCartridgePipelineACL(String pCartridgeName)
    {
        if (pCartridgeName == null || pCartridgeName.length() == 0)
        {
            return null;
        }

        Hashtable<String, PipelineACLEntry> acls;
        synchronized(cartridgeCache)
        {
            // If not loaded, load it now
            acls = cartridgeCache.get(pCartridgeName);
            if ( acls == null )
            {
                acls = new Hashtable<>();

                // Each cartridge's ACL is read once and shared by every application that lists
                // that cartridge.
                String dir = pipelineEngine.getPipelineSetDirectory(pCartridgeName);
                loadPipelineACL(dir, acls);
                cartridgeCache.put(pCartridgeName, acls);
            }
        }

        return acls;
    }

    private void loadPipelineACL(String pDir, Hashtable<String, PipelineACLEntry> pCache)
    {
        // The file is looked up directly in the given directory, with no search of subdirectories.
        File aclFile = new File(pDir + File.separator + PIPELINE_ACL_PROPERTIES_FILE_NAME);
        Properties acls;
        // A missing or unreadable file is not an error. It is logged at debug level and adds no
        // entries.
        if (aclFile.exists() && aclFile.isFile() && aclFile.canRead())
        {
            acls = PropertyReader.readProperties(aclFile);
            if (acls == null)
            {
                Logger.error(this, "Can't read pipeline ACL file {}", aclFile.getAbsolutePath());
            }
            else
            {
                Logger.debug(this, "Load acl from file {}", aclFile.getAbsolutePath());
                for (Enumeration<?> pipelineList = acls.propertyNames() ; pipelineList.hasMoreElements() ;)
                {
                    String pipeline = (String)pipelineList.nextElement();
                    String permissionList = acls.getProperty(pipeline).trim();
                    PipelineACLEntry entry = new PipelineACLEntry(pipeline);
                    entry.init(permissionList, aclFile);
                    // Entries with no valid context are dropped, so a lookup falls back to the
                    // pipeline-wide key or returns null.
                    if (entry.hasContexts())
                    {
                        // The file and its timestamp are attached only in development mode.
                        // Otherwise isFileModified() always returns false.
                        if (this.developmentMode)
                        {
                            entry.setFile(aclFile);
                        }
                        pCache.put(pipeline, entry);
                    }
                }
            }
        }
        else
        {
            Logger.debug(this, "Pipeline ACL file {} not available.", aclFile.getAbsolutePath());
        }
    }

    /**
     * Processes event 'EVENT_RELOAD_ACL', which reloads the complete cache immediately.
     * Any other event is treated as an application UUID whose cache entry is cleared.
     */
    public void handleEvent(Serializable pEvent, String pChannel) throws IOException
    {
        // The payload is compared as a string. Anything that is not the reload-all marker is
        // treated as an application UUID.
        if(pEvent.equals(EVENT_RELOAD_ACL))
        {
            reloadInternal();
        }
        else
        {
            String applicationUUID = pEvent.toString();
            Application application = applicationMgr.getApplicationByUUID(applicationUUID);
            // An unknown UUID is logged and ignored, so reloadInternal never receives an
            // application it cannot resolve.
            if(application != null)
            {
                Logger.debug(this, "handle reload ACL cache of application {}", getApplicationName(application));
                reloadInternal(pEvent.toString());
            }
            else
            {
                Logger.debug(this, "handle reload ACL cache: invalid application with UUID '{}'", applicationUUID);
            }
        }
    }

    private String getApplicationName(Application pApplication)
    {
        // Produces "id@domainName", for log messages only.
        return pApplication.getId() + "@" + pApplication.getSite().getDomainName();
    }
}
