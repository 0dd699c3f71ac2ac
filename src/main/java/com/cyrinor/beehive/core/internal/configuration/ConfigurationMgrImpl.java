/*
 * Builds, owns and restarts the configuration engine that settings are read from, and also acts as
 * the file scanner that engine uses to watch its sources. The constructor resolves a configuration
 * file and calls resetConfiguration, which has initEngine register built-in readers, finder
 * classes and the property writer. Then either the XML file adds more readers, finders, writers,
 * scopes and sets, or a fixed transient layout is applied, and only after that is the engine
 * started. File watching is decided on the first register call: it reads two settings from the
 * running engine, and observers that arrive while those settings are being read are queued and
 * handled afterwards.
 */
package com.cyrinor.beehive.core.internal.configuration;

import com.cyrinor.beehive.configuration.capi.common.ConfigurationInstantiationException;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationEngine;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationEngineFactory;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationFinder;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationReader;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationWriter;
import com.cyrinor.beehive.configuration.capi.require.Observer;
import com.cyrinor.beehive.configuration.capi.require.Scanner;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.configuration.reader.IndirectConfigurationFileReader;
import com.cyrinor.beehive.core.capi.configuration.writer.EventConfigurationWriter;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.configuration.common.ConfigurationConstants;
import com.cyrinor.beehive.core.internal.configuration.finder.ConfigurationAppFolderFinder;
import com.cyrinor.beehive.core.internal.configuration.finder.ConfigurationApplicationPreferenceFinder;
import com.cyrinor.beehive.core.internal.configuration.finder.ConfigurationCartridgeFinder;
import com.cyrinor.beehive.core.internal.configuration.finder.ConfigurationCartridgeFolderFinder;
import com.cyrinor.beehive.core.internal.configuration.finder.ConfigurationCartridgeResourceFinder;
import com.cyrinor.beehive.core.internal.configuration.finder.ConfigurationDefaultPreferenceFinder;
import com.cyrinor.beehive.core.internal.configuration.finder.ConfigurationDomainFolderFinder;
import com.cyrinor.beehive.core.internal.configuration.finder.ConfigurationInstanceFinder;
import com.cyrinor.beehive.core.internal.configuration.finder.ConfigurationPreferenceFinder;
import com.cyrinor.beehive.core.internal.configuration.reader.ConfigurationAppFolderReader;
import com.cyrinor.beehive.core.internal.configuration.reader.ConfigurationApplicationPreferenceReader;
import com.cyrinor.beehive.core.internal.configuration.reader.ConfigurationCartridgeReader;
import com.cyrinor.beehive.core.internal.configuration.reader.ConfigurationDefaultPreferenceReader;
import com.cyrinor.beehive.core.internal.configuration.reader.ConfigurationDomainFolderReader;
import com.cyrinor.beehive.core.internal.configuration.reader.ConfigurationHostNameReader;
import com.cyrinor.beehive.core.internal.configuration.reader.ConfigurationPreferenceReader;
import com.cyrinor.beehive.core.internal.configuration.set.ConfigurationSetDefinitionImpl;
import com.cyrinor.beehive.core.internal.configuration.writer.ConfigurationWriterProperty;
import com.cyrinor.beehive.core.internal.log.LoggerWrapper;
import com.cyrinor.beehive.runtime.CyrinorRuntimeProperties;
import com.cyrinor.platform.cartridge.capi.Cartridge;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

/**
 * Subclass of the manager base whose inherited engine field is replaced on each reset. It
 * implements Scanner over files so the engine can pass file observers back through register and
 * unregister.
 */
public class ConfigurationMgrImpl extends ConfigurationMgr implements Scanner<File> {
    /**
     * cyrinor.HomeDirectory
     */
    private static final String CYRINOR_HOME_DIRECTORY = "cyrinor.HomeDirectory";
    /**
     * configuration file name
     */
    private static final String CONFIG_FILE_NAME = "configuration.xml";
    /**
     * xml tags
     */
    private static final String TAG_NAME_FINDER = "finder";

    /**
     * Tag names are compared with the local part of each start element in configureEngine, so a
     * namespace prefix on these tags makes no difference.
     */
    private static final String TAG_NAME_WRITER = "writer";

    private static final String TAG_NAME_READER = "reader";

    /**
     * Tag for a configuration set; its attributes are read by initSetDefinitionsForEngine.
     */
    private static final String TAG_NAME_SET = "set";

    /**
     * Serves both as the tag name of a scope definition and, through QNAME_SCOPE, as the attribute
     * on a set that lists its scopes.
     */
    private static final String TAG_NAME_SCOPE = "scope";
    
    /**
     * These attribute names have no namespace, so getAttributeByName matches only unprefixed
     * attributes.
     */
    private static final QName QNAME_SCOPE = new QName(TAG_NAME_SCOPE);
    
    /**
     * Name under which a scope, finder or writer is registered with the engine.
     */
    private static final QName QNAME_NAME = new QName("name");
    
    /**
     * Fully qualified class name, loaded with Class.forName for reader, finder and writer tags.
     */
    private static final QName QNAME_CLASS = new QName("class");
    
    private static final QName QNAME_FINDER = new QName(TAG_NAME_FINDER);
    
    private static final QName QNAME_WRITER = new QName(TAG_NAME_WRITER);
    
    /**
     * Comma separated keys on a set; read only when the set also has a writer attribute.
     */
    private static final QName QNAME_WRITABLEKEYS = new QName("writableKeys");
    
    /**
     * Parsed with Boolean.valueOf, so only the text true, in any case, turns it on.
     */
    private static final QName QNAME_DEFAULTWRITER = new QName("defaultWriter");
    
    /**
     * Comma separated names of the scopes that a scope depends on.
     */
    private static final QName QNAME_DEPENDS = new QName("depends");    

    /**
     * the configuration file
     */
    private final File configFile;

    /**
     * is reloading of config file enabled
     */
    private volatile Boolean reloadingEnabled;

    /**
     * Check interval, read together with reloadingEnabled on the first register call and null
     * until then. reloadingEnabled uses null to mean the settings have not been read yet. Both
     * FileUtils registrations in register pass this value.
     */
    private Integer reloadInterval;

    /**
     * Determine path for the default config file.
     * @return new file or null if it can't be determined
     */
    public static File determineConfigFile() {
        // Uses the default name configuration.xml with the lookup rules of the overload below.
        return determineConfigFile(CONFIG_FILE_NAME);
    }

    /**
     * Determine path for config file if needed.
     * 
     * @param fileName
     *            name of the used config file.
     * @return new file or null if it can't be determined
     */
    public static File determineConfigFile(final String fileName) {
        // Without cyrinor.HomeDirectory there is no default file, and the caller falls back to a
        // transient engine.
        String cyrinorHome = System.getProperty(CYRINOR_HOME_DIRECTORY);
        // A missing home property and a missing shared area both give null, which the constructor
        // turns into a transient engine.
        if (cyrinorHome == null) {
            // cyrinor.HomeDirectory is not set, configuration engine could
            // not detect the real config file
            return null;
        } else {
            // use config/cluster/<fileName> below the system directory
            if (CyrinorRuntimeProperties.getInstance().existsShare()) {
                // Example: with system directory <system> this gives
                // <system>/config/cluster/configuration.xml. Whether that file exists is checked
                // in the constructor, not here.
                return new File(CyrinorRuntimeProperties.getInstance().getSystem(),
                        "config/cluster/" + fileName);
            }
            return null;
        }
    }

    /**
     * Determine the path for the config directory of a cartridge based on his
     * root directory.
     * 
     * @param cartridgeName
     *            the name of the cartridge.
     * @return the cartridge config directory
     */
    public static Path determineCartridgeConfigDirectory(String cartridgeName) {
        // Looks up the cartridge engine in the naming object graph on every call, so the graph has
        // to be set up before this method is used.
        CartridgeEngine ce = NamingMgr.getObjectGraph().getInstance(CartridgeEngine.class);
        Cartridge cart = ce.getCartridge(cartridgeName);
        // An unknown cartridge name is logged as a warning and gives null rather than an
        // exception, so callers must handle null.
        if (cart == null) {
            Logger.warn(ConfigurationMgrImpl.class, "Cartridge [{}] not found.", cartridgeName);
            return null;
        } else {
            // Example: a cartridge with artifact directory <art> gives <art>/config. The directory
            // is not checked for existence.
            return cart.getLayout().getArtifactDirectory().resolve("config");
        }
    }

    /**
     * Instantiates a new configuration mgr impl.
     * 
     * @param configFile
     *            an optional config file to use for the configuration engine.
     *            if it is null, the default config file is determined; if there
     *            is none, a transient engine is configured.
     */
    public ConfigurationMgrImpl(File configFile) {
        // A null argument means the default file is used; configFile stays null only when that
        // default cannot be determined either.
        if (configFile == null) {
            configFile = determineConfigFile();
        }
        // Every non-null file, whether passed in or derived, must exist as a regular file. A
        // derived default that is missing fails here as well and does not fall back to a transient
        // engine.
        if (configFile != null && (!configFile.exists() || !configFile.isFile())) {
            throw new ConfigurationInstantiationException("Configuration file is not a valid file: "
                    + configFile);
        }
        // Assigned before resetConfiguration because initEngine reads it to choose between parsing
        // the file and the transient layout.
        this.configFile = configFile;
        // Builds and starts the first engine inside the constructor, so a bad file makes
        // construction fail.
        resetConfiguration();
    }

    /**
     * Synchronized so that two resets cannot interleave stopping the old engine and installing the
     * new one.
     */
    @Override
    public synchronized void resetConfiguration() {
        // The call from the constructor finds no engine yet; later calls stop the running engine
        // before replacing it.
        if (engine != null) {
            engine.stop();
        }
        // The new engine is already started when it is assigned, because initEngine starts it
        // before returning.
        engine = initEngine();
        // Registers this manager as the engine's scanner, so file observers from the engine reach
        // register and unregister below.
        engine.setScanner(this);
    }

    /**
     * Instantiate the engine.
     * 
     * @return the configuration engine.
     */
    protected ConfigurationEngine initEngine() {
        // create engine
        ConfigurationEngine engine = ConfigurationEngineFactory.createInstance(new LoggerWrapper(), null);                
        // Built-in readers, finder classes and the property writer are added first. The file can
        // then use names such as instance, cartridge or property without declaring them.
        initInternalReaderForEngine(engine);
        // send internal finder classes to the engine
        initInternalFinderClassesForEngine(engine);
        // send internal writer classes to the engine
        initInternaltWriterClassesForEngine(engine);
        // A null file means no configuration file was found, so the fixed transient scopes and set
        // replace XML parsing.
        if (configFile == null) {
            configureTransientEngine(engine);
        } else {
            configureEngine(engine, configFile);
        }
       
        // start the engine
        try {
            // Start runs only after all readers, finders, writers, scopes and sets are added. Any
            // exception it throws is wrapped in ConfigurationInstantiationException.
            engine.start();
        } catch (Exception e) {
            throw new ConfigurationInstantiationException("Can't start configuration engine with data of configuration file " + this.configFile.getPath(), e);
        }
        return engine;
    }
    /**
     * Configures the Scopes and Sets of the specified a transient Engine.
     * @param engine The engine to configure. 
     */
    protected static void configureTransientEngine(ConfigurationEngine engine) {
        // Five scopes with no dependencies, all sharing one immutable empty list.
        List<String> empty = Collections.emptyList();
        engine.addScope("startup", empty);
        engine.addScope("cluster", empty);
        engine.addScope("instance", empty);
        engine.addScope("server", empty);
        engine.addScope("domain", empty);
        
        // A single set covers all five scopes, uses the finder name transient, and is marked as
        // the default writer with writer name transient.
        Set<String> scopesSet = new HashSet<String>();
        Collections.addAll(scopesSet, new String[]{"startup", "instance", "cluster", "server", "domain"});
        ConfigurationSetDefinitionImpl transientSet = new ConfigurationSetDefinitionImpl(scopesSet, "transient");
        transientSet.setDefaultWriter(true);
        transientSet.setWriterName("transient");
        engine.addConfigurationSetDefinition(transientSet);
        
    }
    
    /**
     * Configures the readers, finders, writers, sets and scopes of the specified engine from the config file.
     * @param engine
     * @param configFile
     */
    protected static void configureEngine(ConfigurationEngine engine, File configFile) {
        // parse the config file
        InputStream is = null;
        XMLEventReader reader = null;
        try {
            // use XML parser stream reader
            is = new FileInputStream(configFile);
            // A new StAX factory is created on each call. External entity support is switched off
            // before the reader is built, so the configuration file cannot pull in external
            // entities.
            XMLInputFactory xmlFactory = XMLInputFactory.newInstance();
            xmlFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            reader = xmlFactory.createXMLEventReader(is);

            // Only start elements are acted on. Each is dispatched by its local name alone,
            // wherever it sits in the document, and tags with other names are skipped.
            while (reader.hasNext()) {
                XMLEvent event = reader.nextEvent();
                switch (event.getEventType()) {
                    case XMLEvent.START_ELEMENT:
                        StartElement element = event.asStartElement();
                        // For example, <finder name="x" class="a.B"/> registers class a.B under
                        // the finder name x, and <scope name="s"/> adds scope s with no
                        // dependencies.
                        if (element.getName().getLocalPart().equals(TAG_NAME_READER)) {
                            // add reader
                            initReaderForEngine(element, engine);
                        } else if (element.getName().getLocalPart().equals(TAG_NAME_FINDER)) {
                            // add finder class
                            initFinderClassesForEngine(element, engine);
                        } else if (element.getName().getLocalPart().equals(TAG_NAME_SET)) {
                            // add set definition
                            initSetDefinitionsForEngine(element, engine);
                        } else if (element.getName().getLocalPart().equals(TAG_NAME_SCOPE)) {
                            // add scope
                            initScopesForEngine(element, engine);
                        } else if (element.getName().getLocalPart().equals(TAG_NAME_WRITER)) {
                        	// add writer class
                            initWriterClassesForEngine(element, engine);
                        }
                    // The START_ELEMENT case falls through to this break, which ends the switch
                    // for every event type.
                    default: break;
                }
            }
        } catch (FileNotFoundException e) {
            // A missing file gets its own message. Any other exception from parsing or from the
            // init methods, including class loading and reflection errors, is wrapped below with
            // the file path.
            throw new ConfigurationInstantiationException("configuration file not found '"
                    + configFile.getPath() + "'", e);
        } catch (Exception e) {
            throw new ConfigurationInstantiationException("Error on reading configuration file '"
                    + configFile.getPath() + "'", e);
        } finally {
            // The stream and the event reader are closed separately, because closing an
            // XMLEventReader does not close its underlying input. Close failures are only logged,
            // so the exception that ended parsing is the one that propagates.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.error(ConfigurationMgrImpl.class, "Unable to close " + configFile.getPath(), e);
                }
            }
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (XMLStreamException e) {
                Logger.error(ConfigurationMgrImpl.class, "Error on reading configuration file '" + configFile.getPath() + "'", e);
            }
        }
    }

    /**
     * Initialize the ConfigurationEngine with ConfigurationReader
     * 
     * @param engine
     *            the ConfigurationEngine
     */
    private static void initInternalReaderForEngine(ConfigurationEngine engine) {
        // internal preference reader
        ConfigurationPreferenceReader preferenceReader = new ConfigurationPreferenceReader();
        // The three preference readers are added without an engine reference. The domain folder,
        // app folder and cartridge readers below are given the engine through
        // setConfigurationReader before they are added.
        engine.addReader(preferenceReader);
        // internal default preference reader
        ConfigurationDefaultPreferenceReader defaultPreferenceReader = new ConfigurationDefaultPreferenceReader();
        engine.addReader(defaultPreferenceReader);
        // internal application preference reader
        ConfigurationApplicationPreferenceReader applicationPreferenceReader = new ConfigurationApplicationPreferenceReader();
        engine.addReader(applicationPreferenceReader);

        ConfigurationDomainFolderReader domainFolderReader = new ConfigurationDomainFolderReader();
        domainFolderReader.setConfigurationReader(engine);
        engine.addReader(domainFolderReader);

        ConfigurationAppFolderReader appFolderReader = new ConfigurationAppFolderReader();
        appFolderReader.setConfigurationReader(engine);
        engine.addReader(appFolderReader);

        ConfigurationCartridgeReader cartridgeReader = new ConfigurationCartridgeReader();
        cartridgeReader.setConfigurationReader(engine);
        engine.addReader(cartridgeReader);

        // The host name reader is added last and, like the preference readers, without an engine
        // reference.
        ConfigurationHostNameReader hostNameReader = new ConfigurationHostNameReader();
        engine.addReader(hostNameReader);
    }

    /**
     * Initialize the ConfigurationEngine with ConfigurationReader
     * 
     * @param element
     *            the Classname of the ConfigurationReader
     * @param engine
     *            the ConfigurationEngine
     * @throws InstantiationException
     *             a configuration error occurred
     * @throws ClassNotFoundException
     *             a configuration error occurred
     * @throws IllegalAccessException
     */
    private static void initReaderForEngine(StartElement element, ConfigurationEngine engine)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        Attribute attribute = element.getAttributeByName(QNAME_CLASS);
        if (attribute == null) {
            throw new ConfigurationInstantiationException("Attribute 'class' can not be empty for tag 'reader'");
        }
        String className = attribute.getValue();

        // The class needs an accessible no-argument constructor because it is created with
        // newInstance. Loading, access and cast errors go up to configureEngine, which wraps them.
        Class<?> clazz = Class.forName(className);
        ConfigurationReader reader = (ConfigurationReader) clazz.newInstance();
        // Readers that implement IndirectConfigurationFileReader receive the engine before being
        // added, the same wiring initInternalReaderForEngine does for its folder and cartridge
        // readers.
        if (reader instanceof IndirectConfigurationFileReader) {
            IndirectConfigurationFileReader indirectReader = (IndirectConfigurationFileReader) reader;
            indirectReader.setConfigurationReader(engine);
        }
        engine.addReader(reader);
    }

    /**
     * Creates a configuration set definition wether from the tag "set" and adds
     * the set definition to the engine.
     * 
     * @param element
     *            the name of the finder and the scopes as attributes
     * @param engine
     *            the ConfigurationEngine
     */
    private static void initSetDefinitionsForEngine(StartElement element, ConfigurationEngine engine) {

        // get the finder name of the Set Definition
        Attribute finderName = element.getAttributeByName(QNAME_FINDER);
        // A missing attribute and an empty value fail with the same message.
        if (finderName == null) {
            throw new ConfigurationInstantiationException("Attribute 'finder' can not be empty for tag 'set'");
        }
        String finderNameString = finderName.getValue();
        if (finderNameString == null || finderNameString.isEmpty()) {
            throw new ConfigurationInstantiationException("Attribute 'finder' can not be empty for tag 'set'");
        }

        // get the scopes of the Set Definition
        Attribute scopeAttribute = element.getAttributeByName(QNAME_SCOPE);
        if (scopeAttribute == null){
            throw new ConfigurationInstantiationException("At least one scope need to be defined for a set.");
        }
        
        String scopes = scopeAttribute.getValue();
        
        if (scopes == null || scopes.isEmpty()) {
            throw new ConfigurationInstantiationException("At least one scope need to be defined for a set.");
        }

        // Example: scope="cluster, instance" gives cluster and instance after trimming. Empty
        // segments, as in "a,,b", produce no token, and duplicates collapse in the set.
        StringTokenizer st = new StringTokenizer(scopes, ",");

        Set<String> scopesSet = new HashSet<String>();
        while (st.hasMoreTokens()) {
            String scope = st.nextToken().trim();
            scopesSet.add(scope);
        }

        // create set definition
        ConfigurationSetDefinitionImpl setDefinition = new ConfigurationSetDefinitionImpl(scopesSet, finderNameString);
        // writer, writableKeys and defaultWriter are used only when the writer attribute exists.
        // Without it the set gets none of them, and because all three are in the ignored list
        // below, they are not copied as custom attributes either.
        Attribute writerAttribute = element.getAttributeByName(QNAME_WRITER);

        if (writerAttribute != null) {
            String writerName = writerAttribute.getValue();
            // An empty writer value leaves the writer name unset but still applies the writable
            // keys and the default flag.
            if (writerName != null && !writerName.isEmpty()) {
                setDefinition.setWriterName(writerName);
            }

            // additional attributes for writer
            Set<String> writableKeys = new HashSet<String>();
            // Without writableKeys the definition still gets a set, just an empty one.
            if (element.getAttributeByName(QNAME_WRITABLEKEYS) != null) {
                String wks = element.getAttributeByName(QNAME_WRITABLEKEYS).getValue();

                StringTokenizer st2 = new StringTokenizer(wks, ",");
                while (st2.hasMoreTokens()) {
                    writableKeys.add(st2.nextToken().trim());
                }
            }
            setDefinition.setWritableKeys(writableKeys);
            // defaultWriter defaults to false. Boolean.valueOf makes "TRUE" true and any other
            // text, such as "yes", false.
            if (element.getAttributeByName(QNAME_DEFAULTWRITER) == null) {
                setDefinition.setDefaultWriter(false);
            } else {
                setDefinition.setDefaultWriter(Boolean.valueOf((element.getAttributeByName(QNAME_DEFAULTWRITER).getValue())));
            }
        }

        // custom set definition attributes
        Set<String> ignoredAttributeNames = new HashSet<String>();
        // The five attributes handled above are skipped. Every other attribute is copied onto the
        // definition under its local name; for example label="x" becomes attribute label with
        // value x.
        ignoredAttributeNames.add(QNAME_FINDER.getLocalPart());
        ignoredAttributeNames.add(QNAME_SCOPE.getLocalPart());
        ignoredAttributeNames.add(QNAME_WRITER.getLocalPart());
        ignoredAttributeNames.add(QNAME_DEFAULTWRITER.getLocalPart());
        ignoredAttributeNames.add(QNAME_WRITABLEKEYS.getLocalPart());
        
        Iterator<Attribute> attributes = element.getAttributes();
        while (attributes.hasNext()){
            Attribute attribute = attributes.next();
            
            if (ignoredAttributeNames.contains(attribute.getName().getLocalPart())){
                continue;
            }
            String attributeName = attribute.getName().getLocalPart();
            String attributeValue = attribute.getValue();

            setDefinition.addAttribute(attributeName, attributeValue);
        }

        engine.addConfigurationSetDefinition(setDefinition);
    }

    /**
     * Creates a configuration scope definition from the tag "scope" and adds
     * the scope definition to the engine.
     * 
     * @param element
     *            the name of the scope definition as attributes
     * @param engine
     *            the ConfigurationEngine
     */
    private static void initScopesForEngine(StartElement element, ConfigurationEngine engine) {

        // read the name of the new scope
        Attribute nameAttribute = element.getAttributeByName(QNAME_NAME);
        // A missing attribute and an empty value fail with the same message.
        if (nameAttribute == null) {
            throw new ConfigurationInstantiationException("Attribute 'name' can not be empty for tag 'scope'");
        }
        String nameString = nameAttribute.getValue();
        if (nameString == null || nameString.isEmpty()) {
            throw new ConfigurationInstantiationException("Attribute 'name' can not be empty for tag 'scope'");
        }
        
        
        // Dependencies keep their document order. A missing or empty depends attribute leaves the
        // list empty, like the transient scopes.
        List<String> depList = new ArrayList<String>();
        Attribute dependsAttribute = element.getAttributeByName(QNAME_DEPENDS);
        
        if(dependsAttribute != null){        
            String dependencies = dependsAttribute.getValue();

            if (dependencies != null && ! dependencies.isEmpty()) {
                // Example: depends="startup, cluster" gives the list [startup, cluster].
                StringTokenizer st = new StringTokenizer(dependencies, ",");
                while (st.hasMoreTokens()) {
                  String dependency = st.nextToken().trim();
                  depList.add(dependency);
                }
            }
        }

        engine.addScope(nameString, depList);
    }

    /**
     * Initialize the ConfigurationEngine with internal ConfigurationFinder
     * 
     * @param engine
     *            the ConfigurationEngine
     */
    @SuppressWarnings("unchecked")
    private static void initInternalFinderClassesForEngine(ConfigurationEngine engine) {
        // These are the finder names a set can use in its finder attribute without a finder tag in
        // the file.
        engine.addFinderClass("instance", ConfigurationInstanceFinder.class);
        engine.addFinderClass("preference", ConfigurationPreferenceFinder.class);
        engine.addFinderClass("defaultprefs", ConfigurationDefaultPreferenceFinder.class);
        engine.addFinderClass("domain-folder", ConfigurationDomainFolderFinder.class);
        engine.addFinderClass("app-folder", ConfigurationAppFolderFinder.class);
        engine.addFinderClass("cartridge-folder", ConfigurationCartridgeFolderFinder.class);
        engine.addFinderClass("cartridge-resource", ConfigurationCartridgeResourceFinder.class);
        engine.addFinderClass("cartridge", ConfigurationCartridgeFinder.class);
        engine.addFinderClass("applicationprefs", ConfigurationApplicationPreferenceFinder.class);
    }

    /**
     * Initialize the ConfigurationEngine with ConfigurationFinder
     * 
     * @param element
     *            the name/classname of the ConfigurationFinderClass
     * @param engine
     *            the ConfigurationEngine
     * @throws ClassNotFoundException
     *             a configuration error occurred
     * @throws ClassCastException
     *             a configuration error occurred
     */
    @SuppressWarnings("unchecked")
    private static void initFinderClassesForEngine(StartElement element, ConfigurationEngine engine)
            throws ClassNotFoundException, ClassCastException {
        Attribute nameAttribute = element.getAttributeByName(QNAME_NAME);
        if (nameAttribute == null) {
            throw new ConfigurationInstantiationException("Attribute 'name' can not be empty for tag 'finder'");
        }
        String name = nameAttribute.getValue();
        if (name == null || name.isEmpty()) {
            throw new ConfigurationInstantiationException("Attribute 'name' can not be empty for tag 'finder'");
        }

        Attribute classAttribute = element.getAttributeByName(QNAME_CLASS);
        if (classAttribute == null) {
            throw new ConfigurationInstantiationException("Attribute 'class' can not be empty for tag 'finder'");
        }
        String className = classAttribute.getValue();
        if (className == null || className.isEmpty()) {
            throw new ConfigurationInstantiationException("Attribute 'class' can not be empty for tag 'finder'");
        }

        // The cast is unchecked, so the loaded class is not verified as a ConfigurationFinder at
        // this point.
        Class<? extends ConfigurationFinder> clazz = (Class<? extends ConfigurationFinder>) Class
                .forName(className);

        engine.addFinderClass(name, clazz);

    }

    /**
     * Initialize the ConfigurationEngine with internal ConfigurationWriter
     * 
     * @param engine
     *            the ConfigurationEngine
     */
    @SuppressWarnings("unchecked")
	private static void initInternaltWriterClassesForEngine(ConfigurationEngine engine) {
        // property is the only built-in writer name; any other writer name must come from a writer
        // tag.
        engine.addWriterClass("property", ConfigurationWriterProperty.class);
    }

    /**
     * Initialize the ConfigurationEngine with ConfigurationWriter
     * 
     * @param element
     *            the name/classname of the ConfigurationWriterClass
     * @param engine
     *            the ConfigurationEngine
     * @throws ClassNotFoundException
     *             a configuration error occurred
     * @throws ClassCastException
     *             a configuration error occurred
     */
    @SuppressWarnings("unchecked")
    private static void initWriterClassesForEngine(StartElement element, ConfigurationEngine engine)
            throws  ClassNotFoundException, ClassCastException {
        Attribute nameAttribute = element.getAttributeByName(QNAME_NAME);
        if (nameAttribute == null) {
            throw new ConfigurationInstantiationException("Attribute 'name' can not be empty for tag 'writer'");
        }
        String name = nameAttribute.getValue();
        if (name == null || name.isEmpty()) {
            throw new ConfigurationInstantiationException("Attribute 'name' can not be empty for tag 'writer'");
        }
        
        Attribute classAttribute = element.getAttributeByName(QNAME_CLASS);
        if (classAttribute == null) {
            throw new ConfigurationInstantiationException("Attribute 'class' can not be empty for tag 'writer'");
        }
        String className = classAttribute.getValue();
        if (className == null || className.isEmpty()) {
            throw new ConfigurationInstantiationException("Attribute 'class' can not be empty for tag 'writer'");
        }

        // As with finders, the cast is unchecked and does not verify the loaded class here.
        Class<? extends ConfigurationWriter> clazz = (Class<? extends ConfigurationWriter>) Class.forName(className);

        engine.addWriterClass(name, clazz);
    }

    @Override
    public void register(File file, Observer<File> observer) {
        // reloadingEnabled is null only until the first call. This block reads the two settings
        // once and leaves the flag true or false.
        if (reloadingEnabled == null) {
            // The flag is set to false before the settings are read. Any register call made during
            // getConfiguration therefore skips this block and, because the list exists by then, is
            // queued instead of registered.
            reloadingEnabled = false;
            try {
                listOfLostObservers = new LinkedList<Object[]>();
                // Defaults: checking is off, and the interval is
                // ConfigurationConstants.RELOADING_DEFAULT_INTERVAL.
                reloadingEnabled = this.getConfiguration().getBoolean("cyrinor.configuration.CheckSource", Boolean.valueOf(false));
                reloadInterval = this.getConfiguration().getInteger("cyrinor.configuration.CheckSourceInterval", ConfigurationConstants.RELOADING_DEFAULT_INTERVAL);

                // Queued pairs are copied and the field is set to null before they are registered,
                // so a register call made during the loop sees reloadingEnabled true and registers
                // directly instead of adding to the list.
                if (reloadingEnabled && listOfLostObservers.size() > 0) {
                    List<Object[]> tmpObservers = new LinkedList<Object[]>();
                    tmpObservers.addAll(listOfLostObservers);
                    listOfLostObservers = null;
                    for (Object[] lost : tmpObservers) {
                        FileUtils.registerFileModificationObserver((File) lost[0], (Observer) lost[1], reloadInterval);
                    }
                }
            } finally {
                // If reading the settings throws, the flag still ends as false, so later calls do
                // not retry. The queue is dropped in every case.
                if (reloadingEnabled == null) {
                    reloadingEnabled = false;
                }
                listOfLostObservers = null;
            }
        }
        // With checking off, the observer is not watched. It is kept only while the queue exists,
        // which is during the first settings read.
        if (!reloadingEnabled) {
            if (listOfLostObservers != null) {
                listOfLostObservers.add(new Object[]{file, observer});
            }
            return;
        }
        // Checking is on, so the file is watched at the interval read once on the first call.
        FileUtils.registerFileModificationObserver(file, observer, reloadInterval);
    }

    /**
     * Unregister an observer from monitoring the given file.
     * 
     * @param file
     *            the monitored file
     * @param observer
     *            the observer to unregister
     */
    @Override
    public void unregister(File file, Observer<File> observer) {
        // FileUtils takes the observer first and the file second, the reverse of this method's
        // parameter order.
        FileUtils.unregisterFileModificationObserver(observer, file);
    }

    /**
     * Unregister an observer from the monitoring process.
     * 
     * @param observer
     *            the observer to unregister
     */
    public void unregister(Observer<File> observer) {
        // Passes null as the file, unlike the overload above, which names one file.
        FileUtils.unregisterFileModificationObserver(observer, null);
    }

    /**
     * Registers all event based writers of the engine.
     */
    public void registerWritersAtEventMgr() {
        // Only writers that implement EventConfigurationWriter are registered. The loop uses the
        // engine held at call time, so writers of an engine created by a later reset are not
        // covered by this call.
        for (ConfigurationWriter writer : engine.getWriters()) {
            if (writer instanceof EventConfigurationWriter) {
                ((EventConfigurationWriter) writer).register();
            }
        }
    }

    /**
     * Queue of {file, observer} pairs. It is non-null only while the first register call reads its
     * settings, and register is the only method that fills or clears it.
     */
    private volatile List<Object[]> listOfLostObservers = null;
}
