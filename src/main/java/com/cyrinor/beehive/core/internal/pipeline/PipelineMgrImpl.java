package com.cyrinor.beehive.core.internal.pipeline;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.LifecycleListenerException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletFinder;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.core.rapi.common.DDescriptionContainer;
import com.cyrinor.beehive.core.rapi.pipeline.DInteractionContinueNode;
import com.cyrinor.beehive.core.rapi.pipeline.DNode;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelet;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeletNode;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeletSetIdentifier;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeletSetInfo;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeline;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineDesc;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineIdentifier;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineInfo;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifier;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetInfo;
import com.cyrinor.beehive.core.rapi.pipeline.DStartNode;
import com.cyrinor.beehive.core.rapi.pipeline.DStartParameter;
import com.cyrinor.beehive.core.rapi.pipeline.DTransition;
import com.cyrinor.beehive.core.rapi.pipeline.PipelineModificationException;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;
import com.cyrinor.beehive.foundation.util.ResettableIteratorImpl;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;
import com.cyrinor.beehive.pipeline.capi.PipelineEngine;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

/**
 * The Pipeline Manager will act as a pipeline provider and hold
 * references to the executable pipeline objects.
 *
 */
public class PipelineMgrImpl implements PipelineMgr
{
    /**
     * Structure files are "<name>.xml". Locale description files are "<name>-<locale>.xml" in the
     * same directory.
     */
    private static final String XML_EXTENSION = ".xml";

    /**
    * Reference to the CartridgeMgr.
    */
    @Inject
    private CartridgeMgr cartridgeMgr;

    /**
     * Reference to the CartridgeEngine
     */
    @Inject
    private CartridgeEngine cartridgeEngine;

    /**
    * Reference to the DomainMgr.
    */
    @Inject
    private DomainMgr domainMgr;

    /**
     * <b>Internal API</b>
     */
    @Inject
    private PipelineFactory pipelineFactory;

    /**
     * <b>Internal API</b>
     */
    @Inject
    private PipelineSet.Factory pipelineSetFactory;

    /**
    * Actually registered pipeline sets
    */
    private final Map<DPipelineSetIdentifier, PipelineSet> pipelineSets;

    /**
    * Pipeline source checking is disabled.
    */
    private boolean developmentMode = false;

    /**
     * Localized pipeline descriptors are loaded.
     */
     private boolean loadLocalizedPipelineDescriptors = true;

    /**
    * Actually registered pipelet sets
    */
    private final Map<DPipeletSetIdentifier, PipeletSet> pipeletSets;

    /**
    * Keeps track where a pipeline is located
    */
    private final Table<String, String, DPipelineSetIdentifier> pipelineLookupMap;

    /**
    * Keeps track which interaction processor should be used for specific request type
    */
    private Properties interactionProcessors;

    /**
    * Reference to the pipeline engine.
    */
    @Inject
    private PipelineEngine pipelineEngine;

    /**
     * Keeps track of the parent pipelines.
     */
    private final Table<PipelineID, Application, Pipeline> parentPipelines;

    @Inject
    private PipelineMgrImpl()
    {
       // Read once at construction. Boolean.valueOf accepts only "true" in any case, so every
       // other value leaves the flag false.
       developmentMode = Boolean.valueOf(ServerEnvironment.getInstance()
             .getProperty("cyrinor.pipelines.CheckSource", "false")).booleanValue();
       Logger.debug(this,
             "PipelineMgrImpl: Pipeline Source checking " + (developmentMode ? "enabled" : "disabled"));

       // The default is true. Only the value "true" in any case keeps it on, so every other value
       // turns it off.
       loadLocalizedPipelineDescriptors = Boolean.valueOf(ServerEnvironment.getInstance()
             .getProperty("cyrinor.pipelines.LoadLocalizedPipelineDescriptors", "true")).booleanValue();
       Logger.debug(this,
            "PipelineMgrImpl: Localized Pipeline- and Pipelet-Descriptors are "+ (loadLocalizedPipelineDescriptors?"loaded":"not loaded"));

       // The registries are concurrent maps. The two tables are plain Guava tables, and code here
       // writes to them only under this object's lock or during shutdown.
       pipelineSets      = new ConcurrentHashMap<DPipelineSetIdentifier, PipelineSet>();
       pipeletSets       = new ConcurrentHashMap<DPipeletSetIdentifier, PipeletSet>();
       pipelineLookupMap = HashBasedTable.<String, String, DPipelineSetIdentifier>create();
       parentPipelines = HashBasedTable.<PipelineID, Application, Pipeline>create();
    }

    /**
     * Gets an instance of this class.
     * @return a singleton instance of {@code PipelineMgr}.
     * @deprecated This method is obsolete. Instead use the {@link com.cyrinor.beehive.core.capi.naming.ObjectGraph}
     * to retrieve the corresponding instance.
     */
    @Deprecated
    public static PipelineMgr getInstance()
    {
        return NamingMgr.getObjectGraph().getInstance(PipelineMgr.class);
    }

    /**
     * Called during application start.
     * Here we preset the array of interaction processors
     */
    public void onReadyHook() throws LifecycleListenerException
    {
        try
        {
            // Steps run in this order. The first exception stops the rest and is rethrown carrying
            // only its toString() text.
            registerInteractionProcessors();
            preloadPipelets();
            preloadPipelines();
        }
        catch (Exception ex)
        {
            throw new LifecycleListenerException(ex.toString());
        }
    }

    /**
     * Called during application shutdown.
     */
    public void onShutdownHook()
    {
        // All registries and the pipelet class loaders are dropped. Later lookups rebuild sets
        // lazily.
        pipelineSets.clear();
        pipeletSets.clear();
        pipelineLookupMap.clear();
        parentPipelines.clear();
        PipeletClassLoaderMgr.getInstance().clear();
    }

    /**
     * Checks if the given pipelet class is registered.
     *
     * @param aPipeletClass  fully qualified name of the pipelet class.
     * @return <tt>true</tt> if the given pipelet class is registered; <tt>false</tt> otherwise.
     * @api
     */
    public boolean isPipeletRegistered(String aPipeletClass)
    {
        for (PipeletSet pipeletSet : pipeletSets.values())
        {
            if (pipeletSet.containsPipeletClass(aPipeletClass))
            {
                return true;
            }
        }
        return false;
    }

    /**
    * In this implementation registered pipelets are only helder in a local reference list.
    *
    * @param pipeletSetIdentifier  the ID the pipeletSet to register
    */
    public void registerPipelets(DPipeletSetIdentifier pipeletSetIdentifier, PipeletFinder finder)
    {
        Logger.debug(this,"Registering pipelets for set '{}' at the pipeline manager.",
        		pipeletSetIdentifier.getId());

        // The first registration of a set id wins. A later call with the same id keeps the
        // existing set and its finder.
        PipeletSet pipeletSet = pipeletSets.get(pipeletSetIdentifier);
        if (pipeletSet == null)
        {
            pipeletSet = new PipeletSet(pipeletSetIdentifier, finder);
            pipeletSets.put(pipeletSetIdentifier, pipeletSet);
        }
    }

    /**
     * Return an array of PipeletSetInfos of all registered PipeletSets.
     * The array is sorted by PipeletSet names.
     *
     * @param domainName  the name of the domain for which the PipeletSetInfos are requested
     * @return array with PipeletSetInfos sorted by name
     */
     public DPipeletSetInfo[] getPipeletSetInfos(String domainName)
     {
        // Keyed by set id, so the result is sorted by name and a later set with the same id
        // replaces an earlier one.
        TreeMap<String,DPipeletSetInfo> infos = new TreeMap<String, DPipeletSetInfo>();
        for(PipeletSet set : pipeletSets.values())
        {
            DPipeletSetIdentifier id = set.getPipeletSetIdentifier();
            DPipeletSetInfo info = new DPipeletSetInfo();
            info.setName(id.getId());
            info.setPipeletSetIdentifier(id);
            infos.put(id.getId(), info);
        }

        DPipeletSetInfo[] infoArray = new DPipeletSetInfo[infos.size()];
        infoArray = infos.values().toArray(infoArray);
        return infoArray;
    }

    /**
     * Creates and returns an iterator with all registered pipelets for the specified
     * <code>DPipeletSetIdentifier</code> object.
     *
     * @return  the pipelet name iterator,
     *          <code>null</code> if no registered pipelets for the given pipelet set id
     *          were found.
     * @api
     */
    public Iterator<String> createPipeletNameIterator(DPipeletSetIdentifier pipeletSetIdentifier)
    {
        Iterator<String> result = null;
        // Returns null for an unregistered set. Otherwise the set is loaded completely and
        // reloaded before its names are read.
        PipeletSet p  = getCompletePipeletSet(pipeletSetIdentifier);
        if(p != null)
        {
        	p.reload();
            result = p.createPipeletNameIterator();
        }
        return result;
    }

    /**
    * Gets the descriptor for a pipelet
    *
    * In all cases the pipelet is loaded that matches the name.
    * This can lead to
    *    - Problems displaying the correct descriptor
    *    - No or not complete description pages displayed for the user
    * if there are potential misconfigurations (e.g. there are 2 Pipelet with the same name,
    * one of them is localised to english the other one is not.
    *
    * Therefore pipeletSetIdentifier should be used.
    *
    * @param pipeletSetIdentifier     ID of the pipeletSet where the pipelet is located.
    * @param aName                    the name of the pipelet to return
    * @return the requested pipelet,
    *         <code>null</code> if no pipelet with such name exists in the specified
    *         pipelet set.
     * @api
    */
    public DPipelet getPipeletDescriptor(DPipeletSetIdentifier pipeletSetIdentifier, String aName)
    {
        // atReload is false, so a miss can trigger a full load of the set.
        PipeletSetEntry setEntry = getPipeletSetEntry(pipeletSetIdentifier, aName, false);
        if (setEntry != null)
            return setEntry.getDPipelet();

        Logger.debug(this,"Pipelet descriptor not found for name: {}",aName);

        return null;
    }

    /**
    * Reloads all loaded pipeletSets.
    */
    public void reloadPipeletDescriptors()
    {
        reloadPipeletSets();
        for (DPipeletSetIdentifier id : pipeletSets.keySet())
        {
            PipeletSet pipeletSet = pipeletSets.get(id);
            pipeletSet.reload();
        }
    }

    /**
     * Get the PipeletSetEntry for a name.
     * Therefore first the pipeletSetId is looked up.
     * If that pipelet set does not exist or no pipeletSetId is given, all pipelet sets
     * are searched and the PipeletSetEntry of the first found pipelet is returned.
     *
     *  @param pipeletSetId    the pipeletSetId where to search
     *  @param aPipeletName    the name of the pipelet to search.
     *  @param atReload        flag if this is because of the pipeletSets are reread
     *  @return the PipeletSetEntry for the aPipeletName, <code>null</code> if not found.
     */
    private PipeletSetEntry getPipeletSetEntry(DPipeletSetIdentifier pipeletSetId, String aPipeletName, boolean atReload)
    {
        // A null name always yields null. With a set id, the order is: the cached entry, then only
        // the guessed resource, then a full load of that set. Full loads are skipped when atReload
        // is true.
        if (aPipeletName != null)
        {
            if (pipeletSetId != null)
            {
                PipeletSet pipeletSet = pipeletSets.get(pipeletSetId);
                // An unregistered set id falls back to a search of all sets. The recursive call
                // passes null, so it recurses only one level.
                if (pipeletSet == null)
                {
                    Logger.debug(this,"The pipelet set {} does not exist. Searching all existing pipelet sets for pipelet {}.",
                            pipeletSetId.getId(), aPipeletName);
                    return getPipeletSetEntry(null,aPipeletName, atReload);
                }

                PipeletSetEntry entry = pipeletSet.getPipeletSetEntry(aPipeletName);
                if (entry != null)
                    return entry;

                String guessedResourceName = pipeletSet.getPipeletResourceNameGuess(aPipeletName);
                if (guessedResourceName != null)
                {
                    pipeletSet.loadPipelet(guessedResourceName);
                    entry = pipeletSet.getPipeletSetEntry(aPipeletName);
                    if(entry == null && !atReload)
                    {
                        pipeletSet.load();
                        entry = pipeletSet.getPipeletSetEntry(aPipeletName);
                    }
                    return entry;
                }

                if (!atReload)
                {
                    pipeletSet.load();
                    entry = pipeletSet.getPipeletSetEntry(aPipeletName);
                    return entry;
                }
            }
            else
            {
                // All sets are reloaded and fully loaded before searching. The first set holding
                // the name wins, and ConcurrentHashMap iteration order decides which that is.
                reloadPipeletSets();
                for (Iterator<DPipeletSetIdentifier> pipeletSetIds = pipeletSets.keySet().iterator(); pipeletSetIds.hasNext();)
                {
                    DPipeletSetIdentifier setId = pipeletSetIds.next();
                    PipeletSet pipeletSet = getCompletePipeletSet(setId);
                    if(pipeletSet != null)
                    {
                        PipeletSetEntry entry = pipeletSet.getPipeletSetEntry(aPipeletName);
                        if (entry != null)
                            return entry;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Reload all loaded pipeletSets.
     */
    private void reloadPipeletSets()
    {
        for(PipeletSet set : pipeletSets.values())
        {
            set.reload();
        }
    }

    /**
     * Returns the complete PipeletSet.
     * If the PipeletSet is registered it is loaded completely.
     *
     * @param setId    the ID of the requested PipeletSet
     * @return the complete PipeletSet or <code>null</code> if no such PipeletSet is registered.
     */
    private PipeletSet getCompletePipeletSet(DPipeletSetIdentifier setId)
    {
    	// load() runs on every call, even for a set that is already loaded.
    	PipeletSet pipeletSet = pipeletSets.get(setId);
        if (pipeletSet != null)
        	pipeletSet.load();

        return pipeletSet;
    }


    /**
    * Returns the pipeline set infos of the domain itself and of all
    * started cartridges used by the domain.
    *
    * @param domain  the domain object for which the pipeline infos are requested
    * @param localeId  language preference
    * @throws SystemException
    */
    public DPipelineSetInfo[] getPipelineSetInfos(Domain domain, String localeId)
      throws SystemException
    {
        // The domain's own set always comes first, as type 0 and writable. Cartridges follow as
        // type 1 in domainMgr order, and cartridges that are not started are skipped.
        String domainName = domain.getDomainName();
        List<DPipelineSetInfo> result = new ArrayList<DPipelineSetInfo>();

        // let's handle the Domains pipelines..
        DPipelineSetInfo info = new DPipelineSetInfo();
        info.setName("Pipelines from domain " + domainName);
        info.setReadonly(false);
        DPipelineSetIdentifier id = new DPipelineSetIdentifier();
        id.setId(domainName);
        id.setType(0);
        info.setPipelineSetIdentifier(id);
        result.add(info);

        // Let's handle each cartridge pipeline
        for (Iterator<?> cartridges = domainMgr.getCartridgeNames(domain); cartridges.hasNext();)
        {
            String cartridgeName = (String)cartridges.next();
            Cartridge cartridge =
                cartridgeMgr.getCartridge(cartridgeName);
            if (cartridge == null)
                continue;

            DPipelineSetInfo cpsInfo = new DPipelineSetInfo();
            cpsInfo.setName("Pipelines from cartridge " + cartridgeName);
            cpsInfo.setReadonly(cartridge.isReadonly());

            DPipelineSetIdentifier cartridgePipelineSet =
                new DPipelineSetIdentifier();
            cartridgePipelineSet.setId(cartridgeName);
            cartridgePipelineSet.setType(1);
            cpsInfo.setPipelineSetIdentifier(cartridgePipelineSet);

            result.add(cpsInfo);
        }

        DPipelineSetInfo[] infoArray = new DPipelineSetInfo[result.size()];
        return result.toArray(infoArray);
    }

    /**
    * Returns the repository data representations of all existing pipelines.
    *
    * @param pipelineSetIdentifier  the ID of the pipeline set for which
    *                               the pipeline infos are requested
    * @param localeId               if set than the description of
    *                               the pipelines will be localized
    * @throws SystemException
     * @api
    */
    public DPipelineInfo[] getPipelineInfos(DPipelineSetIdentifier pipelineSetIdentifier, String localeId)
        throws SystemException
     {
        List<DPipelineInfo> result = new ArrayList<DPipelineInfo>();
        // The set is created and fully loaded if needed, so it is never null here.
        PipelineSet pipelineSet = getCompletePipelineSet(pipelineSetIdentifier);

        for (Iterator<?> pipelineInfos = pipelineSet.createPipelineInfoIterator(); pipelineInfos.hasNext();)
        {
            DPipelineInfo pipelineInfo =
                (DPipelineInfo)pipelineInfos.next();

            if (localeId == null)
            {
                result.add(pipelineInfo);
            }
            else
            {
                // A copy is filled in so the cached info does not take on a locale-specific
                // description.
                DPipelineInfo pipelineInfo2 = new DPipelineInfo();
                pipelineInfo2.setStartNodeNames(pipelineInfo.getStartNodeNames());
                pipelineInfo2.setEndNodeNames(pipelineInfo.getEndNodeNames());
                pipelineInfo2.setPipelineIdentifier(
                    pipelineInfo.getPipelineIdentifier());

                DPipeline pipeline =
                    pipelineSet.getPipeline(
                        pipelineInfo.getPipelineIdentifier().getPipelineName());
                DPipelineDesc pipelineDesc = (DPipelineDesc)pipeline.
                    getDescription(localeId);
                pipelineInfo2.setDescription(pipelineDesc);

                result.add(pipelineInfo2);
            }
        }
        return result.toArray(
            new DPipelineInfo[result.size()]);
     }

    /**
    * Returns the repository data representations of all existing pipelines
    * for the specific Domain using the Domain itself and all used Cartridges.
    *
    * @param domain    the Domain for which the pipeline infos are requested
    * @param localeId  if set than the description of
    *                  the pipelines will be localized
    * @throws SystemException
     * @api
    */
    public DPipelineInfo[] getPipelineInfos(Domain domain, String localeId)
      throws SystemException
    {
        // Sets come in getPipelineSetInfos order, with the domain first. The first pipeline with a
        // given name wins, matched by exact case, and later ones are skipped.
        Vector<DPipelineInfo> result = new Vector<DPipelineInfo>();
        Vector<String> checkedPipelines = new Vector<String>();
        DPipelineSetInfo[] sets = getPipelineSetInfos(domain, localeId);

        for (int setCount = 0; setCount < sets.length; setCount++)
        {
            DPipelineSetIdentifier setIdentifier =
                sets[setCount].getPipelineSetIdentifier();
            // This is the same instance that getPipelineInfos below loads completely, so
            // getPipeline on it sees every pipeline.
            PipelineSet pipelineSet = getPipelineSet(setIdentifier);

            DPipelineInfo[] pipelines =
                getPipelineInfos(setIdentifier, null);

            for (int pipelineCount = 0; pipelineCount < pipelines.length;
                pipelineCount++)
            {
                DPipelineInfo pipelineInfo = pipelines[pipelineCount];
                DPipelineIdentifier identifier =
                    pipelineInfo.getPipelineIdentifier();

                if (!checkedPipelines.contains(identifier.getPipelineName()))
                {
                    if (localeId == null)
                    {
                        result.add(pipelineInfo);
                    }
                    else
                    {
                        DPipelineInfo pipelineInfo2 = new DPipelineInfo();
                        pipelineInfo2.setStartNodeNames(
                            pipelineInfo.getStartNodeNames());
                        pipelineInfo2.setEndNodeNames(
                            pipelineInfo.getEndNodeNames());
                        pipelineInfo2.setPipelineIdentifier(
                            pipelineInfo.getPipelineIdentifier());

                        DPipeline pipeline =
                            pipelineSet.getPipeline(
                                pipelineInfo.getPipelineIdentifier().
                                    getPipelineName());
                        DPipelineDesc pipelineDesc = (DPipelineDesc)
                            pipeline.getDescription(localeId);
                        pipelineInfo2.setDescription(pipelineDesc);

                        result.add(pipelineInfo2);
                    }
                    checkedPipelines.addElement(identifier.getPipelineName());
                }
            }
        }

        DPipelineInfo[] resultArray =
            new DPipelineInfo[result.size()];
        return result.toArray(resultArray);
    }

    /**
    * Returns the root pipeline for the given identifier object.
    *
    * @return the requested pipeline,
    *         <code>null</code> if no pipeline for such identifier was found.
     * @api
    */
    public DPipeline getPipeline(
          DPipelineIdentifier identifier)
          throws SystemException
    {
        DPipelineSetIdentifier setIdentifier =
                identifier.getPipelineSetIdentifier();
        PipelineSetEntry pipelineSetEntry =
                getPipelineSetEntry(setIdentifier, identifier.getPipelineName());

        if (pipelineSetEntry == null)
        {
            Logger.debug(this,"No pipeline {} found in the loaded pipeline set {}.",
                  identifier.getPipelineName(), setIdentifier);
            return null;
        }

        return pipelineSetEntry.getDPipeline();
    }


    /**
    * Saves the given pipeline and the corresponding description objects
    * to the file system.
    *
    * @param    identifier
    * @param    pipeline
    * @throws   com.cyrinor.beehive.core.capi.common.SystemException
    * @throws   com.cyrinor.beehive.core.rapi.pipeline.PipelineModificationException
     * @api
    */
    public void setPipeline(DPipelineIdentifier identifier, DPipeline pipeline)
                throws SystemException, PipelineModificationException
    {
        DPipelineSetIdentifier setIdentifier =
                identifier.getPipelineSetIdentifier();

        // For cartridge sets (type 1), the cartridge must be started.
        if (setIdentifier.getType() == 1)
        {
            String cartridgeName = setIdentifier.getId();
            Cartridge cartridge = cartridgeMgr.getCartridge(cartridgeName);

            if (cartridge == null)
                throw new PipelineModificationException(
                        "Cartridge '" + cartridgeName + "' was not started.");
        }

        // This fills in missing pipelet set ids on the caller's pipeline before it is stored and
        // saved.
        completePipeletNodes(pipeline);
        PipelineSet pipelineSet = getPipelineSet(setIdentifier);

        // make sure pipeline name is unique in this context
        for (Iterator<?> pipelineInfos = pipelineSet.createPipelineInfoIterator(); pipelineInfos.hasNext();)
        {
            DPipelineInfo pipelineInfo =
                (DPipelineInfo)pipelineInfos.next();

            String pipelineName =
                pipelineInfo.getPipelineIdentifier().getPipelineName();
            if (pipelineName.equalsIgnoreCase(identifier.getPipelineName()) &&
                !pipelineName.equals(identifier.getPipelineName()))
            {
                Logger.debug(this,"PipelineMgr: could not set pipeline {} - A pipeline already exists with this name: {}",
                    identifier, pipelineName);

                throw new PipelineModificationException(
                        "Pipeline name '" + identifier.getPipelineName() +
                        "' is not unique.  There already exists a pipeline '" + pipelineName + "'.");
            }
        }

        DPipeline oldPipeline = pipelineSet.getPipeline(identifier.getPipelineName());

        if (oldPipeline != null)
        {
            File pipelineFile = LoadHelper.getPipelineFile(identifier, null);
            if (pipelineFile == null)
            {
                Logger.debug(this,"PipelineMgr: Couldn't find pipeline {}",identifier);
                throw new PipelineModificationException(
                        "Could not find structure file for pipeline '" + identifier + "'.");
            }

            // determine unnecessary localizations files:
            // we need the description-objects from old pipeline and new pipeline
            DPipeline clonedOldPipeline = clonePipeline(oldPipeline);
            if (clonedOldPipeline == null)
                throw new PipelineModificationException("Internal error.");
            DPipeline clonedNewPipeline = clonePipeline(pipeline);

            if (clonedNewPipeline == null)
                throw new PipelineModificationException("Internal error.");

            Iterator<DDescriptionContainer> oldDescriptionContainers = extractDescriptionsFromPipeline(clonedOldPipeline);

            ResettableIterator<DDescriptionContainer> newDescriptionContainers =
                new ResettableIteratorImpl<DDescriptionContainer>(extractDescriptionsFromPipeline(clonedNewPipeline));

            // iterate the existing descriptions, and check if this locale is also in the new pipeline:
            // if not: remove it from file system)
            while (oldDescriptionContainers.hasNext())
            {
                DDescriptionContainer dc = oldDescriptionContainers.next();
                String localeId = dc.getLocaleId();
                boolean localeFound = false;

                while (newDescriptionContainers.hasNext())
                {
                    DDescriptionContainer ndc = newDescriptionContainers.next();
                    String newLocaleId = ndc.getLocaleId();
                    if (localeId.equals(newLocaleId))
                    {
                        localeFound = true;
                        break;
                    }
                }

                if (!localeFound)
                {
                    // locale is missing:
                    String pipelineName = identifier.getPipelineName();

                    // remove the unnecessary localization file
                    File file = new File(pipelineFile.getParent(), pipelineName + "-" + localeId + XML_EXTENSION);

                    Logger.debug(this,"PipelineMgr: Deleting language support file from: {}",file);
                    file.delete();
                }

                // Rewinds the new locales so the next old locale is compared against all of them.
                newDescriptionContainers.reset();
            }

            // The old entry is removed before putPipeline, so the set never holds both versions.
            pipelineSet.removePipeline(identifier.getPipelineName());
        }

        DPipelineInfo pipelineInfo = LoadHelper.createPipelineInfo(identifier, pipeline);

        // If registering in memory fails, the error is only logged and the files are still written
        // below.
        try
        {
            pipelineSet.putPipeline(pipeline, pipelineInfo);
            Logger.debug(this,"PipelineMgr: set pipeline: {}",pipeline.getName());
        }
        catch(PipelineInitializationException pie)
        {
            Logger.error(this,"PipelineMgr: could not set pipeline {} at pipeline set: {}",pipeline.getName(), pie);
        }

        // savePipeline works on its own clone, so the pipeline just put into the set keeps its
        // descriptions.
        savePipeline(identifier, pipeline);
    }


    /**
    * Removes the given pipeline and the corresponding description objects
    * from the file system.
    *
    * @param    identifier
    * @throws   com.cyrinor.beehive.core.capi.common.SystemException
    * @throws   com.cyrinor.beehive.core.rapi.pipeline.PipelineModificationException
     * @api
    */
    public void deletePipeline(DPipelineIdentifier identifier)
                throws SystemException, PipelineModificationException
    {
        DPipelineSetIdentifier setIdentifier =
                identifier.getPipelineSetIdentifier();

        // For cartridge sets (type 1), the cartridge must be started and writable.
        if (setIdentifier.getType() == 1)
        {
            String cartridgeName = setIdentifier.getId();
            Cartridge cartridge = cartridgeMgr.getCartridge(cartridgeName);

            if (cartridge == null)
            {
                throw new PipelineModificationException(
                        "Cartridge '" + cartridgeName + "' was not started.");
            }
            else if (cartridge.isReadonly())
            {
                Logger.debug(this,"PipelineMgr: could not delete pipeline {} - cartridge is readonly",
                    identifier);

                throw new PipelineModificationException(
                        "Cartridge '" + cartridgeName + "' is read-only.");
            }
        }

        // The structure file and every matching locale file are deleted before the set forgets the
        // pipeline. If the structure file cannot be located, nothing is changed.
        File pipelineFile = LoadHelper.getPipelineFile(identifier, null);
        if (pipelineFile == null)
        {
            Logger.debug(this,"PipelineMgr: Couldn't delete pipeline {} (reason: couldn't find the file)",identifier);
            throw new PipelineModificationException(
                    "Could not find structure file for pipeline '" + identifier + "'.");
        }

        // delete pipeline from file system
        Logger.debug(this,"PipelineMgr: Deleting pipeline from: {}",pipelineFile);
        pipelineFile.delete();

        File pipelineDir = new File(pipelineFile.getParent());
        File[] langSupportFiles =
            pipelineDir.listFiles(new PipelineLocaleFilesFilter(identifier.getPipelineName()));
        for (int i = 0; i < langSupportFiles.length; i++)
        {
            // delete language support file from file system
            Logger.debug(this,"PipelineMgr: Deleting language support file from: {}",langSupportFiles[i]);
            langSupportFiles[i].delete();
        }

        PipelineSet set = getPipelineSet(identifier.getPipelineSetIdentifier());
        set.removePipeline(identifier.getPipelineName());
    }


    /** Filters file names that are pipeline extensions for this pipeline. */
    private static class PipelineLocaleFilesFilter
                       implements FilenameFilter
    {
        private String pipelineName = null;

        public PipelineLocaleFilesFilter(String pipelineName)
        {
            this.pipelineName = pipelineName;
        }


        /**
         * Accepts "<name>-<anything>.xml" but not "<name>.xml". Example: for "Cart",
         * "Cart-de_DE.xml" matches and "Cart.xml" does not. Any file whose name starts with
         * "Cart-" matches too.
         */
        public boolean accept(File dir, String name)
        {
            return (name.startsWith(pipelineName + "-")
                    && name.endsWith(XML_EXTENSION)
                    && !name.equals(pipelineName+XML_EXTENSION));
        }
    }


    /**
    * Searches a given domain and cartridge for the given pipeline, returns
    * the executable pipeline, if found.
    *
    * @param domain        domain to search the pipeline in
    * @param cartridgeName name of the cartridge to search in; if <code>null</code> all cartridges
    *                      of the <code>Domain</code> will be searched
    * @param pipelineName  pipeline to find
    * @return the executable pipeline for the requested pipeline,
    *         <code>null</code> if no pipeline for the pipelineName was found.
    * @throws SystemException
    * @api
    */
    public Pipeline lookupPipeline(Domain domain, String cartridgeName, String pipelineName)
                    throws SystemException
    {
        PipelineSetEntry pipelineSetEntry = lookupPipelineSetEntry(domain, cartridgeName, pipelineName);
        if (pipelineSetEntry == null)
        {
            return null;
        }

        DPipelineSetIdentifier setId = pipelineSetEntry.getDPipelineInfo().getPipelineIdentifier().getPipelineSetIdentifier();
        Pipeline pipeline = pipelineSetEntry.getPipeline();
        // An existing executable pipeline is reused unless it was loaded incompletely. In
        // development mode it is rebuilt when its pipelet classes have changed.
        if (pipeline != null && pipeline.loadedIncompletely() == false)
        {
            if (developmentMode)
            {
                if (PipeletClassLoaderMgr.getInstance().shouldReloadPipeline(setId, pipeline))
                {
                    Logger.debug(this,"PipelineMgrImpl: Reloading the pipeline {} of {} due to changes in the pipelet classes",
                        pipelineName, setId);

                    try
                    {
                        // If rebuilding fails, the previous instance is kept and stored again.
                        pipeline = pipelineFactory.create(pipelineSetEntry.getDPipeline(), pipelineSetEntry.getDPipelineInfo().getPipelineIdentifier());
                    }
                    catch (PipelineInitializationException pie)
                    {
                        Logger.error(this,"ISH-CORE-930: Can't reload pipeline " + pipelineName, pie);
                    }

                    pipelineSetEntry.setPipeline(pipeline);
                }
                else
                {
                    Logger.debug(this,"PipelineMgrImpl: pipeline {} of {} is already loaded and unchanged, reuse it.",
                        pipelineName, setId);
                }
            }
            else
            {
                Logger.debug(this,"PipelineMgrImpl: pipeline {} of {} is already loaded, reuse it.",
                    pipelineName, pipelineSetEntry.getDPipelineInfo().getPipelineIdentifier().getPipelineSetIdentifier());
            }
        }
        else
        {
            Logger.debug(this,"PipelineMgrImpl: create executable pipeline for {}.",pipelineName);

            try
            {
                // If creation fails, the entry keeps whatever was there before, which can be null
                // or the incomplete instance. That same value is returned.
                pipeline = pipelineFactory.create(pipelineSetEntry.getDPipeline(), pipelineSetEntry.getDPipelineInfo().getPipelineIdentifier());
            }
            catch (PipelineInitializationException pie)
            {
                Logger.error(this,"ISH-CORE-928: Can\'t create pipeline " + pipelineName, pie);
            }

            pipelineSetEntry.setPipeline(pipeline);
        }

        return pipeline;
    }

    /**{@inheritDoc}*/
    @Override
	public Pipeline lookupParentPipeline(Application application, Pipeline pipeline)
    {
        // The cache is keyed by pipeline identity and application, so the same pipeline can
        // resolve to different parents in different applications. In development mode the cache is
        // neither read nor filled, so pipelet class changes are always checked.
        if (!developmentMode)
        {
            Pipeline parent = parentPipelines.get(new PipelineID(pipeline.getPipelineIdentifier()), application);
            if (parent != null)
                return parent;
        }

        StringBuilder lookupPath = new StringBuilder();
        PipelineSetEntry parentPipelineSetEntry = null;
        DPipelineSetIdentifier parentPipelineSet = null;

        // The site's domain set is checked only for domain pipelines (type 0) whose parent has a
        // different name. For any other case step 1 is skipped and parentPipelineSetEntry stays
        // null.
        if (pipeline.getPipelineIdentifier().getPipelineSetIdentifier().getType() == 0 &&
            !pipeline.getName().equals(pipeline.getParentPipelineName()))
        {
            // 1. check the parent pipeline in the same domain
            parentPipelineSet = new DPipelineSetIdentifier();

            parentPipelineSet.setType(0);
            parentPipelineSet.setId(application.getSite().getDomainName());

            lookupPath.append(parentPipelineSet.getId()).append(", ");
            parentPipelineSetEntry = getPipelineSetEntry(parentPipelineSet, pipeline.getParentPipelineName());
        }

        if (parentPipelineSetEntry == null)
        {
            // 2. check the parent pipeline in the all used cartridges
            ApplicationType app = application.getApplicationType();
            Iterator<?> cartridgesIt = app.getCartridgeNamesList().iterator();

            // get all used cartridges after the pipeline's cartridge
            boolean lookupStarted = pipeline.getPipelineIdentifier().getPipelineSetIdentifier().getType() == 0;
            while (cartridgesIt.hasNext())
            {
                String nextCartridge = (String)cartridgesIt.next();
                if (!lookupStarted)
                {
                    if (nextCartridge.equals(pipeline.getPipelineIdentifier().getPipelineSetIdentifier().getId()))
                    {
                        // For a cartridge pipeline, the search starts at its own cartridge in the
                        // application type's cartridge order, so the parent may live in the same
                        // cartridge. A domain pipeline starts at the first cartridge. Example:
                        // cartridges [a, b, c], pipeline X in b: with parent Y, b then c are
                        // searched; with parent X, only c is searched.
                        lookupStarted = true;

                        // A pipeline that names itself as parent is never resolved to itself; the
                        // search moves on to the next cartridge. If its cartridge is the last one,
                        // there is no parent and null is returned.
                        if (pipeline.getName().equals(pipeline.getParentPipelineName()))
                        {
                            if (!cartridgesIt.hasNext())
                                return null;
                            // correct the nextCartridge when the parent pipeline
                            // is in the same cartridge folder and have the same name
                            nextCartridge = (String)cartridgesIt.next();
                        }
                    }
                }

                if (lookupStarted)
                {
                    parentPipelineSet = new DPipelineSetIdentifier();

                    parentPipelineSet.setType(1);
                    parentPipelineSet.setId(nextCartridge);

                    lookupPath.append(parentPipelineSet.getId()).append(", ");
                    parentPipelineSetEntry = getPipelineSetEntry(parentPipelineSet, pipeline.getParentPipelineName());

                    if (parentPipelineSetEntry != null)
                    {
                        Logger.debug(this,"PipelineMgrImpl: requested pipeline {} was found in {}; lookup path was: {}",
                            pipeline.getParentPipelineName(), parentPipelineSet, lookupPath.toString());

                        break;
                    }
                }
            }
        }

        if (parentPipelineSetEntry == null)
        {
            return null;
        }

        Pipeline parentPipeline = parentPipelineSetEntry.getPipeline();
        // If the factory fails, parentPipeline stays null, null is stored in the entry, and the
        // method returns null.
        if (parentPipeline == null)
        {
            Logger.debug(this,"PipelineMgrImpl: create executable pipeline for {}.",parentPipelineSetEntry.getDPipeline().getName());

            try
            {
                parentPipeline = pipelineFactory.create(parentPipelineSetEntry.getDPipeline(),
                                                       parentPipelineSetEntry.getDPipelineInfo().getPipelineIdentifier());
            }
            catch (PipelineInitializationException pie)
            {
                Logger.error(this,"ISH-CORE-928: Can\'t initialize parentPipeline " + parentPipelineSetEntry.getDPipeline().getName(), pie);
            }

            parentPipelineSetEntry.setPipeline(parentPipeline);
        }
        else if (developmentMode)
        {
            if (PipeletClassLoaderMgr.getInstance().shouldReloadPipeline(parentPipelineSet, parentPipeline))
            {
                Logger.debug(this,"PipelineMgrImpl: Reloading the pipeline {} of {} due to changes in the pipelet classes",
                    parentPipelineSetEntry.getDPipeline().getName(), parentPipelineSet);

                try
                {
                    parentPipeline = pipelineFactory.create(parentPipelineSetEntry.getDPipeline(), parentPipelineSetEntry.getDPipelineInfo().getPipelineIdentifier());
                }
                catch (PipelineInitializationException pie)
                {
                    Logger.error(this,"ISH-CORE-930: Can\'t reload pipeline " +
                       parentPipelineSetEntry.getDPipeline().getName(), pie);
                }

                parentPipelineSetEntry.setPipeline(parentPipeline);
            }
            else
            {
                Logger.debug(this,"PipelineMgrImpl: pipeline {} of {} is already loaded and unchanged, reuse it.",
                    parentPipelineSetEntry.getDPipeline().getName(), parentPipelineSet);
            }
        }
        else
        {
            Logger.debug(this,"PipelineMgrImpl: pipeline {} of {} is already loaded, reuse it.",
                parentPipelineSetEntry.getDPipeline().getName(),
                parentPipelineSetEntry.getDPipelineInfo().getPipelineIdentifier().getPipelineSetIdentifier());
        }

        // If this is not the development mode the parent pipeline is stored for further use.
        if (!developmentMode && parentPipeline != null)
        {
            // lock the parent pipelines cache
            synchronized (this)
            {
                parentPipelines.put(new PipelineID(pipeline.getPipelineIdentifier()), application, parentPipeline);
            }
        }

        return parentPipeline;
    }

    /**
    * Uses the PipelineSetInfos for lookup the pipeline.
    *
    * @param domain         domain to search the pipeline in
    * @param pipelineName   pipeline to find
    * @return the DPipelineInfo for the requested pipeline,
    *         <code>null</code> if no pipeline for the pipelineName was found.
    * @throws SystemException
     * @api
    */
    public DPipelineInfo lookupPipelineInfo(Domain domain, String pipelineName)
                    throws SystemException
    {
        PipelineSetEntry pipelineSetEntry = lookupPipelineSetEntry(domain, null, pipelineName);
        if (pipelineSetEntry == null)
        {
            return null;
        }

        return pipelineSetEntry.getDPipelineInfo();
    }


    private PipelineSetEntry lookupPipelineSetEntry(Domain domain, String cartridgeName, String pipelineName)
                    throws SystemException
    {
        DPipelineSetIdentifier setId = new DPipelineSetIdentifier();
        Iterator<?> cartridgesIt = null;
        PipelineSetEntry pipelineSetEntry = null;
        StringBuffer lookupPath = new StringBuffer();

        String domainName = domain.getDomainName();

        // check if using the lookup table works (only for domain)
        if (cartridgeName == null)
        {
            // The lookup table maps (domain name, pipeline name) to the set where the pipeline was
            // found last time. It is used only outside development mode and only for unrestricted
            // lookups. The set is checked again, so a stale hit falls through to the full search.
            if (!developmentMode)
            {
                DPipelineSetIdentifier lookedupSetId = pipelineLookupMap.get(domainName, pipelineName);
                if (lookedupSetId != null)
                {
                    pipelineSetEntry = getPipelineSetEntry(lookedupSetId, pipelineName);
                    if (pipelineSetEntry != null)
                    {
                        Logger.debug(this,"PipelineMgrImpl: requested pipeline {} was found in {} using lookup map.",
                            pipelineName, lookedupSetId);

                        return pipelineSetEntry;
                    }
                }
            }

            // 1. check the pipeline in the domain
            // Domain pipelines can be addressed via domain name
            setId.setType(0);
            setId.setId(domainName);

            lookupPath.append(setId.getId()).append(", ");
            pipelineSetEntry = getPipelineSetEntry(setId, pipelineName);

            if (pipelineSetEntry != null)
            {
                Logger.debug(this,"PipelineMgrImpl: requested pipeline {} was found in {}",
                    pipelineName, setId);

                if (!developmentMode)
                {
                    // lock the lookup Map
                    synchronized (this)
                    {
                        pipelineLookupMap.put(domainName, pipelineName, setId);
                    }
                }
                return pipelineSetEntry;
            }

            // 2. check the pipeline in the all used cartridges
            cartridgesIt = domainMgr.getCartridgeNames(domain);
        }
        else // not for the domain
        {
            // Cartridge pipelines can be addressed via cartridge name
            setId = new DPipelineSetIdentifier();
            setId.setType(1);
            setId.setId(cartridgeName);

            lookupPath.append(setId.getId()).append(", ");
            pipelineSetEntry = getPipelineSetEntry(setId, pipelineName);

            if (pipelineSetEntry != null)
            {
                Logger.debug(this,"PipelineMgrImpl: requested pipeline {} was found in {}",
                    pipelineName, setId);

                return pipelineSetEntry;
            }
            else
            {
                cartridgesIt = domainMgr.getCartridgeNames(domain);
            }
        }


        while (cartridgesIt.hasNext())
        {
            String aCartridgeName = (String)cartridgesIt.next();

            // Cartridge pipelines can be addressed via cartridge name
            setId = new DPipelineSetIdentifier();
            setId.setType(1);
            setId.setId(aCartridgeName);

            lookupPath.append(setId.getId()).append(", ");
            pipelineSetEntry = getPipelineSetEntry(setId, pipelineName);

            if (pipelineSetEntry != null)
            {
                Logger.debug(this,"PipelineMgrImpl: requested pipeline {} was found in {}; lookup path was: {}",
                    pipelineName, setId, lookupPath.toString());

                // Only unrestricted lookups are cached, because the table key has no cartridge
                // part.
                if (!developmentMode && cartridgeName == null)
                {
                    synchronized (this)
                    {
                        pipelineLookupMap.put(domainName, pipelineName, setId);
                    }
                }
                return pipelineSetEntry;
            }
        }

        // pipelineSetEntry is null here whenever no set matched.
        if (pipelineSetEntry == null)
        {
            Logger.debug(this,
                "PipelineMgrImpl: The requested pipeline {} was not found; lookup path was: {}", pipelineName, lookupPath.toString());
        }
        return pipelineSetEntry;
    }

    private PipelineSetEntry getPipelineSetEntry(DPipelineSetIdentifier setId, String pipelineName)
    {
        PipelineSet pipelineSet = getPipelineSet(setId);
        return pipelineSet.getPipelineSetEntry(pipelineName);
    }


    /**
    * Reloads all pipelines in a set identified by path
    *
    * @param setIdentifier  ID to determine which set should be reloaded
    * @throws SystemException
     * @api
    */
    public synchronized void reloadPipelines(DPipelineSetIdentifier setIdentifier)
                 throws SystemException
    {
        // clear pipeline lookup map as the pipeline could now be somewhere else
        pipelineLookupMap.clear();
        parentPipelines.clear();

        // A null identifier reloads every known set and the whole pipeline engine. Otherwise only
        // the given set and its engine counterpart are reloaded.
        if (setIdentifier == null)
        {
            Iterator<PipelineSet> setIt = pipelineSets.values().iterator();

            while (setIt.hasNext())
            {
                PipelineSet pipelineSet = setIt.next();
                pipelineSet.load();
            }

            reloadEnginePipelineSets(null);
            return;
        }

        PipelineSet pipelineSet = getPipelineSet(setIdentifier);
        pipelineSet.load();

        reloadEnginePipelineSets(setIdentifier);
        Logger.debug(this,"PipelineMgr: reloaded pipelineSet of {}: {}",
            (setIdentifier.getType() == 0) ? "domain" : "cartridge",
            setIdentifier.getId());
    }

    /**
    * Reloads a single pipeline by identifier.
    *
    * @param identifier  ID of the pipeline to reload
    * @throws SystemException
     * @api
    */
    public synchronized void reloadPipeline(DPipelineIdentifier identifier)
            throws SystemException
    {
        // The lookup and parent caches are left untouched here; only reloadPipelines clears them.
        DPipelineSetIdentifier setIdentifier = identifier.getPipelineSetIdentifier();
        PipelineSet pipelineSet = getPipelineSet(setIdentifier);
        DPipeline dPipeline = null;
        String pipelineName = identifier.getPipelineName();

        pipelineSet.reloadPipeline(pipelineName);
        dPipeline = pipelineSet.getPipeline(pipelineName);

        reloadEnginePipelineSets(identifier.getPipelineSetIdentifier());

        if (dPipeline == null)
        {
            Logger.debug(this,"PipelineMgr: no pipeline {} to reload from {}",
                pipelineName, setIdentifier);
        }
        else
        {
            Logger.debug(this,"PipelineMgr: reloaded pipeline {} of {}",
                pipelineName, setIdentifier);
        }
    }

    private void reloadEnginePipelineSets(DPipelineSetIdentifier pipelineSetIdentifier)
    {
        if (pipelineSetIdentifier == null)
        {
            pipelineEngine.reloadPipelines();
        }
        else if (pipelineSetIdentifier.getType() == 0)
        {
            // The engine addresses domain sets as "Site:<id>" and cartridge sets by bare id.
            // Example: domain "Shop" gives "Site:Shop".
            pipelineEngine.reloadPipelines("Site:" + pipelineSetIdentifier.getId());
        }
        else
        {
            pipelineEngine.reloadPipelines(pipelineSetIdentifier.getId());
        }
    }

    /**
     * Returns a PipelineSet object. The PipelineSet object will
     * be maintained by this PipelineMgr.
     *
     * @param pipelineSetIdentifier  the identifier for which the pipeline
     *                             set is requested
     * @return the PipelineSet object.
     */
    private synchronized PipelineSet getCompletePipelineSet(DPipelineSetIdentifier pipelineSetIdentifier)
    {
        PipelineSet pipelineSet = pipelineSets.get(pipelineSetIdentifier);

        if (pipelineSet == null)
        {
            // The set is put into the map only after load() has run, so a set created here is
            // never seen half loaded. A set first created by getPipelineSet is loaded here once
            // isLoadedCompletely() reports false.
            pipelineSet = pipelineSetFactory.create(pipelineSetIdentifier, developmentMode);
            pipelineSet.load();
            pipelineSets.put(pipelineSetIdentifier, pipelineSet);
        }
        else if (!pipelineSet.isLoadedCompletely())
        {
            pipelineSet.load();
        }

        return pipelineSet;
    }

    /**
     * Returns a PipelineSet object without loading it. The PipelineSet object will
     * be maintained by this PipelineMgr.
     *
     * @param pipelineSetIdentifier  the identifier for which the pipeline
     *                             set is requested
     * @return the PipelineSet object.
     */
    private PipelineSet getPipelineSet(DPipelineSetIdentifier pipelineSetIdentifier)
    {
        PipelineSet pipelineSet = pipelineSets.get(pipelineSetIdentifier);
        if (pipelineSet == null)
        {
            // Creates and registers the set without loading it. Because of this,
            // getPipelineSetEntry and lookups never see a null set, even for unknown identifiers.
            pipelineSet = pipelineSetFactory.create(pipelineSetIdentifier, developmentMode);
            pipelineSets.put(pipelineSetIdentifier, pipelineSet);
        }

        return pipelineSet;
    }


    // Helper methods for saving a modified pipeline to the file system


    /**
    * Saves a pipeline structure to the file system.
    */
    private void savePipeline(DPipelineIdentifier identifier,DPipeline pipeline)
                throws PipelineModificationException
    {
        // first remove unused objects from the pipeline
        DPipeline clonedPipeline = clonePipeline(pipeline);
        if (clonedPipeline == null)
            throw new PipelineModificationException("Internal error.");

        Iterator<DDescriptionContainer> descriptions = extractDescriptionsFromPipeline(clonedPipeline);

        // The structure must be written first: savePipelineStructure creates the directory, and
        // savePipelineDescriptions does not. If a description write fails, the structure file
        // stays written.
        savePipelineStructure(identifier, clonedPipeline);
        while (descriptions.hasNext())
        {
            savePipelineDescriptions(identifier, descriptions.next());
        }
    }


   /**
    * Saves the strcture of a pipeline to the file system.
    */
   private void savePipelineStructure(
         DPipelineIdentifier pipelineIdentifier,
         DPipeline pipeline)
         throws PipelineModificationException
   {
        File pipelineFile = LoadHelper.getPipelineFile(pipelineIdentifier,null);

        if (pipelineFile == null)
        {
            Logger.error(this,"Couldn't find active directory while saving pipeline");
            throw new PipelineModificationException(
                   "Could not find strcture file for pipeline '" + pipelineIdentifier + "'.");
        }

        try
        {
           // Creates the pipeline directory when missing. Description files rely on this, because
           // they are written into the same directory afterwards.
           pipelineFile.getParentFile().mkdirs();

           // The writer encodes UTF-8 to match the XML declaration written below.
           BufferedWriter fw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(pipelineFile), "UTF-8"));
           XMLWriter xw = new XMLWriter(fw);
           xw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
           xw.printAsElement(pipeline, true);
           xw.flush();
           xw.close();
           fw.close();
        }
        catch (Exception e)
        {
            Logger.error(this,"[core] Exception",e);
            throw new PipelineModificationException(
                "Could not save structure file for pipeline '" + pipelineIdentifier + "'.");
        }
    }


    /**
    * Saves a pipeline description to the file system.
    */
   private void savePipelineDescriptions(
         DPipelineIdentifier pipelineIdentifier,
         DDescriptionContainer container)
         throws PipelineModificationException
   {
       // With a locale id the helper returns that locale's description file. With null it returns
       // the structure file.
       File containerFile = LoadHelper.getPipelineFile(
             pipelineIdentifier,
             container.getLocaleId());

       if (containerFile == null)
       {
           throw new PipelineModificationException(
                   "Could not find description file '" + container.getLocaleId() +
                   "' for pipeline '" + pipelineIdentifier + "'.");
       }

       try
       {
           BufferedWriter fw =
               new BufferedWriter(new OutputStreamWriter(
                     new FileOutputStream(containerFile), "UTF-8"));
           XMLWriter xw = new XMLWriter(fw);

           xw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
           xw.printAsElement(container, true);
           xw.flush();
           xw.close();
           fw.close();
       }
       catch (Exception e)
       {
           Logger.error(this,"[core] Exception",e);
           throw new PipelineModificationException(
                   "Could not save description file '" + container.getLocaleId() +
                   "'for pipeline '" + pipelineIdentifier + "'.");
       }
   }


   /** Complete pipelet nodes with unspecified pipeletSetIds.
    *  If no pipeletSetId is set within the node, the first registered pipelet set
    *  containing the node's pipelet is assigned to the node.
    *
    *  <P> Pipelet sets contain all pipelet descriptors by technical name
    *  which are located under a specific cartridge folder.
    */
   private void completePipeletNodes(DPipeline pipeline)
   {
      Enumeration<?> nodes = pipeline.getNodes();
      for (; nodes.hasMoreElements(); )
      {
         DNode node = (DNode)nodes.nextElement();
         if (node instanceof DPipeletNode)
         {
            DPipeletNode pnode = (DPipeletNode)node;
            DPipeletSetIdentifier setId = pnode.getPipeletSetIdentifier();
            if (setId == null)
            {
               String pipeletName = pnode.getPipeletName();

               // The first registered set that knows the pipelet name is assigned. With equal
               // names in several sets, the choice follows ConcurrentHashMap iteration order.
               // Nodes that already have a set id are set to the same value again.
               for (Iterator<PipeletSet> iterator = pipeletSets.values().iterator(); iterator.hasNext();)
               {
                   PipeletSet pipeletSet = iterator.next();
                   DPipelet descriptor = pipeletSet.getPipelet(pipeletName);
                   if (descriptor != null)
                   {
                       setId = pipeletSet.getPipeletSetIdentifier();
                       break;
                   }
               }
            }
            if (setId != null)
               pnode.setPipeletSetIdentifier(setId);
            else
                Logger.debug(this,"PipelineMgr: couldn't determine pipelet set for pipelet node {} of pipeline {}",
                    node.getId(), pipeline.getName());
         }
      }
   }


   /**
   * Extracts all description objects from a pipeline and removes them.
   * Returns an iterator containing full containers of organized
   * descriptions for each locale in the extracted objects.
   */
   private Iterator<DDescriptionContainer> extractDescriptionsFromPipeline(DPipeline pipeline)
   {
      Vector<DDescriptionContainer> descriptionContainers = new Vector<DDescriptionContainer>();
      Enumeration<?> pipelineDescs = pipeline.getDescriptions();

      while(pipelineDescs.hasMoreElements())
      {
         DDescription pipelineDesc = (DDescription)pipelineDescs.nextElement();
         putDescriptionInContainer(descriptionContainers, pipelineDesc);
      }

      pipeline.removeAllDescriptions();

      Enumeration<?> transitions = pipeline.getTransitions();

      while(transitions.hasMoreElements())
      {
         DTransition transition = (DTransition)transitions.nextElement();
         Enumeration<?> transitionDescs = transition.getDescriptions();

         while(transitionDescs.hasMoreElements())
         {
            DDescription transitionDesc = (DDescription)transitionDescs.nextElement();
            putDescriptionInContainer(descriptionContainers, transitionDesc);
         }
         transition.removeAllDescriptions();
      }

      Enumeration<?> nodes = pipeline.getNodes();

      while(nodes.hasMoreElements())
      {
         DNode node = (DNode)nodes.nextElement();
         Enumeration<?> nodeDescs = node.getDescriptions();

         while(nodeDescs.hasMoreElements())
         {
            DDescription nodeDesc = (DDescription)nodeDescs.nextElement();
            putDescriptionInContainer(descriptionContainers, nodeDesc);
         }
         node.removeAllDescriptions();

         // Start parameters exist on start and interaction-continue nodes only. Their descriptions
         // are collected as well.
         if (node instanceof DStartNode || node instanceof DInteractionContinueNode)
         {
            Enumeration<?> startParams = null;

            if (node instanceof DStartNode)
            {
               startParams = ((DStartNode)node).getStartParameters();
            }
            else
            {
               startParams = ((DInteractionContinueNode)node).getStartParameters();
            }

            for (;startParams.hasMoreElements();)
            {
               DStartParameter param = (DStartParameter)
                  startParams.nextElement();
               Enumeration<?> descs = param.getDescriptions();

               for (;descs.hasMoreElements();)
               {
                  DDescription desc = (DDescription)descs.nextElement();
                  putDescriptionInContainer(descriptionContainers, desc);
               }
               param.removeAllDescriptions();

            }
         }
      }

      return Iterators.createIterator(descriptionContainers);
   }


   /**
   * Transfers a DDescription object into the DDescriptionContainer object
   * corresponding to its locale id contained in an Vector of
   * DDescriptionContainers.
   */
   private void putDescriptionInContainer(
            Vector<DDescriptionContainer> containers, DDescription desc)
   {
      String localeId = desc.getLocaleId();

      Iterator<DDescriptionContainer> i = containers.iterator();
      while (i.hasNext())
      {
         DDescriptionContainer container = i.next();
         if (container.getLocaleId().equals(localeId))
         {
            container.addToDescriptions(desc);
            return;
         }
      }

      DDescriptionContainer container = new DDescriptionContainer();
      container.setLocaleId(localeId);
      container.addToDescriptions(desc);
      containers.addElement(container);
   }


   /**
   * Returns a deep copy of a DPipeline object.
   */
   private DPipeline clonePipeline(DPipeline pipeline)
   {
      DPipeline clonedPipeline = null;
      try
      {
         ByteArrayOutputStream byteOut = new ByteArrayOutputStream(5000);
         ObjectOutputStream out = new ObjectOutputStream(byteOut);
         out.writeObject(pipeline);

         ObjectInputStream in = new ObjectInputStream(
              new ByteArrayInputStream(byteOut.toByteArray()));
         clonedPipeline = (DPipeline)in.readObject();
         return clonedPipeline;
      }
      catch (Exception ex)
      {
         Logger.error(this,"Couldn't clone pipeline for saving: ", ex);
         return null;
      }
   }


    /**
     * Centralization of registering the interaction processors.
     */
    protected void registerInteractionProcessors() throws SystemException
    {
        this.interactionProcessors = new Properties();
        interactionProcessors.put("", TemplateInteractionProcessor.class.getName()); // default
        interactionProcessors.put("HTMLInteractionProcessor",TemplateInteractionProcessor.class.getName());
        interactionProcessors.put("XMLInteractionProcessor",XMLInteractionProcessor.class.getName());
        interactionProcessors.put("FileInteractionProcessor",FileInteractionProcessor.class.getName());
        // Cartridge files are loaded in cartridgeMgr order on top of the built-in entries.
        // Properties.load overwrites existing keys, so a later cartridge can replace an earlier
        // cartridge's processor or a built-in one.
        for (Iterator<?> cartridgeNames = cartridgeMgr.createCartridgeNamesIterator(); cartridgeNames.hasNext(); )
        {
            String cartridgeName = (String)cartridgeNames.next();
            com.cyrinor.platform.cartridge.capi.Cartridge cartridge = cartridgeEngine.getCartridge(cartridgeName);

            if (cartridge == null)
            {
                Logger.warn(this, "Cartridge [{}] not found.", cartridgeName);
                continue;
            }

            Path basePath = cartridge.getLayout().getArtifactDirectory();
            File file = basePath.resolve("interactionprocessors.properties").toAbsolutePath().toFile();
            if (file.exists())
            {
                BufferedInputStream in = null;

                try
                {
                    Logger.debug(this,"Registering interaction processors for cartridge: {}",cartridgeName);
                    in = new BufferedInputStream(new FileInputStream(file));
                    interactionProcessors.load(in);
                }
                catch (IOException io)
                {
                   Logger.error(this,"[core] Exception",io);
                }
                finally
                {
                    if (in != null)
                    {
                        try
                        {
                            in.close();
                        }
                        catch (IOException io)
                        {
                            Logger.debug(this,io.getMessage(), io);
                        }
                    }
                }
            }
            else
            {
                Logger.debug(this,"No interaction processors found at location: {}", file.getAbsolutePath());
            }
        }

    }


    /**
     * Retrieve the interaction processor for the interaction requested.
     *
     * @param name  The name of the requested interaction
     *
     * @return the interaction processor instance associated to the input name,
     *         <code>null</code> if no such processor is registered or it could not be created
     *
     * @throws SystemException
     * @api
     */
    public InteractionProcessor lookupInteractionProcessor(String name)
        throws SystemException
    {
        InteractionProcessor processor = null;
        String className = interactionProcessors.getProperty(name);
        if (className != null)
        {
            // A new processor instance is created on every call, so the class needs an accessible
            // no-arg constructor. Any reflection or cast failure is logged and returns null.
            try
            {
                Class<?> clazz = Class.forName(className);
                processor = (InteractionProcessor)clazz.newInstance();
            }
            catch (Exception ex)
            {
                Logger.error(this,"[core] Exception",ex);
            }
        }

        return processor;
    }

    /**
     * Are localized Pipeline- and Pipelet-Descriptors loaded ?
     * @return true if localized Pipeline- and Pipelet-Descriptors are loaded, false if not.
     * @api
     */
    public boolean loadLocalizedPipelineDescriptors()
    {
       return loadLocalizedPipelineDescriptors;
    }

    /**
     * Returns a list of all registered pipelet class names for all registered
     * pipelet sets.
     * @return List of class names.
     * @api
     */
    public List<String> getAllPipeletClassNames()
    {
        List<String>  result = new ArrayList<String>();
        for ( PipeletSet set : pipeletSets.values() )
        {
            result.addAll(set.getPipeletClassNames());
        }
        return result;
    }

    /**
     * Preload executable instances of pipelines from cartidges defines through
     * properties.
     *
     * This methods pre instanciates executable pipelines to shorten the perceived
     * server response time. Executable pipeline instances can consume a lot of
     * memory. The preloagoed instances stay in memory as long as they are not
     * reloaded.
     *
     * The definition for the pipelines is read from the following properties:
     * <ul>
     * <li>cyrinor.pipelines.PreloadFromCartridges: defines cartridges to preload from seperted by a space
     * <li>cyrinor.pipelines.PreloadFromSites: definse sites to preload from seperated by a space
     * </ul>
     * The value for this properties can be a space seperated list or 'all' to match
     * all cartridges / sites.
     */
    public void preloadPipelines()
    {
       long startTime = System.currentTimeMillis();
       // Preload mode stays on while all preloading below runs and is switched off at the end.
       AbstractPipelineNodeClassLoader.setPreloadMode(true);

       // Both properties are whitespace-separated lists. The token "all" matches every cartridge
       // or site. Empty or blank values skip that part.
       String property = ConfigurationMgr.getString("cyrinor.pipelines.PreloadFromCartridges", "").trim();
       StringTokenizer tokenizer = new StringTokenizer(property);
       HashSet<String> cartridges = new HashSet<String>();
       while (tokenizer.hasMoreTokens()){ cartridges.add(tokenizer.nextToken()); }

       property = ConfigurationMgr.getString("cyrinor.pipelines.PreloadFromSites", "").trim();
       tokenizer = new StringTokenizer(property);
       HashSet<String> sites = new HashSet<String>();
       while (tokenizer.hasMoreTokens()){ sites.add(tokenizer.nextToken()); }
       DPipelineSetIdentifier psid;
       DPipelineInfo[] pipelines;
       String cartName;
       String domainName;

       if(cartridges.size() > 0)
       {
          Iterator cartNames = cartridgeMgr.createCartridgeNamesIterator(); // include main cartridges
          Domain systemDomain = domainMgr.getSystemDomain();
          while (cartNames.hasNext())
          {
             cartName = (String)cartNames.next();
             if ( cartridges.contains("all") || cartridges.contains(cartName))
             {
                 psid = new DPipelineSetIdentifier();
                 psid.setId(cartName);
                 psid.setType(1);
                 pipelines = getPipelineInfos(psid, null);
                 if (pipelines.length > 0 )
                 {
                    // Cartridge pipelines are resolved against the system domain with the
                    // cartridge name given, so they do not enter the lookup table.
                    int loadedPipelines = preloadExecutablePipelines(systemDomain, cartName, pipelines);
                    Logger.debug(this,"Preloaded " + loadedPipelines + " out of "+ pipelines.length + " pipelines for cartridge " + cartName);
                 }
             }
          }
       }

       if(sites.size() > 0 && domainMgr != null)
       {
          Iterator availableSites = domainMgr.createSitesIterator();
          while (availableSites.hasNext())
          {
             Domain availableSite = (Domain)availableSites.next();
             domainName = availableSite.getDomainName();
             if ( sites.contains("all") || sites.contains(domainName) )
             {
                 psid = new DPipelineSetIdentifier();
                 psid.setId(domainName);
                 psid.setType(0);
                 pipelines = getPipelineInfos(psid, null);
                 if (pipelines.length > 0 )
                 {
                     Domain domain = domainMgr.getDomainByName(domainName);
                     // Site pipelines are resolved with no cartridge. Outside development mode
                     // this also fills the lookup table for that site.
                     int loadedPipelines = preloadExecutablePipelines(domain, null, pipelines);
                     Logger.debug(this,"Preloaded " + loadedPipelines + " out of "+ pipelines.length + " pipelines for site " + domainName);
                 }
             }
          }
       }

       AbstractPipelineNodeClassLoader.setPreloadMode(false);

       long endTime = System.currentTimeMillis();
       Logger.logPerformance("core", this, "ISH-CORE-2595", (endTime-startTime));
    }

    /**
     * Preloads the pipelets from cartridges defined by the property 'cyrinor.pipelets.PreloadFromCartridges'.
     */
    public void preloadPipelets()
    {
    	long startTime = System.currentTimeMillis();

    	String property = ConfigurationMgr.getString("cyrinor.pipelets.PreloadFromCartridges", "").trim();
        StringTokenizer tokenizer = new StringTokenizer(property);
        boolean all = false;

    	while (tokenizer.hasMoreTokens())
    	{
    		String cartridgeName = tokenizer.nextToken();
    		// "all" stops reading further tokens and loads every set. Names listed before it have
    		// already been loaded once. Names of unregistered sets are ignored.
    		if (cartridgeName.equals("all"))
    		{
    			all = true;
    			break;
    		}

    		DPipeletSetIdentifier id = new DPipeletSetIdentifier();
            id.setId(cartridgeName);

            PipeletSet set = pipeletSets.get(id);
            if (set != null)
            {
            	set.load();
            }
    	}

    	if (all)
    	{
    		for (PipeletSet set : pipeletSets.values())
    		{
    			set.load();
    		}
    	}

    	long endTime = System.currentTimeMillis();
        Logger.logPerformance("core", this, "ISH-CORE-2596", (endTime-startTime));
    }

    /*
     * Internal method to preload the pipeline instances.
     * Returns the number of executable pipelines that were loaded.
     */
    private int preloadExecutablePipelines(Domain domain, String cartName, DPipelineInfo[] pipelines)
    {
       int loadedPipelines = 0;
       Pipeline pipeline;
       for (int idx=0; idx < pipelines.length; idx++)
       {
          try
          {
             pipeline = lookupPipeline(domain, cartName, pipelines[idx].getPipelineIdentifier().getPipelineName());
             // Only pipelines that were built and report getExecutable() are counted. A failure on
             // one pipeline is logged and the rest continue.
             if (pipeline != null && pipeline.getExecutable()) { loadedPipelines++; }
          }
          catch (Exception ex)
          {
             Logger.error(this,"Error preloading pipelines. ", ex);
          }
       }
       return loadedPipelines;
    }


    /**
     * Pipeline id which is independend of the application.
     *
     */
    private static class PipelineID
    {
        /**
         * A pipeline id.
         */
        private DPipelineIdentifier id;

        /**
         * Creates a new instance of the pipelineID class.
         * @param pipelineIdentifier a pipeline id
         */
        public PipelineID(DPipelineIdentifier pipelineIdentifier)
        {
            // A null identifier is rejected at construction, so hashCode and equals can
            // dereference id.
            Objects.requireNonNull(pipelineIdentifier);
            this.id = pipelineIdentifier;
        }

        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            // Standard 31-based combination. Example: result = 31 * (31 * 1 + hash(name)) +
            // hash(setId), with 0 for a null part.
            result = prime * result + ((id.getPipelineName() == null) ? 0 : id.getPipelineName().hashCode());
            result = prime
                            * result
                            + ((id.getPipelineSetIdentifier() == null) ? 0 : id.getPipelineSetIdentifier()
                                            .hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
                return true;

            if (obj == null)
                return false;

            if (getClass() != obj.getClass())
                return false;

            PipelineID other = (PipelineID)obj;

            if (!Objects.equals(id.getPipelineName(), other.id.getPipelineName()))
                return false;

            if (!Objects.equals(id.getPipelineSetIdentifier(), other.id.getPipelineSetIdentifier()))
                return false;

            return true;
        }
    }
}
