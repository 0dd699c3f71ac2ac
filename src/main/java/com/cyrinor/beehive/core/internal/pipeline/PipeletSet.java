package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletFinder;
import com.cyrinor.beehive.core.rapi.common.DDescriptionContainer;
import com.cyrinor.beehive.core.rapi.common.DDescriptionContainerSAXCodec;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelet;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeletSAXCodec;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeletSetIdentifier;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * Manages a set of pipelets. Each pipelet is represented by a
 * <code>PipeletSetEntry</code> and keeps working indexes to
 * lookup the entry by pipelet name or pipelet class name.
 */

@SuppressWarnings({ "unchecked", "rawtypes" })
public class PipeletSet
{

    /**
     * The lock to synchronize on when someone wants to use
     * the SAX parser
     */
    private final Lock SAXParserLock = new ReentrantLock();

    /**
     * The shared SAX parser, created on first use.
     */
    private SAXParser SAXParser = null;

    private final DPipeletSetIdentifier identifier;

    /**
     * Map with all known pipelet entries, indexed by their pipelet name.
     */
    private final Map<String, PipeletSetEntry> pipeletSetEntries = new HashMap<>();

    /**
     * Map with all known pipelet entries which have been loaded successfully from the
     * resource. Index is the pipelet class name and value is the pipelet name.
     */
    private final Map<String, String> pipelets = new HashMap<>();

    /**
     * Map with all known pipelet entries which have been loaded successfully from the
     * resource. Index is the pipelet resource name (path to class package) and
     * containes the correct pipelet name as value.
     */
    private final Map<String, String> pipeletResourceNameMap = new HashMap<>();

    /**
     * Map with guesses of pipelet resource names, indexed by the last segment of the
     * pipelet class name. This map is filled during the <code>reloadResources</code>
     * method and its only purpose is to guess the pipelet descriptor file name of an
     * unknown pipelet, e.g. for logging purposes. It's not really exact and must not
     * be used to fetch the resource file names; the <code>pipeletResourceNameMap</code>
     * is used for fetching a resource name for a given pipelet name.
     */
    private final Map<String, String> pipeletNameGuessMap = new HashMap<>();

    /**
     * Flag to check if the set is ready loaded or not.
     */
    private boolean loadedCompletely = false;
    
    private final PipeletFinder finder;

    /**
     * Creates a new pipelet set with the given identifier.
     * 
     * @param id the identifier of the new pipelet set.
     * @param finder the finder providing the pipelet class names
     */
    public PipeletSet(DPipeletSetIdentifier id, PipeletFinder finder)
    {
        this.identifier = id;
        this.finder = finder;
    }

    /**
     *
     * @return DPipeletSetIdentifier
     */
    public DPipeletSetIdentifier getPipeletSetIdentifier()
    {
        return this.identifier;
    }

    /**
     * Returns a pipelet descriptor for the given pipelet name, or null.
     * 
     * @param aPipeletName The name of the pipelet which shoud be returned.
     * @return Pipelet descriptor of the given pipelet.
     */
    public DPipelet getPipelet(String aPipeletName)
    {
        PipeletSetEntry setEntry = this.pipeletSetEntries.get(aPipeletName);

        if (setEntry != null)
        {
            return setEntry.getDPipelet();
        }
        return null;
    }

    /**
     * Returns the pipelet set entry for the given pipelet name, or null.
     * This is not intended to be used for regular pipelet lookup; use
     * <code>getPipelet</code> instead, and synchronize between lookup
     * in the index and execution if required.
     * @param aPipeletName
     * @return PipeletSetEntry
     */
    public PipeletSetEntry getPipeletSetEntry(String aPipeletName)
    {
        return this.pipeletSetEntries.get(aPipeletName);
    }

    /**
     * Create an iterator over all unique pipelet names in the set.
     * 
     * @return Iterator over all pipelets
     */
    public Iterator<String> createPipeletNameIterator()
    {
        return Iterators.createIterator(this.pipeletSetEntries.keySet());
    }

    /**
     *
     * @return Iterator
     */
    public Iterator<String> createClassNameIterator()
    {
        return Iterators.createIterator(this.pipelets.keySet());
    }

    /**
     * Checks whether an entry with the given class name exists in the pipelet
     * set and returns true if it exists.
     * 
     * @param className Name of the class which shoud be checked.
     * @return Check value.
     */
    public boolean containsPipeletClass(String className)
    {
        return this.pipelets.containsKey(className);
    }

    /**
     * Loads the pipelet descriptors unless the set has already been loaded.
     */
    public void load()
    {

        // loadedCompletely is only set after reloadResources returns, so a load that throws is
        // retried on the next call.
        if (!this.loadedCompletely)
        {
            reload();
        }
    }

    /**
     * Reloads all pipelet descriptors.
     */
    public void reload()
    {
        reloadResources();
        this.loadedCompletely = true;
    }

    /**
     * Reloads all pipelet descriptors in the set.
     */
    protected void reloadResources()
    {

        // Each class name reported by the finder is loaded when no entry is known for it, or when
        // its entry reports a change. Entries that are unchanged are skipped.
        for (String resourceName : this.finder.getPipeletClassNames())
        {

            // determine the pipelet descriptor ("blah.xml") file name for a given
            // pipelet class name. This is a guess only.

            int idx = resourceName.lastIndexOf(".");
            // This is the segment after the last dot, for example "com.x.GetFoo" gives "GetFoo". A
            // name with no dot gives idx -1, so the whole name is used. When two class names share
            // a last segment, the later one overwrites the earlier guess.
            String guessPipeletName = resourceName.substring(idx + 1, resourceName.length());
            this.pipeletNameGuessMap.put(guessPipeletName, resourceName);

            // try to determine the name of this pipelet by its resource name. If this
            // information exists, and the entry needs no reload, then we can skip this
            // pipelet resource.

            String pipeletName = this.pipeletResourceNameMap.get(resourceName);

            if (pipeletName != null)
            {

                PipeletSetEntry entry = this.pipeletSetEntries.get(pipeletName);

                // A known resource whose entry is missing from pipeletSetEntries is loaded again
                // rather than skipped.
                if (entry != null && !entry.shouldReload())
                {
                    // dont reload the pipelet.
                    continue;
                }

                // perform reload of this pipelet name.
                loadPipelet(resourceName);

            }
            else
            {
                // no entry is known for the given pipelet resource name. Tell
                // the pipelet set to load the pipelet descriptor file from this
                // location, since we simply dont know better.
                loadPipelet(resourceName);
            }
        }
    }

    /**
     * Loads a pipelet from a pipelet resource. This method first tries to
     * find a descriptor with the given name from the classloader for the
     * <code>PipeletSet</code>. Secondly, if enabled, it tries to locate a
     * localized pipelet descriptor for each locale. If no descriptor is
     * found, a previously loaded pipelet for this resource is unloaded.
     * @param dPipeletResourceName name of the pipelet descriptor
     */
    public void loadPipelet(String dPipeletResourceName)
    {

        ArrayList<File> files = new ArrayList<>(); 
        URL resourceURL;

        String dPipeletFileName = dPipeletResourceName.replace('.', '/');
        ClassLoader loader = this.getClass().getClassLoader();

        // If the resource is contained in a file or an archive, we can track it.
        URL url = loader.getResource(dPipeletFileName + PipeletSet.XML_EXTENSION);
        resourceURL = url;
        if (url != null)
        {
            // For a plain file URL the descriptor file itself is tracked, so PipeletSetEntry can
            // check its modification time.
            if (url.toString().startsWith("file"))
            {
                File file = new File(url.getFile());

                if (file.exists())
                {
                    files.add(file);
                }
            }
            else
            {
                String fileName = url.getFile();
                int idx = fileName.indexOf(dPipeletFileName);
                // For a jar URL the file part looks like "file:/lib/p.jar!/com/x/Y.xml". Cutting
                // two characters before the resource path drops the "!/" and leaves
                // "file:/lib/p.jar".
                if (idx > 1)
                {
                    // cut the resource path to get the archive path
                    fileName = fileName.substring(0, idx - 2);
                }

                // strip the 'file:/' URL prefix
                if (fileName.startsWith("file:/"))
                {
                    fileName = fileName.substring(6, fileName.length());
                }

                File file = new File(fileName);
                // Only zip or jar paths are tracked. When nothing is added, the entry falls back
                // to comparing resource URLs.
                if (LoadHelper.isZipOrJarArchive(file))
                {
                    files.add(file);
                }
            }
        }

        // The stream is requested separately from the URL above. A null stream means no base
        // descriptor exists, and this leads to unloading below.
        InputStream inputStream = loader.getResourceAsStream(dPipeletFileName + PipeletSet.XML_EXTENSION);
        DPipelet descriptor = null;

        if (inputStream != null)
        {
            // The parser is shared, and a SAXParser must not be used by two threads at once. The
            // lock covers both its lazy creation and the parse. The finally block releases the
            // lock and closes the stream, including on the early returns.
            this.SAXParserLock.lock();

            try
            {
                DPipeletSAXCodec codec = new DPipeletSAXCodec();
                getSAXParser().parse(new InputSource(inputStream), codec);
                descriptor = (DPipelet) codec.getResult();

                if (descriptor == null)
                {
                	Logger.error(this, "ISH-CORE-2340: No pipelet descriptor found for '{}'.", dPipeletResourceName);
                    // Returning here, or after a parse error, leaves any earlier entry for this
                    // resource untouched. Only a missing descriptor unloads it.
                    return;
                }
            }
            catch (Exception ex)
            {
            	Logger.error(this, "Error loading pipelet descriptor '" + dPipeletResourceName + PipeletSet.XML_EXTENSION
                                + "'.", ex);
                return;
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
                this.SAXParserLock.unlock();
            }
            
            // Localized Pipelet Descriptor
            PipelineMgr pipelineMgr= NamingMgr.getManager(PipelineMgr.class);
            LocaleMgr localeMgr = NamingMgr.getManager(LocaleMgr.class);
            // Localized descriptors are optional. Without them the base descriptor is registered
            // as parsed.
            if (pipelineMgr.loadLocalizedPipelineDescriptors())
            {
                ResettableIterator<LocaleInformation> locales =
                        Iterators.createResettableIterator(
                                localeMgr.createLocaleIterator());
                Vector<DDescriptionContainer> descriptionContainers = new Vector<>();
                // The iterator is reset before the loop and again after it.
                locales.reset();

                while (locales.hasNext())
                {
                    // The lock is taken once per locale, so other threads may parse between
                    // locales.
                    this.SAXParserLock.lock();

                    try
                    {
                        LocaleInformation li = locales.next();
                        String localeId = li.getLocaleID();
                        // url and inputStream are cleared on each pass, so the error log and the
                        // finally block never refer to the previous locale.
                        url = null;
                        url = loader.getResource(dPipeletFileName + "_" +
                                                 localeId + PipeletSet.XML_EXTENSION);
                        inputStream = null;

                        // Localized files are tracked only when they are plain files. Localized
                        // files found in archives are not added to files.
                        if (url != null)
                        {
                            if (url.toString().startsWith("file"))
                            {
                                File file = new File(url.getFile());

                                if (file.exists())
                                {
                                    files.add(file);
                                }
                            }
                            inputStream = url.openStream();
                        }

                        if (inputStream != null)
                        {
                            SAXParser parser = getSAXParser();
                            DDescriptionContainerSAXCodec codec =
                                    new DDescriptionContainerSAXCodec();
                            parser.parse(new InputSource(inputStream), codec);
                            DDescriptionContainer container =
                                    (DDescriptionContainer)codec.getResult();
                            descriptionContainers.addElement(container);
                        }
                    }
                    catch (Exception ex)
                    {
                    	Logger.error(this, "Error loading localized pipelet descriptor of " +
                                "pipelet '" + dPipeletResourceName
                                + PipeletSet.XML_EXTENSION + "' from '" +
                                url + "'.", ex);
                    }
                    finally
                    {
                        if (inputStream != null)
                        {
                            try
                            {
                                inputStream.close();
                            }
                            catch (Exception e)
                            {
                            	Logger.debug(this, e.getMessage(), e);
                            }
                        }
                        this.SAXParserLock.unlock();
                    }
                }
                locales.reset();
                LoadHelper.mergeDescriptionsToPipelet(
                        descriptor,
                        Iterators.createIterator(descriptionContainers));

            }
        }
        else
        {
            // When no base descriptor is found, a previously loaded pipelet for this resource is
            // removed from all three maps.
            if (this.pipeletResourceNameMap.containsKey(dPipeletResourceName))
            {
                String pipeletName = this.pipeletResourceNameMap.get(dPipeletResourceName);
                PipeletSetEntry setEntry = this.pipeletSetEntries.get(pipeletName);

                if (setEntry != null)
                {
                	Logger.debug(this, "unloading pipelet " + pipeletName);

                    String className = setEntry.getDPipelet().getPipeletClass();
                    this.pipelets.remove(className);
                    this.pipeletSetEntries.remove(pipeletName);
                    this.pipeletResourceNameMap.remove(dPipeletResourceName);
                }
            }
            return;
        }

        // The three maps are updated together, keyed by the pipelet name and class from the
        // descriptor. A second resource that declares the same pipelet name replaces the first
        // one's entry.
        this.pipeletSetEntries.put(descriptor.getPipeletName(),
                                   new PipeletSetEntry(this,
                                                       descriptor,
                                                       files,
                                                       dPipeletResourceName,
                                                       resourceURL));
        this.pipelets.put(descriptor.getPipeletClass(), descriptor.getPipeletName());
        this.pipeletResourceNameMap.put(dPipeletResourceName, descriptor.getPipeletName());
        Logger.debug(this, "Pipelet loaded: " + descriptor.getPipeletName());
    }

    /**
     * Returns the pipelet descriptor file name of the given pipelet. This method
     * is a guess only!
     * @param pipeletName
     * @return String
     */
    public String getPipeletResourceNameGuess(String pipeletName)
    {
        return this.pipeletNameGuessMap.get(pipeletName);
    }

    //----------------------------------------------
    // private static part
    //----------------------------------------------

    private static final String XML_EXTENSION = ".xml";

    /**
     * Returns the shared SAXParser, creating it on first use.
     * @return SAXParser, or null if it cannot be created
     */
    private SAXParser getSAXParser()
    {
        // This is only called while SAXParserLock is held, so at most one parser gets created.
        if (SAXParser == null)
        {
            try
            {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // protect against XXE
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                // This is a parser-specific feature. If the factory rejects it, the exception
                // below leads to a null return.
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

                factory.setNamespaceAware(true);
                SAXParser = factory.newSAXParser();
            }
            catch (Exception ex)
            {
                // Failure is not cached, so the next call tries again. With a null parser the
                // parse call throws, and the caller's catch block logs the failure and returns
                // without registering.
                return null;
            }
        }
        return SAXParser;
    }
    
    /**
     * Returns pipelet class names from finder
     * 
     * @return the pipelet class names
     */	
	public List<String> getPipeletClassNames()
	{
		// This reflects the finder's current list, which may differ from what has been loaded.
		return this.finder.getPipeletClassNames();
	}
}
