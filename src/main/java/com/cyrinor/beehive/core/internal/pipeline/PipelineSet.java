package com.cyrinor.beehive.core.internal.pipeline;

import com.google.inject.assistedinject.Assisted;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.rapi.common.DDescriptionContainer;
import com.cyrinor.beehive.core.rapi.common.DDescriptionContainerSAXCodec;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeline;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineIdentifier;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineInfo;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineSAXCodec;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifier;
import com.cyrinor.beehive.file.capi.common.FileEngine;
import com.cyrinor.beehive.file.capi.monitoring.FileChangeEvent;
import com.cyrinor.beehive.file.capi.monitoring.FileChangeListener;
import com.cyrinor.beehive.file.capi.monitoring.FileMonitoringException;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.pipeline.capi.PipelineEngine;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.inject.Inject;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * A set of pipelines of a cartridge or a site, loaded from the pipeline directory.
 *
 */
public class PipelineSet implements FileChangeListener
{
    private static final String XML_EXTENSION = ".xml";
    /**
     * One lock guards the single shared SAXParser, because a SAXParser instance must not parse two
     * documents at once. Both the pipeline file and every localized descriptor are parsed through
     * it.
     */
    private final Lock SAXParserLock = new ReentrantLock();
    /**
     * Created lazily by getSAXParser(), which is only called while SAXParserLock is held.
     */
    private SAXParser SAXParser = null;

    private final DPipelineSetIdentifier identifier;
    /**
     * Each get, put and remove is synchronized on its own. Sequences such as the get-then-put in
     * putPipeline are not atomic as a whole.
     */
    protected final Map<String, PipelineSetEntry> pipelineSetEntries = Collections
                    .synchronizedMap(new HashMap<String, PipelineSetEntry>());
    /**
     * Set by load() and reset by file-change events. While it is false, getPipelineSetEntry loads
     * missing known pipelines on demand.
     */
    private boolean isLoadedCompletely = false;

    private boolean checkSource = false;
    private final File directory;
    /**
     * Names come from the directory listing at construction and are kept current by onFileChanged.
     * getPipelineSetEntry only lazily loads names in this set, so an unknown name returns null
     * without reading the disk.
     */
    private final Set<String> pipelineNames = new HashSet<>();

    /**
     * Defines a factory contact to create pipeline sets.
     */
    public interface Factory
    {
        /**
         * Creates an instance of a pipeline set.
         * 
         * @param identifier
         *            the identifier of the pipeline set.
         * @param checkSource
         *            Property defines if the source will be checked for changes.
         * @return the created instance.
         */
        PipelineSet create(DPipelineSetIdentifier identifier, boolean checkSource);
    }

    @Inject
    private PipelineEngine pipelineEngine;

    @Inject
    private FileEngine fileEngine;

    @Inject
    public PipelineSet(PipelineEngine pipelineEngine, FileEngine fileEngine, CartridgeMgr cartridgeMgr,
                    @Assisted DPipelineSetIdentifier identifier, @Assisted boolean checkSource)
    {
        this.pipelineEngine = pipelineEngine;
        this.fileEngine = fileEngine;
        this.checkSource = checkSource;

        // Checked first because getPipelineDirectory dereferences the identifier.
        this.identifier = Objects.requireNonNull(identifier, "Parameter 'identifier' must not be null");
        directory = getPipelineDirectory(identifier);
        // The directory is null for types other than 0 and 1, or when no directory is configured.
        // This branch only logs; pipelineNames stays empty because getPipelineNames returns an
        // empty list for a null directory.
        if (directory == null)
        {
            // type 1: cartridge pipeline set
            if (identifier.getType() == 1)
            {
                if (cartridgeMgr.getCartridge(identifier.getId()) == null)
                {
                    Logger.warn(this,
                                "Could not find pipeline directory for pipeline set of '{}'. The referenced cartridge does not exist.",
                                identifier.getId());
                }
                else
                {
                    Logger.debug(this, "There exists no pipeline directory in cartridge '{}'.", identifier.getId());
                }
            }
            else
            {
                Logger.debug(this, "There exists no pipeline directory in site '{}'.", identifier.getId());
            }
        }
        else if (!directory.exists())
        {
            Logger.debug(this, "There exists no pipeline directory in '{}'.", identifier);
        }
        else
        {
            if (checkSource)
            {
                // Register PipelineSet listener for whole directory
                monitorDirectory(directory);
                // The parent is watched as well so that deleting or re-creating the pipeline
                // directory itself is reported. onFileChanged acts on such directory events only
                // when they concern this directory.
                monitorDirectory(directory.getParentFile());
            }
        }
        // Runs even when checkSource is false, so the names always reflect the directory as it was
        // at construction.
        pipelineNames.addAll(getPipelineNames());
    }

    /**
     * Returns the identifier for this pipeline set.
     * 
     * @return the identifier of this pipeline set
     */
    public DPipelineSetIdentifier getPipelineSetIdentifier()
    {
        return identifier;
    }

    /**
     * Returns the directory in which the pipeline XML files can be found.
     * 
     * @return The pipeline directory.
     */
    public File getPipelinesDirectory()
    {
        return directory;
    }

    /**
     * Adds a pipeline into the pipeline set.
     * 
     * @param aPipeline
     *            <code>DPipeline</code>.
     * @param pipelineInfo
     *            <code>DPipelineInfo</code>.
     * @throws PipelineInitializationException
     *             If the parameters <code>aPipeline</code> or <code>pipelineInfo</code> are invalid or a pipeline
     *             with the same name already exists.
     */
    public void putPipeline(DPipeline aPipeline, DPipelineInfo pipelineInfo) throws PipelineInitializationException
    {
        String pipelineName = null;

        if ((aPipeline == null) || ((pipelineName = aPipeline.getName()) == null))
        {
            throw new PipelineInitializationException("Invalid pipeline argument.");
        }

        if ((pipelineInfo == null) || (pipelineInfo.getPipelineIdentifier() == null)
                        || (pipelineInfo.getPipelineIdentifier().getPipelineSetIdentifier() == null))
        {
            throw new PipelineInitializationException("Invalid pipelineInfo argument.");
        }

        // A duplicate name raises an exception rather than replacing the entry. Entries added here
        // carry no files, so their shouldReload() is always false.
        if (pipelineSetEntries.get(pipelineName) == null)
        {
            pipelineSetEntries.put(pipelineName, new PipelineSetEntry(aPipeline, pipelineInfo, null));
        }
        else
        {
            throw new PipelineInitializationException("A pipeline already exists with this name: " + pipelineName);
        }
    }

    /**
     * Retrieves a pipeline set entry from the pipeline set according to its logical name.
     * 
     * @param aName
     *            the name of the pipeline in the pipeline set.
     * @return the pipeline set entry
     */
    public PipelineSetEntry getPipelineSetEntry(String aName)
    {
        PipelineSetEntry entry = pipelineSetEntries.get(aName);

        // Lazy loading happens only before a complete load() and only for names found in the
        // directory. After load() has run, a miss returns null directly.
        if (entry == null && !isLoadedCompletely() && pipelineNames.contains(aName))
        {
            // a new pipeline was found
            loadPipeline(aName);
            entry = pipelineSetEntries.get(aName);
        }

        return entry;
    }

    /**
     * Retrieves a pipeline from the pipeline set according to its logical name.
     * 
     * @param aName
     *            the name of the pipeline in the pipeline set.
     * @return the pipeline
     */
    public DPipeline getPipeline(String aName)
    {
        PipelineSetEntry entry = getPipelineSetEntry(aName);
        if (entry != null)
        {
            return entry.getDPipeline();
        }
        else
        {
            return null;
        }
    }

    /**
     * Retrieves the pipeline info for a pipeline from the pipeline set according to its logical name.
     * 
     * @param aName
     *            the name of the pipeline in the pipeline set.
     * @return the pipeline info
     */
    public DPipelineInfo getPipelineInfo(String aName)
    {
        // Unlike getPipeline, this does no lazy loading, so it returns null for a pipeline that
        // has not been loaded yet.
        PipelineSetEntry entry = pipelineSetEntries.get(aName);

        if (entry != null)
        {
            return entry.getDPipelineInfo();
        }
        else
        {
            return null;
        }
    }

    /**
     * Removes the pipeline from this set.
     * 
     * @param aName
     *            The name of the pipeline.
     * @return The removed pipeline or null if no pipeline with the given name exists in the set.
     */
    public DPipeline removePipeline(String aName)
    {
        DPipeline result = null;
        PipelineSetEntry entry = pipelineSetEntries.get(aName);
        if (entry != null)
        {
            result = entry.getDPipeline();
            pipelineSetEntries.remove(aName);
        }
        return result;
    }

    /**
     * Creates an iterator over all pipelines.
     *
     * @return An iterator containing the pipelines.
     */
    public Iterator<DPipeline> createPipelineIterator()
    {
        // The pipelines are copied into a list, so later changes to the set do not affect the
        // returned iterator.
        List<DPipeline> pipelines = new ArrayList<>(pipelineSetEntries.values().size());

        for (PipelineSetEntry entry : pipelineSetEntries.values())
        {
            pipelines.add(entry.getDPipeline());
        }
        return Iterators.<DPipeline> createIterator(pipelines);
    }

    /**
     * Create an iterator over all pipelineInfos.
     *
     * @return An iterator containing the pipelineInfos.
     */
    public Iterator<DPipelineInfo> createPipelineInfoIterator()
    {
        List<DPipelineInfo> pipelineInfos = new ArrayList<>(pipelineSetEntries.values().size());

        for (PipelineSetEntry entry : pipelineSetEntries.values())
        {
            pipelineInfos.add(entry.getDPipelineInfo());
        }
        return Iterators.<DPipelineInfo> createIterator(pipelineInfos);

    }

    /**
     * This method loads all pipelines in the pipeline directory.
     */
    public void load()
    {
        Logger.debug(this, "loading pipeline set of {}", identifier);

        // The directory is listed afresh here instead of using pipelineNames. Existing entries are
        // re-parsed only when shouldReload() reports changed files, and entries without files are
        // never reloaded.
        for (String pipelineName : getPipelineNames())
        {
            if (pipelineSetEntries.containsKey(pipelineName))
            {
                // containsKey was checked just before, so this returns the cached entry without
                // triggering a lazy load.
                PipelineSetEntry entry = getPipelineSetEntry(pipelineName);

                if (entry.shouldReload())
                {
                    loadPipeline(pipelineName);
                }
            }
            else
            {
                loadPipeline(pipelineName);
            }
        }
        // Set only after every listed pipeline has been visited, including those that failed to
        // load.
        isLoadedCompletely = true;
    }

    /**
     * Loads the pipeline with the given name on its own (the reload of one pipeline), from its file as it is now.
     *
     * @param pipelineName
     *            the name of the pipeline
     * @return the pipeline <code>PipelineSetEntry</code>
     */
    public PipelineSetEntry reloadPipeline(String pipelineName)
    {
        return loadPipeline(pipelineName);
    }

    /**
     * Loads the pipeline with the given name from its file, merges the localized descriptions if enabled and
     * stores the result in this pipeline set.
     *
     * @param pipelineName
     *            the name of the pipeline
     * @return the pipeline <code>PipelineSetEntry</code>
     */
    public PipelineSetEntry loadPipeline(String pipelineName)
    {
        // Holds the pipeline file and each localized descriptor file read. PipelineSetEntry
        // watches these files for shouldReload().
        List<File> resources = new ArrayList<>();
        // build PipelineIdentifier
        DPipelineIdentifier pipelineId = new DPipelineIdentifier();

        pipelineId.setPipelineName(pipelineName);
        pipelineId.setPipelineSetIdentifier(identifier);

        // A null locale selects the base pipeline file, not a localized descriptor.
        File pipelineFile = LoadHelper.getPipelineFile(pipelineId, null);

        // If there is a file, parse it
        if ((pipelineFile != null) && pipelineFile.exists())
        {
            DPipeline dPipeline = null;
            InputStream inputStream = null;

            try
            {
                // lock XML Parser
                SAXParserLock.lock();
                inputStream = new BufferedInputStream(new FileInputStream(pipelineFile));
                resources.add(pipelineFile);

                // initialize the SAX XML Parser
                SAXParser parser = getSAXParser();
                DPipelineSAXCodec codec = new DPipelineSAXCodec();

                // parse pipeline File
                parser.parse(new InputSource(inputStream), codec);

                dPipeline = (DPipeline)codec.getResult();
                if (dPipeline == null)
                {
                    Logger.error(this, "ISH-CORE-2342: Error parsing pipeline {}@{}", pipelineName, identifier);
                    // The finally block still closes the stream and releases the lock. Any
                    // previous entry for this name stays in the map.
                    return null;
                }
            }
            catch (Exception ex)
            {
                Logger.error(this, "Error loading pipeline '{}' in pipeline set '{}' from file: '{}'.",
                                pipelineName + XML_EXTENSION, identifier, pipelineFile, ex);
                return null;
            }
            finally
            {
                FileUtils.close(inputStream);
                SAXParserLock.unlock();
            }

            // load localized resources if desired by infrastructure
            PipelineMgr pipelineMgr = NamingMgr.getManager(PipelineMgr.class);
            LocaleMgr localeMgr = NamingMgr.getManager(LocaleMgr.class);

            // Descriptors are read once per locale from LocaleMgr. Locales without a file are
            // skipped, and the merged result replaces dPipeline.
            if (pipelineMgr.loadLocalizedPipelineDescriptors())
            {
                List<DDescriptionContainer> containers = new ArrayList<>();
                Iterator<LocaleInformation> localesInfo = localeMgr.createLocaleIterator();

                while (localesInfo.hasNext())
                {
                    LocaleInformation localeInfo = localesInfo.next();
                    String localeId = localeInfo.getLocaleID();
                    // read xml for pipeline
                    File descriptionFile = LoadHelper.getPipelineFile(pipelineId, localeId);
                    if (descriptionFile == null)
                    {
                        Logger.debug(this, "No description file for pipeline '{}' for locale '{}' found.",
                                        pipelineId.getPipelineName(), localeId);
                        continue;
                    }

                    try
                    {
                        inputStream = new BufferedInputStream(new FileInputStream(descriptionFile));
                    }
                    catch (FileNotFoundException ex)
                    {
                        Logger.debug(this, "No localized pipeline descriptor file '{}' found.",
                                        descriptionFile.getAbsolutePath());
                        continue;
                    }

                    // lock XML Parser
                    SAXParserLock.lock();
                    try
                    {
                        SAXParser parser = getSAXParser();
                        DDescriptionContainerSAXCodec codec = new DDescriptionContainerSAXCodec();

                        // parse pipeline File
                        parser.parse(new InputSource(inputStream), codec);

                        DDescriptionContainer container = (DDescriptionContainer)codec.getResult();

                        if (container == null)
                        {
                            Logger.error(this, "ISH-CORE-2547: Error parsing {}@{}", pipelineId.getPipelineName(),
                                            identifier);
                            // The finally block still runs on this continue, but the file is not
                            // added to resources.
                            continue;
                        }
                        containers.add(container);
                    }
                    catch (Exception ex)
                    {
                        Logger.error(this, "Error loading localized pipeline desscriptor '{}'.",
                                        descriptionFile.getAbsolutePath(), ex);
                    }
                    finally
                    {
                        try
                        {
                            inputStream.close();
                        }
                        catch (Exception e)
                        {
                            Logger.debug(this, e.getMessage(), e);
                        }
                        SAXParserLock.unlock();
                    }
                    // This is reached after a successful parse and also after a caught exception.
                    // A descriptor that failed to parse is still watched, so editing it later
                    // triggers a reload.
                    resources.add(descriptionFile);
                }

                // merge to pipeline
                dPipeline = LoadHelper.mergeDescriptionsToPipeline(dPipeline, Iterators.<DDescriptionContainer> createIterator(containers));
            }

            DPipelineInfo dPipelineInfo = LoadHelper.createPipelineInfo(pipelineId, dPipeline);
            PipelineSetEntry entry = new PipelineSetEntry(dPipeline, dPipelineInfo, resources);

            // Any existing entry is replaced, so the new entry's Pipeline object starts out null.
            pipelineSetEntries.put(pipelineName, entry);
            Logger.debug(this, "Pipeline '{}' in {} loaded", dPipeline.getName(), identifier);
            return entry;
        }
        else
        {
            Logger.debug(this, "There is no pipeline file for pipeline '{}' in '{}'.", pipelineId.getPipelineName(),
                            identifier);
            // A missing file also drops a stale entry left from an earlier load.
            pipelineSetEntries.remove(pipelineName);
            return null;
        }
    }

    /**
     * Registers this pipeline set as change listener for the given directory.
     * 
     * @param directory
     *            the directory to monitor
     */
    private void monitorDirectory(File directory)
    {
        try
        {
            // A failure is only logged; the set still works without change notifications.
            fileEngine.getFileMonitoringManager().addFileChangeListener(directory, this);
        }
        catch (FileMonitoringException e)
        {
            Logger.warn(this, "File monitoring for pipelines failed with:", e);
        }
        Logger.debug(this, "Monitor files in directory {} for changes", directory);
    }

    /**
     * Returns a list of pipeline names that belong to this pipeline set. The pipelines are loaded from the pipeline
     * directory. File names containing a '-' are skipped.
     * 
     * @return List of pipeline names.
     */
    protected List<String> getPipelineNames()
    {
        List<String> pipelineList = new ArrayList<>();

        if (directory == null)
        {
            return pipelineList;
        }

        // read files
        File[] xmlFiles = directory.listFiles(new FilenameFilter()
        {
            @Override
            public boolean accept(File directory, String name)
            {
                // Only the lowercase ".xml" suffix is matched here.
                return name.endsWith(XML_EXTENSION);
            }
        });

        if (xmlFiles == null)
        {
            return pipelineList;
        }

        for (File xmlFile : xmlFiles)
        {
            String pipelineName = xmlFile.getAbsoluteFile().getName();

            // For example, "Checkout.xml" becomes "Checkout". A name such as "Checkout-Foo"
            // contains '-' and is skipped.
            pipelineName = pipelineName.substring(0, pipelineName.length() - XML_EXTENSION.length());
            if (pipelineName.indexOf('-') < 0)
            {
                pipelineList.add(pipelineName);
            }
        }

        return pipelineList;
    }

    /**
     * Property defines if the pipeline sources are monitored for changes.
     * 
     * @return <code>checkSource</code> <code>true</code><br/>
     *         <code>checkSource</code> <code>false</code>(if nothing is defined).
     */
    protected boolean isCheckSource()
    {
        return checkSource;
    }

    /**
     * Returns the isLoadedCompletely.
     * 
     * @return the isLoadedCompletely
     */
    public boolean isLoadedCompletely()
    {
        return isLoadedCompletely;
    }

    /**
     * Create a string as result of this pipeline set.
     * 
     * @return The pipeline set as string.
     */
    @Override
    public String toString()
    {
        StringBuilder buffer = new StringBuilder();

        buffer.append("[PipelineSet]\n");

        Iterator<DPipeline> it = createPipelineIterator();

        while (it.hasNext())
        {
            buffer.append(it.next().toString());
        }
        buffer.append('\n');

        return buffer.toString();
    }

    /**
     * Returns the SAX XML Parser, creating it on first use.
     */
    private SAXParser getSAXParser()
    {
        // This method does not synchronize; callers hold SAXParserLock. If creation fails it
        // returns null, and the next call tries again.
        if (SAXParser == null)
        {
            try
            {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // prevent XML external entity resolution
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                factory.setNamespaceAware(true);
                SAXParser = factory.newSAXParser();

            }
            catch (Exception ex)
            {
                return null;
            }
        }
        return SAXParser;
    }

    /**
     * Figures out the pipeline directory of a given pipeline set.
     * 
     * @param identifier
     *            The identifier of the pipeline set.
     * @return The directory directly or null if not pipeline directory exists.
     */
    private File getPipelineDirectory(DPipelineSetIdentifier identifier)
    {
        String pipelineDirectory = null;
        // Type 0 is a site and type 1 is a cartridge. Any other type yields no directory.
        switch (identifier.getType())
        {
            case 0: // site
                pipelineDirectory = FileUtils.getSitePipelineDirectory(identifier.getId());
                break;
            case 1: // cartridge
                pipelineDirectory = pipelineEngine.getPipelineSetDirectory(identifier.getId());
                break;
            default:
                return null;
        }
        return (pipelineDirectory == null) ? null : new File(pipelineDirectory);
    }

    /**
     * This method will be called whenever a monitored file has changed.
     */
    @Override
    public void onFileChanged(FileChangeEvent changeEvent)
    {
        String debugId = getPipelineSetIdentifier().getId();
        if (!(changeEvent.getSource() instanceof File))
          {
              return;
          }
          File file = (File)changeEvent.getSource();

          if (file.isDirectory())
          {
              switch (changeEvent.getChangeType())
              {
                  case DELETED:
                      // Only this set's own directory counts; other directories reported through
                      // the parent watch are ignored.
                      if (file.equals(directory))
                      {
                          Logger.debug(this, "PipelineSet {}: pipeline directory deleted, marking all pipelines for deletion", debugId);
                          // The set looks empty until the directory is created again.
                          pipelineSetEntries.clear();
                          pipelineNames.clear();
                          isLoadedCompletely = false;
                      }
                      break;
                  case CREATED:
                      if (file.equals(directory))
                      {
                          isLoadedCompletely = false;
                          // start monitoring on the new pipeline set directory again
                          monitorDirectory(directory);
                          Logger.debug(this, "PipelineSet {}: pipeline directory added, registering all pipelines for loading", debugId);
                          pipelineSetEntries.clear();
                          pipelineNames.clear();
                          // The directory is re-scanned, but nothing is parsed here; pipelines
                          // load lazily or on the next load().
                          pipelineNames.addAll(getPipelineNames());
                          Logger.debug(this, "PipelineSet {}: added pipelines {}", debugId, pipelineNames.toString());
                      }
                      break;
                  case MODIFIED:
                  default:
                      break;
              }
          }
          else
          {
              // pipeline file changes
              String fileName;
              try
              {
                  // The canonical file is used so that a linked file is matched by the name of its
                  // target.
                  fileName = file.getCanonicalFile().getName();
                  int fnLength = fileName.length();
                  // For example, "Checkout.xml" has 12 characters, giving the name "Checkout" and
                  // the extension "xml". The extension is lowercased, so ".XML" matches too.
                  if (fnLength > 4)
                  {
                      String pipelineName = fileName.substring(0, fnLength - 4);
                      String extension = fileName.substring(fnLength - 3).toLowerCase();

                      if (XML_EXTENSION.equals("." + extension))
                      {
                          // Events for files whose pipeline is not loaded are ignored, except
                          // CREATED. Such a pipeline is parsed fresh when it is next requested.
                          if (pipelineSetEntries.containsKey(pipelineName))
                          {
                              switch (changeEvent.getChangeType())
                              {
                                  case DELETED:
                                      Logger.debug(this, "Pipeline '{}' was removed in {}", pipelineName, identifier);
                                      pipelineSetEntries.remove(pipelineName);
                                      // The name is removed as well, so getPipelineSetEntry will
                                      // not try to load it lazily.
                                      pipelineNames.remove(pipelineName);
                                      break;
                                  case MODIFIED:
                                      Logger.debug(this, "Pipeline '{}' was changed in {}", pipelineName, identifier);
                                      // Removing the pipeline's entry will force a reload next time it is needed
                                      pipelineSetEntries.remove(pipelineName);
                                      // Marks the set as incomplete so the next load() parses this
                                      // pipeline again.
                                      isLoadedCompletely = false;
                                      break;
                                  case CREATED:
                                  default:
                                      break;
                              }
                          }
                          else if (changeEvent.getChangeType() == FileChangeEvent.FileChangeType.CREATED)
                          {
                              Logger.debug(this, "New pipeline '{}' found in {}", pipelineName, identifier);
                              // Only the name is recorded; the pipeline is parsed on first request
                              // or on the next load().
                              pipelineNames.add(pipelineName);
                              isLoadedCompletely = false;
                          }
                      }
                  }
              }
              catch (IOException e)
              {
                  Logger.warn(this,
                                  "Received a FileChangeEvent for file {} but couldn't determine the file's canonical path",
                                  file.getName());
                  return;
              }
          }
      }
}
