package com.cyrinor.beehive.core.capi.impex;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.impex.FileAccessHandlerImpl;
import com.cyrinor.beehive.core.internal.impex.NativeLogger;
import com.cyrinor.beehive.core.internal.jdbc.DataSourceInfoInternal;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Maintains global execution, configuration, and run-time properties of a pipeling dictionary which need to be globally
 * accessible by Impex pipelets. The Controller allows register and retrieve the following properties:
 * <ul>
 * <li>default logger
 * <li>logger for different facilities
 * <li>booleans, strings, Object instances
 * <li>pipelet configuration
 * <li>current state
 * </ul>
 * The Controller provides methods to access the global logger, config properties, run-time properties, Impex base of
 * control and Impex abort lever. <BR>
 * To create and register a new Impex logger, form the Controller object, and pass it to your pipelet start node via a
 * pipeline slot, execute the following code:
 * 
 * <pre>
 * private void initialize ()
 * &nbsp; &nbsp;{
 * &nbsp; &nbsp;// init privat members here
 * &nbsp; &nbsp;// ...
 * 
 * &nbsp; &nbsp;// create new file logger
 * &nbsp; &nbsp;String logFile = 
 * DateTime.nowMilliLong() + &quot;-TestLogger.log&quot;
 * &nbsp; &nbsp;FileLogger impexLogger = new FileLogger ();
 * &nbsp; &nbsp;impexLogger.open (_controller.getLogDirectory () + logFile);
 * &nbsp; &nbsp;impexLogger.log (8,&quot;Default logger is now this file logger.&quot;);
 * &nbsp; &nbsp;impexLogger.log (8,&quot;Log directory is &quot; +_controller.getLogDirectory ());
 * 
 * &nbsp; &nbsp;// register new file logger as default logger
 * &nbsp; &nbsp;_controller.registerLogger (impexLogger,&quot;INFO&quot;,&quot;default&quot;);
 * &nbsp; &nbsp;_controller.getLogger().log (8,&quot;Testing default logger.&quot;);
 * }</pre>
 * <p>
 * 
 * The above statement registers the new file logger as default logger. Subsequently, the pipelet logs all output to that
 * file. To use a separate logger for output activity which relates to a distinct but not default facility, you can
 * register another logger by modifying the line
 * <p>
 * 
 * <pre>
 * _controller.registerLogger (impexLogger,&quot;INFO&quot;,&quot;default&quot;);</pre>
 * <p>
 * 
 * in the code shown above to:
 * <p>
 * 
 * <pre>
 * _controller.registerLogger (impexLogger,&quot;INFO&quot;,&quot;test&quot;);</pre>
 * <p>
 * 
 * A new Controller starts with a NativeLogger as its default logger.
 * 
 * @see PipelineDictionary
 * @see ImpexAuthority
 * @see FileAccessHandler
 */
public class Controller {

    /**
     * The assigned logger.
     */
    protected ImpexLogger logger = new NativeLogger();

    /**
     * The authority.
     */
    protected ImpexAuthority authority = null;

    /**
     * The loggers registered for facilities other than the default one.
     */
    protected Hashtable facilityLogger = new Hashtable();

    /**
     * The properties.
     * 
     * @see #retrieveConfigurationStringValue
     */
    protected Properties properties = new Properties();

    /**
     * The configuration.
     */
    protected Hashtable configuration;

    /**
     * The dictionary.
     */
    protected PipelineDictionary dictionary;

    /**
     * The interactor.
     */
    protected ImpexInteractor interactor;

    /**
     * The pipelet ID, pipelet name and UI description.
     */
    protected String pipeletID, pipeletName, uiDescription;

    /**
     * Constant for operational state.
     * 
     * @see #getState
     */
    public final static int STATE_RUNNING = 0, STATE_ABORTING = 1;

    /**
     * Constant for state update.
     */
    public final static int STATE_REQUEST_RUN = 0, STATE_REQUEST_ABORT = 1;

    /**
     * The abortable flag.
     */
    protected boolean abortable = true;

    /**
     * The current and the requested state.
     */
    protected int currentState = STATE_RUNNING, requestedState = STATE_RUNNING, requestResultingState = STATE_RUNNING;

    /**
     * The domain specific and locale specific properties.
     */
    protected String sessionLocaleID, leadLocaleID, domainName, domainID;

    /**
     * The current domain.
     */
    protected Domain currentDomain;

    /**
     * Current user.
     */
    protected User user;

    /**
     * Date of the current import session.
     */
    protected ImportDate importDate;

    /**
     * Directory strings.
     * <p>
     * 
     * @see #getBaseDirectory
     * @see #getLogDirectory
     * @see #getSourceDirectory
     * @see #getStylesheetDirectory
     * @see #getTargetDirectory
     * @see #getTemplateDirectory
     * @see #getTempDirectory
     * @see #getArchiveDirectory
     * @see #getSchemaDirectory
     */
    protected String impexFilesBaseDirectory = null, unitConfigDirectory = null, cartridgeConfigDirectory = null,
                    logDirectory = null, sourceDirectory = null, stylesheetDirectory = null, targetDirectory = null,
                    tempDirectory = null, archiveDirectory = null, templateDirectory = null, schemaDirectory = null,
                    cartridgeScriptDirectory = null, unitScriptDirectory = null, cartridgeImpexDirectory = null;

    /**
     * Redundant fields which are always set to the impex files base directory.
     * 
     * @deprecated
     */
    @Deprecated
    protected String baseDirectory = null, exportBaseDirectory = null, importBaseDirectory = null;

    /**
     * Interface to the pipelet's FileAccessHandler implementation.
     */
    private FileAccessHandler fileAccessHandler;

    /**
     * A flag to control filetree partitioning handling.
     */
    private boolean partitioningEnabled = false;

    /**
     * getDataSourceInfo reads this key through retrieveConfigurationStringValue, so it can also be
     * set per pipelet as "<pipeletID>.DataSourceSpec".
     */
    private static final String DATA_SOURCE_SPEC = "DataSourceSpec";

    /**
     * The trailing dot is part of the prefix. Its length of 17 is what setProperty strips from the
     * key.
     */
    private static final String DICTIONARY_STRING = "DictionaryString.";

    /**
     * The partition ID.
     */
    private String partitionID = null;

    /**
     * The flag to determine global optimization.
     */
    private boolean lazyLoadingSuppressed = false;

    /**
     * There is one instance per controller. It collects every "Preference." property passed to
     * setProperty.
     */
    private Preferences preferences = new Preferences();

    /**
     * There is one instance per controller, returned as is by getImportStatistics, so every caller
     * shares and updates the same statistics.
     */
    private ImportStatistics importStatistics = new ImportStatistics();

    /**
     * This returns the live instance, not a copy, so later setProperty calls show up in it.
     */
    public Preferences getPreferences() {
        return preferences;
    }

    /**
     * Registers a new logger for a given facility. If the facility is null, empty or "default", the logger replaces
     * (and closes) the current default logger. An available facility logger is drawn from the controller as
     * <CODE>getLogger("facility")</CODE>. This statement will draw a facility logger or, if this facility logger
     * cannot be found, fall back into a logger for the default facility.
     * <p>
     * 
     * A new logger is always set as dictionary entry, named after the specified facility.
     * <p>
     * 
     * @see #getLogger()
     * @see #getLogger(java.lang.String)
     * @see #closeLogger()
     * @see #closeLogger(java.lang.String)
     * 
     * @param newLogger
     *        ImpexLogger. The logger instance to register
     * @param level
     *        Defines the initial logging level.
     * @param facility
     *        Defines the logging facility (or channel).
     */
    public void registerLogger(ImpexLogger newLogger, String level, String facility) {
        // A facility logger already registered under the same name is replaced in the table
        // without being closed. Only the default logger is closed when it is replaced.
        if (facility != null && facility.length() != 0 && !"default".equals(facility)) {
            newLogger.setLogLevel(level);
            facilityLogger.put(facility, newLogger);
        }
        else {
            // The previous default logger is closed before the new one takes its place.
            if (logger != null) {
                logger.close();
            }
            logger = newLogger;
            logger.setLogLevel(level);
            // Whatever spelling of the default facility was passed, the dictionary key for the
            // default logger is always "default".
            facility = "default";
        }
        // the logger must also be set as dictionary entry
        setDictionaryEntry(facility, newLogger);
        // start with logging operation
        newLogger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.Controller_I_LOGSTART");
    }

    /**
     * Returns the facility-specific logger instance. A logger stored in the dictionary under the facility name is
     * preferred. Should no facility with that name have been registered, a warning is logged and the default logger is
     * returned, so that a logger is always available to a calling pipelet.
     * <p>
     * NOTE: All default-like calls return the current default logger.
     * <p>
     * 
     * @see #getLogger()
     * @see #closeLogger()
     * @see #closeLogger(java.lang.String)
     * @see #registerLogger
     * 
     * @param facility
     *        String. The facility logger to return.
     * 
     * @return ImpexLogger. The logger instance associated with the specified facility.
     */
    public ImpexLogger getLogger(String facility) {
        // null, "" and "default" all mean the default facility here, in registerLogger and in
        // closeLogger. The three checks must stay in step.
        if (facility == null || facility.length() == 0 || "default".equals(facility)) {
            return getLogger();
        }
        // A logger stored in the dictionary under the facility name wins over the facilityLogger
        // table. registerLogger writes both, so they differ only when the dictionary entry was
        // replaced afterwards. A non-logger value under that name is skipped, with no
        // ClassCastException.
        if (getDictionaryEntry(facility) instanceof ImpexLogger) {
            return (ImpexLogger)getDictionaryEntry(facility);
        }
        ImpexLogger foundLogger = ((ImpexLogger)facilityLogger.get(facility));
        if (foundLogger == null) {
            // unknown facility: warn and fall back to the default logger
            logger.logMessage(ImpexLogger.LOG_WARN, "core.impex.Controller_W_LOGGERFALLBACK", new Object[]{facility});
            foundLogger = getLogger();
        }
        return foundLogger;
    }

    /**
     * Gets the default logger. Logs a message if no logger is set.
     * 
     * @see #closeLogger()
     * @see #getLogger(java.lang.String)
     * @see #closeLogger(java.lang.String)
     */
    public ImpexLogger getLogger() {
        testProperty(logger, "logger", 8);
        return logger;
    }

    /**
     * Closes the default logger.
     * 
     * @see #getLogger()
     * @see #getLogger(java.lang.String)
     * @see #closeLogger(java.lang.String)
     */
    public void closeLogger() {
        logger.close();
    }

    /**
     * Closes a logger. With the given facility name, the corresponding registered logger is closed; it stays in the
     * internal lookup table "facilityLogger". If a default facility (facility = "default", facility = null,
     * facility = "") is given, this method redirects the call to closeLogger(void).
     * 
     * @see #getLogger()
     * @see #closeLogger()
     * @see #getLogger(java.lang.String)
     * 
     * @param facility
     *        String. The name of the facility.
     */
    public void closeLogger(String facility) {
        if (facility == null || facility.length() == 0 || "default".equals(facility)) {
            closeLogger();
        }
        else {
            // Closing leaves the logger both in facilityLogger and in the dictionary, so
            // getLogger(facility) and getLogFacilityNames still return it afterwards.
            ImpexLogger foundLogger = ((ImpexLogger)facilityLogger.get(facility));
            if (foundLogger != null) {
                foundLogger.close();
            }
        }
    }

    /**
     * Closes all facility loggers and the default logger.
     */
    public void closeLoggers() {
        // This walks the keys and closes each through closeLogger(String). A logger registered
        // under two facilities, or also as the default, is closed more than once.
        Enumeration e = facilityLogger.keys();
        while (e.hasMoreElements()) {
            closeLogger((String)e.nextElement());
        }
        // Closes the default logger (do always, closing twice is no problem).
        closeLogger();
    }

    /**
     * Sets the authority component.
     * 
     * @param authority
     *        The authority to register with this controller.
     */
    public void setImpexAuthority(ImpexAuthority authority) {
        // This replaces any authority without linking it to this controller or enabling
        // authorization. getImpexAuthority does both only for an authority it creates itself.
        this.authority = authority;
    }

    /**
     * Returns the authority component. If none has been registered, it is allocated and activated.
     * 
     * @return The authority to get.
     */
    public ImpexAuthority getImpexAuthority() {
        // The authority is created on first request and cached. It is linked to this controller
        // before authorization is enabled.
        if (authority == null) {
            // creates new control handler
            authority = new ImpexAuthority();
            // links control handler with the controller
            authority.setController(this);
            // enables authorization
            authority.enableAuthorization();
        }
        return authority;
    }

    /**
     * Sets all properties from a <code>Properties</code> instance to the Controller, each one via
     * {@link #setProperty(String, String)}.
     * <p>
     * 
     * @param properties
     *        Properties. The properties supposed to be added to these Properties.
     */
    public void setProperties(Properties properties) {
        // propertyNames() also yields keys that exist only in the argument's defaults, so those
        // are copied too. Each key goes through setProperty and is routed by its prefix.
        for (Enumeration e = properties.propertyNames(); e.hasMoreElements();) {
            String key = (String)e.nextElement();
            setProperty(key, properties.getProperty(key));
        }
    }

    /**
     * Sets a single property.
     * 
     * @param key
     *        The key string.
     * @param value
     *        The value string.
     * @see #getProperty(String, String)
     */
    public void setProperty(String key, String value) {

        // The length check sends the bare key "DictionaryString." (17 characters, nothing after
        // the dot) to the plain properties rather than creating an entry with an empty key. The
        // match is case-sensitive, so "dictionarystring.x" is also a plain property. A null key
        // throws NullPointerException here.
        if (key.startsWith(DICTIONARY_STRING) && key.length() > DICTIONARY_STRING.length()) {
            // Create dictionary entry if the key is prefixed with DICTIONARY_STRING. The dictionary entry
            // keeps a nonempty string of one or more characters following DICTIONARY_STRING.
            // "DictionaryString.myLamaString" must become a dictionary entry with key "myLamaString" and
            // the property value as its value
            key = key.substring(DICTIONARY_STRING.length());
            // First write wins. A "DictionaryString." property never overwrites an entry already
            // in the dictionary, including one set by an earlier property. Of two properties that
            // map to the same key, only the first one applied takes effect.
            if (getDictionaryEntry(key) == null) // Only if no such dictionary entry already exist
            {
                setDictionaryEntry(key, value);
            }
        }
        else if (key.startsWith("Preference.")) {
            // "Preference." keys are handed on with their prefix intact and are never stored in
            // the properties. getProperty and retrieveConfigurationStringValue therefore never see
            // them.
            preferences.addPreference(key, value);
        }
        else {
            // Properties is a Hashtable, so a null value throws NullPointerException here. A
            // repeated key replaces the earlier value.
            properties.setProperty(key, value);
        }
    }

    /**
     * Get the property string.
     * <p>
     * 
     * @param propertyKey
     *        String. The property key.
     * @param defaultValue
     *        String. The value returned if the property is not set.
     * @return String. The property value or the default value.
     * @see #setProperty(String, String)
     */
    public String getProperty(String propertyKey, String defaultValue) {
        return properties.getProperty(propertyKey, defaultValue);
    }

    /**
     * Registers the pipelet configuration.
     * 
     * @see #getConfigurationEntry
     * 
     * @param pipeletConfiguration
     *        Hashtable. the configuration
     */
    public void registerPipeletConfiguration(Hashtable pipeletConfiguration) {
        // The table itself is stored, not a copy, so later changes to it are seen by
        // getConfigurationEntry.
        configuration = pipeletConfiguration;
    }

    /**
     * Registers the pipeline dictionary used for this pipelet. This dictionary is used for property management.
     * <p>
     * 
     * @param pipelineDictionary
     *        PipelineDictionary. the current pipeline dictionary
     */
    public void registerPipelineDictionary(PipelineDictionary pipelineDictionary) {
        this.dictionary = pipelineDictionary;
    }

    /**
     * Looks up and retrieves a configuration entry from the internal configuration hashtable.
     * 
     * @param configurationKey
     *        String
     * @return A configuration entry.
     * @see #getDictionaryEntry
     * @see #setDictionaryEntry
     */
    public Object getConfigurationEntry(String configurationKey) {
        // registerPipeletConfiguration must have run first, otherwise this throws
        // NullPointerException.
        return configuration.get(configurationKey);
    }

    /**
     * Looks up and retrieves a dictionary entry from the pipeline dictionary.
     * 
     * @param dictionaryKey
     *        String
     * @return A dictionary entry.
     * @see #getConfigurationEntry
     * @see #setDictionaryEntry
     */
    public Object getDictionaryEntry(String dictionaryKey) {
        // registerPipelineDictionary must have run first, otherwise this throws
        // NullPointerException. The same applies to setDictionaryEntry, setProperty with a
        // "DictionaryString." key, and registerLogger.
        return dictionary.get(dictionaryKey);
    }

    /**
     * Adds a new entry to the pipeline dictionary.
     * <p>
     * 
     * @param dictionaryKey
     *        String
     * @param dictionaryValue
     *        Object
     * @see #getConfigurationEntry
     * @see #getDictionaryEntry
     */
    public void setDictionaryEntry(String dictionaryKey, Object dictionaryValue) {
        dictionary.put(dictionaryKey, dictionaryValue);
    }

    /**
     * Retrieves a configuration string value. Looks in this order: the dictionary with the pipelet prefixed key, the
     * dictionary with the plain key, the properties with the pipelet prefixed key, the properties with the plain key
     * and finally the pipelet configuration.
     * <p>
     * 
     * @param configurationKey
     *        String the key to look for in the dictionary
     * @param pipeletID
     *        String a specific pipelet if a configuration key should be pipelet related
     * @param defaultValue
     *        String the default return value
     * @return String The String value for the key or defaultValue
     */
    public String retrieveConfigurationStringValue(String configurationKey, String pipeletID, String defaultValue) {
        Object configValue = null;
        String pipeletConfigKey = null;

        if (pipeletID != null && pipeletID.length() > 0) {
            // The pipelet-scoped key is "<pipeletID>.<key>". For example, pipeletID "Import1" and
            // key "BatchSize" give "Import1.BatchSize". An empty pipeletID counts as none, so only
            // the plain key is tried.
            pipeletConfigKey = String.format("%s%s%s", pipeletID, ".", configurationKey);
        }

        if (pipeletConfigKey != null) {
            // try pipelet configuration in dictionary
            configValue = getDictionaryEntry(pipeletConfigKey);
            // Only String values count. A non-String dictionary entry under the key is skipped and
            // the search moves on instead of failing.
            if (configValue instanceof String) {
                return (String)configValue;
            }
        }
        // try global configuration in dictionary
        configValue = getDictionaryEntry(configurationKey);
        if (configValue instanceof String) {
            return (String)configValue;
        }
        if (pipeletConfigKey != null) {
            // Properties are consulted only after both dictionary lookups, so any dictionary
            // String wins over any property. For example, dictionary "BatchSize"="10" beats
            // property "Import1.BatchSize"="20".
            String property = getProperty(pipeletConfigKey, null);
            if (property != null) {
                return property;
            }
        }
        //      try global configuration in properties
        String property = getProperty(configurationKey, null);
        if (property != null) {
            return property;
        }
        // try configuration of graph
        configValue = getConfigurationEntry(configurationKey);
        if (configValue instanceof String) {
            return (String)configValue;
        }
        return defaultValue;
    }

    /**
     * Retrieves a configuration entry as a string value for a pipelet instance
     * <p>
     * 
     * @param retrieveKey
     *        String the key to look for in the dictionary
     * @param pipeletID
     *        String a specific pipelet if a configuration key should be pipelet related
     * @return String The String value for the key or null
     */
    public String retrieveConfigurationStringValue(String retrieveKey, String pipeletID) {
        return retrieveConfigurationStringValue(retrieveKey, pipeletID, null);
    }

    /**
     * Retrieves a configuration entry as a global string value
     * <p>
     * 
     * @param retrieveKey
     *        String the key to look for in the dictionary
     * @return String The String value for the key or null
     */
    public String retrieveConfigurationStringValue(String retrieveKey) {
        return retrieveConfigurationStringValue(retrieveKey, null, null);
    }

    /**
     * Retrieves a configuration entry as a bool value for a pipelet instance
     * <p>
     * 
     * @param retrieveKey
     *        String the key to look for in the dictionary
     * @param pipeletID
     *        String a specific pipelet if a configuration key should be pipelet related
     * @param defaultValue
     *        the default return value
     * @return the defaultValue or the boolean value from the configuration
     */
    public boolean retrieveConfigurationBoolValue(String retrieveKey, String pipeletID, boolean defaultValue) {
        String stringValue = retrieveConfigurationStringValue(retrieveKey, pipeletID, null);

        if (stringValue == null) {
            return defaultValue;
        }

        // Only "true", in any case, gives true. Any other present value, such as "yes", "1" or "",
        // gives false rather than the default.
        return "true".equalsIgnoreCase(stringValue);
    }

    /**
     * Retrieves a configuration entry as a int value for a pipelet instance
     * <p>
     * 
     * @param retrieveKey
     *        String the key to look for in the dictionary
     * @param pipeletID
     *        String a specific pipelet if a configuration key should be pipelet related
     * @param defaultValue
     *        the default return value
     * @return the defaultValue or the int value from the configuration
     */
    public int retrieveConfigurationIntValue(String retrieveKey, String pipeletID, int defaultValue) {
        String stringValue = retrieveConfigurationStringValue(retrieveKey, pipeletID, null);
        int result;
        if (stringValue == null) {
            return defaultValue;
        }

        try {
            // Surrounding whitespace, a decimal point or a value outside the int range (for
            // example "3000000000") throws NumberFormatException and yields the default. A present
            // but malformed value is not logged.
            result = Integer.parseInt(stringValue);
        }
        catch (NumberFormatException nfe) {
            result = defaultValue;
        }
        return result;

    }

    /**
     * Retrieves a configuration entry as a int value for a pipelet instance and default value 0.
     * <p>
     * 
     * @param retrieveKey
     *        String the key to look for in the dictionary
     * @param pipeletID
     *        String a specific pipelet if a configuration key should be pipelet related
     * @return the defaultValue (0) or the int value from the configuration
     */
    public int retrieveConfigurationIntValue(String retrieveKey, String pipeletID) {
        return retrieveConfigurationIntValue(retrieveKey, pipeletID, 0);

    }

    /**
     * Retrieves a configuration entry as a global int value
     * <p>
     * 
     * @param retrieveKey
     *        String the key to look for in the dictionary
     * @return int. the int from the configuration or 0
     */
    public int retrieveConfigurationIntValue(String retrieveKey) {
        return retrieveConfigurationIntValue(retrieveKey, null, 0);
    }

    /**
     * Retrieves a configuration entry as a global int value
     * <p>
     * 
     * @param key
     *        String the key to look for in the dictionary
     * @param aDefault
     *        the default return value
     * @return int. the int from the configuration or the default
     */
    public int retrieveConfigurationIntValue(String key, int aDefault) {
        return retrieveConfigurationIntValue(key, null, aDefault);
    }

    /**
     * Retrieves a configuration entry as a long value for a pipelet instance
     * <p>
     * 
     * @param retrieveKey
     *        String the key to look for in the dictionary
     * @param pipeletID
     *        String a specific pipelet if a configuration key should be pipelet related
     * @param defaultValue
     *        the default return value
     * @return long. the long value from the configuration or the default
     */
    public long retrieveConfigurationLongValue(String retrieveKey, String pipeletID, long defaultValue) {
        String stringValue = retrieveConfigurationStringValue(retrieveKey, pipeletID, null);
        long result;
        if (stringValue == null) {
            return defaultValue;
        }

        try {
            // The same rule applies for long: "12.5", " 7" or a value beyond 9223372036854775807
            // falls back to the default.
            result = Long.parseLong(stringValue);
        }
        catch (NumberFormatException nfe) {
            result = defaultValue;
        }
        return result;

    }

    /**
     * Retrieves a configuration entry as a long value
     * <p>
     * 
     * @param retrieveKey
     *        String the key to look for in the dictionary
     * @param pipeletID
     *        String a specific pipelet if a configuration key should be pipelet related
     * @return long. the long value from the configuration or 0l
     */
    public long retrieveConfigurationLongValue(String retrieveKey, String pipeletID) {
        return retrieveConfigurationLongValue(retrieveKey, pipeletID, 0L);

    }

    /**
     * Retrieves a configuration entry as a global long value
     * <p>
     * 
     * @param retrieveKey
     *        String the key to look for in the dictionary
     * @return long. the long from the configuration or 0l
     */
    public long retrieveConfigurationLongValue(String retrieveKey) {
        return retrieveConfigurationLongValue(retrieveKey, null, 0L);
    }

    /**
     * Retrieves a configuration entry as a global long value
     * <p>
     * 
     * @param key
     *        String the key to look for in the dictionary
     * @param aDefault
     *        the default return value
     * @return long. the long from the configuration or the default
     */
    public long retrieveConfigurationLongValue(String key, long aDefault) {
        return retrieveConfigurationLongValue(key, null, aDefault);
    }

    /**
     * Retrieves a configuration entry as a bool value for a pipelet instance and default value "false".
     * <p>
     * 
     * @param retrieveKey
     *        String the key to look for in the dictionary
     * @param pipeletID
     *        String a specific pipelet if a configuration key should be pipelet related
     * @return the defaultValue (false) or the boolean value from the configuration
     */
    public boolean retrieveConfigurationBoolValue(String retrieveKey, String pipeletID) {
        return retrieveConfigurationBoolValue(retrieveKey, pipeletID, false);

    }

    /**
     * Retrieves a configuration entry as a global boolean value with default value "false".
     * <p>
     * 
     * @param retrieveKey
     *        String the key to look for in the dictionary
     * @return boolean. the boolean from the configuration or false
     */
    public boolean retrieveConfigurationBoolValue(String retrieveKey) {
        return retrieveConfigurationBoolValue(retrieveKey, null, false);
    }

    /**
     * Retrieves a configuration entry as a global boolean value
     * <p>
     * 
     * @param key
     *        String the key to look for in the dictionary
     * @param aDefault
     *        the default return value
     * @return boolean. the boolean from the configuration or the default
     */
    public boolean retrieveConfigurationBoolValue(String key, boolean aDefault) {
        return retrieveConfigurationBoolValue(key, null, aDefault);
    }

    /**
     * Gets the state. Returns values corresponding to
     * <ul>
     * <li>STATE_RUNNING
     * <li>STATE_ABORTING
     * </ul>
     * 
     * @see #isStateRequest
     * @see #requestState
     * @see #setState
     */
    public int getState() {
        return currentState;
    }

    /**
     * Sets the state. Invoked by pipelet.
     * 
     * @param state
     *        The state to set.
     * @see #getState
     */
    public void setState(int state) {
        currentState = state;
    }

    /**
     * Requests a synchronized state update. Parameter <CODE>stateRequest</CODE> should have a constant value
     * corresponding to <CODE>STATE_REQUEST_RUN</CODE> or <CODE>STATE_REQUEST_ABORT</CODE>; any other value is
     * treated as <CODE>STATE_REQUEST_RUN</CODE>.
     * <p>
     * 
     * @param stateRequest
     *        The state to request.
     * @see #isStateRequest
     */
    public synchronized void requestState(int stateRequest) {
        // requestedState and requestResultingState are always written together with the same
        // value. An unknown request code is treated as a run request.
        switch (stateRequest) {
            case STATE_REQUEST_RUN:
                requestResultingState = STATE_RUNNING;
                requestedState = STATE_RUNNING;
                break;
            case STATE_REQUEST_ABORT:
                requestResultingState = STATE_ABORTING;
                requestedState = STATE_ABORTING;
                break;
            default:
                requestResultingState = STATE_RUNNING;
                requestedState = STATE_RUNNING;
        }
    }

    /**
     * Determines whether a state request is pending, i.e. the requested state differs from the current state.
     * <p>
     * 
     * @return boolean. Whether there is a pending state request.
     * @see #requestState
     */
    public boolean isStateRequest() {
        // A request stays pending until the pipelet moves currentState with setState; requestState
        // alone never changes getState(). Only requestState is synchronized; this read and
        // setState take no lock.
        return currentState != requestResultingState;
    }

    /**
     * Returns the (new) requested state.
     * <p>
     * 
     * @return The requested state.
     * @see #requestState
     */
    public int getRequestedState() {
        return requestedState;
    }

    /**
     * Registers the pipeletID.
     * <p>
     * 
     * @param pipeletID
     *        String. The pipeletID to register.
     * @see #getPipeletName
     */
    public void registerPipeletID(String pipeletID) {
        this.pipeletID = pipeletID;
    }

    /**
     * @param pipeletName
     *        The pipelet name to register.
     */
    public void registerPipeletName(String pipeletName) {
        this.pipeletName = pipeletName;
    }

    /**
     * Returns the pipeletID as it has been registered.
     * 
     * @see #registerPipeletID(java.lang.String)
     * @see #getInteractor
     * 
     * @return String. The pipeletID to get.
     */
    public String getPipeletID() {
        testProperty(pipeletID, "pipelet ID", 8);
        return pipeletID;
    }

    /**
     * Registers the UI description of the pipeletID.
     * <p>
     * 
     * @param uiDescription
     *        String. The pipeletID and UI description.
     * @see #getUIDescription
     */
    public void registerUIDescription(String uiDescription) {
        this.uiDescription = uiDescription;
    }

    /**
     * Returns the current pipeletID and UI description.
     * <p>
     * 
     * @return String. The UI description to get.
     * @see #getPipeletName
     * @see #getPipeletID()
     */
    public String getUIDescription() {
        testProperty(uiDescription, "user interface description", 8);
        return uiDescription;
    }

    /**
     * Returns the pipeltName as it has been registered
     * <p>
     * 
     * @return String. The pipelet name to get.
     * @see #registerPipeletName(java.lang.String)
     * @see #getPipeletID
     */
    public String getPipeletName() {
        testProperty(pipeletName, "pipelet name", 8);
        return pipeletName;
    }

    /**
     * Registers the interactor interface implementation. The interactor is a pipelet or node, that is responsible for
     * usere interacting
     * 
     * @see #getInteractor
     * @param interactor
     *        com.cyrinor.beehive.core.capi.impex.ImpexInteractor
     */
    public void registerInteractor(ImpexInteractor interactor) {
        this.interactor = interactor;
    }

    /**
     * Returns the interactor to communicate with the outside world.
     * <p>
     * 
     * @return com.cyrinor.beehive.core.capi.impex.ImpexInteractor
     * @see #registerInteractor
     */
    public ImpexInteractor getInteractor() {
        testProperty(interactor, "interactor", 8);
        return interactor;
    }

    /**
     * @param sessionLocaleID
     *        The session locale ID.
     */
    public void setSessionLocaleID(String sessionLocaleID) {
        this.sessionLocaleID = sessionLocaleID;
    }

    /**
     * @param leadLocaleID
     *        The lead locale ID.
     */
    public void setLeadLocaleID(String leadLocaleID) {
        this.leadLocaleID = leadLocaleID;
    }

    /**
     * @param domainID
     *        The domain ID.
     */
    public void setDomainID(String domainID) {
        this.domainID = domainID;
    }

    /**
     * @param domainName
     *        The domain name.
     */
    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    /**
     * Sets the current domain together with its ID and name.
     * 
     * @param aDomain
     *        The current domain.
     */
    public void setCurrentDomain(Domain aDomain) {
        this.currentDomain = aDomain;
        // The domain must not be null. The field is assigned before it is dereferenced, so a null
        // domain is stored and then a NullPointerException follows. The ID and name set here
        // overwrite any values set separately.
        setDomainID(currentDomain.getUUID());
        setDomainName(currentDomain.getDomainName());
    }

    /**
     * @param user
     *        The current user.
     */
    public void setUser(User user) {
        this.user = user;
    }

    /**
     * @return String
     */
    public String getSessionLocaleID() {
        testProperty(sessionLocaleID, "session locale id", 8);
        return sessionLocaleID;
    }

    /**
     * @return String
     */
    public String getLeadLocaleID() {
        testProperty(leadLocaleID, "lead locale id", 8);
        return leadLocaleID;
    }

    /**
     * @return String
     */
    public String getDomainID() {
        testProperty(domainID, "domain ID", 8);
        return domainID;
    }

    /**
     * @return String
     */
    public String getDomainName() {
        testProperty(domainName, "domain name", 8);
        return domainName;
    }

    /**
     * @return com.cyrinor.beehive.core.capi.domain.Domain
     */
    public Domain getCurrentDomain() {
        testProperty(currentDomain, "current domain", 8);
        return currentDomain;
    }

    /**
     * Returns the current site as set in the dictionary
     * <p>
     * 
     * @return com.cyrinor.beehive.core.capi.domain.Domain
     * @see #getDictionaryEntry
     */
    public Domain getSite() {
        // This reads the "CurrentDomain" dictionary entry, independent of the currentDomain field
        // set by setCurrentDomain, so the two can differ. A non-Domain value there throws
        // ClassCastException.
        return (Domain)getDictionaryEntry("CurrentDomain");
    }

    /**
     * @return com.cyrinor.beehive.core.capi.user.User
     */
    public User getUser() {
        testProperty(user, "user", 8);
        return user;
    }

    /**
     * @return FileAccessHandler
     */
    public FileAccessHandler getFileAccessHandler() {
        // The handler is created on first use and cached, and so is the fallback. A failed
        // instantiation is therefore logged once and not retried for this controller.
        if (fileAccessHandler == null) {
            try {
                this.fileAccessHandler = new FileAccessHandlerImpl(this);
            }
            catch (InstantiationException ie) {
                logger.logMessage(ImpexLogger.LOG_WARN, "core.impex.FileHandlerInstantiationError", new Object[]{ie.getMessage()});
                // Fallback solution: provide a dummy handler, so that any test evaluiates to false
                this.fileAccessHandler = new FileAccessHandler() {
                    @Override
                    public boolean isAccessible(String path) {
                        return false;
                    }
                };
            }
        }
        return fileAccessHandler;
    }

    /**
     * Define a date for a given import session.
     */
    public void setImportDate() {
        importDate = new ImportDate();
    }

    /**
     * Define a date for a given import session.
     */
    public void setImportDate(Calendar date) {
        importDate = new ImportDate(date);
    }

    /**
     * Returns the date of an import session.
     */
    public ImportDate getImportDate() throws IllegalStateException {
        // Unlike the other getters, this one throws instead of logging. setImportDate must be
        // called first.
        if (importDate == null) {
            throw new IllegalStateException("Import date not set.");
        }
        return importDate;
    }

    /**
     * @return String
     * @deprecated
     */
    @Deprecated
    public String getBaseDirectory() {
        return getImpexFilesBaseDirectory();
    }

    /**
     * @return String
     */
    public String getImpexFilesBaseDirectory() {
        testProperty(impexFilesBaseDirectory, "impex files base directory", 8);
        return impexFilesBaseDirectory;
    }

    /**
     * @return String
     */
    public String getUnitConfigDirectory() {
        testProperty(unitConfigDirectory, "unit config directory", 8);
        return unitConfigDirectory;
    }
    
    /**
     * @return String
     */
    public String getCartridgeConfigDirectory() {
        testProperty(cartridgeConfigDirectory, "cartridge config directory", 8);
        return cartridgeConfigDirectory;
    }
    
    public void setUnitConfigDirectory(String directory) {
        this.unitConfigDirectory = directory;
    }
    
    public void setCartridgeConfigDirectory(String directory) {
        this.cartridgeConfigDirectory = directory;
    }

    /**
     * @return String
     * @deprecated
     */
    @Deprecated
    public String getExportBaseDirectory() {
        return getImpexFilesBaseDirectory();
    }

    /**
     * @return String
     * @deprecated
     */
    @Deprecated
    public String getImportBaseDirectory() {
        return getImpexFilesBaseDirectory();
    }

    /**
     * Returns the log file directory.
     * <p>
     * 
     * @return String. The log file directory.
     * @see #setLogDirectory
     */
    public String getLogDirectory() {
        testProperty(logDirectory, "log directory", 8);
        return logDirectory;
    }

    /**
     * Returns the source file directory.
     * <p>
     * 
     * @return String. The source file directory.
     * @see #setSourceDirectory
     */
    public String getSourceDirectory() {
        testProperty(sourceDirectory, "source directory", 8);
        return sourceDirectory;
    }

    /**
     * Returns the style sheet directory.
     * <p>
     * 
     * @return String. The stylesheet directory to get.
     * @see #setStylesheetDirectory
     */
    public String getStylesheetDirectory() {
        testProperty(stylesheetDirectory, "style sheet directory", 8);
        return stylesheetDirectory;
    }

    /**
     * Returns the target file directory.
     * <p>
     * 
     * @return String. The target file directory to get.
     * @see #setTargetDirectory
     */
    public String getTargetDirectory() {
        testProperty(targetDirectory, "target directory", 8);
        return targetDirectory;
    }

    /**
     * Returns the temporary file directory.
     * <p>
     * 
     * @return String. The temporary file directory to get.
     * @see #setTempDirectory
     */
    public String getTempDirectory() {
        testProperty(tempDirectory, "temp directory", 8);
        return tempDirectory;
    }

    /**
     * Returns the archive directory.
     * <p>
     * 
     * @return String. The archive directory to get.
     * @see #setArchiveDirectory
     */
    public String getArchiveDirectory() {
        testProperty(archiveDirectory, "archive directory", 8);
        return archiveDirectory;
    }

    /**
     * Returns the template directory.
     * <p>
     * 
     * @return String. The template directory to get.
     * @see #setTemplateDirectory
     */
    public String getTemplateDirectory() {
        testProperty(templateDirectory, "template directory", 8);
        return templateDirectory;
    }

    /**
     * Returns the schema directory.
     * <p>
     * 
     * @return String. The schema directory to get.
     * @see #setSchemaDirectory
     */
    public String getSchemaDirectory() {
        testProperty(schemaDirectory, "schema directory", 8);
        return schemaDirectory;
    }

    /**
     * Returns the unit script file directory.
     * <p>
     * 
     * @see #setUnitScriptDirectory(String)
     * @return String The script file directory of the unit runtime environment.
     */
    public String getUnitScriptDirectory() {
        testProperty(unitScriptDirectory, "unit script directory", 8);
        return unitScriptDirectory;
    }
    
    /**
     * Returns the cartridge script file directory.
     * <p>
     * 
     * @see #setCartridgeScriptDirectory(String)
     * @return String The script file directory of the cartridge runtime environment.
     */
    public String getCartridgeScriptDirectory() {
        testProperty(cartridgeScriptDirectory, "cartridge script directory", 8);
        return cartridgeScriptDirectory;
    }

    public void setCartridgeImpexDirectory(String cartridgeImpexDirectory) {
        this.cartridgeImpexDirectory = cartridgeImpexDirectory;
    }
    public String getCartridgeImpexDirectory() {
        // There is no testProperty check here, so an unset value comes back as null with no log
        // entry.
        return this.cartridgeImpexDirectory;
    }

    /**
     * Sets the impex files base directory.
     * <p>
     * 
     * @param path
     *        String. The base directory to set.
     * @deprecated
     */
    @Deprecated
    public void setBaseDirectory(String path) {
        setImpexFilesBaseDirectory(path);
    }

    /**
     * Sets the impex files base directory; the deprecated base directory fields get the same value.
     * <p>
     * 
     * @param path
     *        String. The base directory to set.
     */
    public void setImpexFilesBaseDirectory(String path) {
        this.impexFilesBaseDirectory = path;
        // The deprecated fields are kept equal to impexFilesBaseDirectory. Every deprecated setter
        // routes through here to preserve that.
        this.baseDirectory = path;
        this.exportBaseDirectory = path;
        this.importBaseDirectory = path;
    }

    /**
     * Sets the impex files base directory.
     * <p>
     * 
     * @param path
     *        String. The base directory to set.
     * @deprecated
     */
    @Deprecated
    public void setExportBaseDirectory(String path) {
        setImpexFilesBaseDirectory(path);
    }

    /**
     * Sets the impex files base directory.
     * <p>
     * 
     * @param path
     *        String. The base directory to set.
     * @deprecated
     */
    @Deprecated
    public void setImportBaseDirectory(String path) {
        setImpexFilesBaseDirectory(path);
    }

    /**
     * Sets the log file directory.
     * <p>
     * 
     * @param path
     *        String. The log file directory to set.
     * @see #getLogDirectory
     */
    public void setLogDirectory(String path) {
        this.logDirectory = path;
    }

    /**
     * Sets the source file directory.
     * <p>
     * 
     * @param path
     *        String. The source file directory to set.
     * @see #getSourceDirectory
     */
    public void setSourceDirectory(String path) {
        this.sourceDirectory = path;
    }

    /**
     * Sets the style sheet directory.
     * <p>
     * 
     * @param path
     *        String. The style sheet directory to set.
     * @see #getStylesheetDirectory
     */
    public void setStylesheetDirectory(String path) {
        this.stylesheetDirectory = path;
    }

    /**
     * Sets the target file directory.
     * <p>
     * 
     * @param path
     *        String. The target file directory to set.
     * @see #getTargetDirectory
     */
    public void setTargetDirectory(String path) {
        this.targetDirectory = path;
    }

    /**
     * Sets the temp file directory.
     * <p>
     * 
     * @param path
     *        String. The temp file directory to set.
     * @see #getTempDirectory
     */
    public void setTempDirectory(String path) {
        this.tempDirectory = path;
    }

    /**
     * Sets the archive directory.
     * <p>
     * 
     * @param path
     *        String. The archive directory to set.
     * @see #getArchiveDirectory
     */
    public void setArchiveDirectory(String path) {
        this.archiveDirectory = path;
    }

    /**
     * Sets the template directory.
     * <p>
     * 
     * @param path
     *        String. The template directory to set.
     * @see #getTemplateDirectory
     */
    public void setTemplateDirectory(String path) {
        this.templateDirectory = path;
    }

    /**
     * Sets the schema directory.
     * <p>
     * 
     * @param path
     *        String. The schema directory to set.
     * @see #getSchemaDirectory
     */
    public void setSchemaDirectory(String path) {
        this.schemaDirectory = path;
    }

    /**
     * Sets the unit environment script directory.
     * <p>
     * 
     * @see #getUnitScriptDirectory()
     * @param path
     *        String. The unit script directory.
     */
    public void setUnitScriptDirectory(String path) {
        this.unitScriptDirectory = path;
    }
    
    /**
     * Sets the cartridge environment script directory.
     * <p>
     * 
     * @see #getCartridgeScriptDirectory()
     * @param path
     *        String. The cartridge script directory.
     */
    public void setCartridgeScriptDirectory(String path) {
        this.cartridgeScriptDirectory = path;
    }

    /**
     * Return a vector of all currently registered logger facilities.
     * 
     * @return java.util.Vector of all registered logger facilities.
     */
    public java.util.Vector getLogFacilityNames() {
        Vector v = new Vector();
        // "default" is always listed first, although it is not a key of facilityLogger. The
        // remaining names follow Hashtable order, which is unspecified. Closed facility loggers
        // are still listed.
        v.addElement("default");
        Enumeration e = facilityLogger.keys();
        while (e.hasMoreElements()) {
            v.addElement(e.nextElement());
        }
        return v;
    }

    public ImportStatistics getImportStatistics() {
        return importStatistics;
    }

    /**
     * Specifies whether a pipelet can be aborted by another thread. By default, every pipelet is abortable. Pipelets
     * can define a non-abortable state by calling setAbortable(false).
     * 
     * @param flag
     *        The abort status to set.
     * @see #isAbortable
     */
    public void setAbortable(boolean flag) {
        // requestState accepts an abort request whatever this flag is, so callers must consult
        // isAbortable themselves.
        abortable = flag;
    }

    /**
     * Returns the current abort state of the pipelet.
     * 
     * @return boolean. Whether the pipelet is abortable.
     * @see #setAbortable
     */
    public boolean isAbortable() {
        return abortable;
    }

    /**
     * Sets the partition handling flag.
     * 
     * @param flag
     *        The partition handling flag status to set.
     */
    public void setPartitioningEnabled(boolean flag) {
        partitioningEnabled = flag;
    }

    /**
     * Returns the current partition handling flag of the pipelet.
     * 
     * @return boolean. Whether the pipelet is partition handling active.
     * @see #setPartitioningEnabled
     */
    public boolean isPartitioningEnabled() {
        return partitioningEnabled;
    }

    public void setPartitionID(String aPartitionID) {
        this.partitionID = aPartitionID;
    }

    public String getPartitionID() {
        return this.partitionID;
    }

    /**
     * Set the flag which controls lazy loading and global optimization.
     * 
     * @param lazyLoadingSuppressed
     */
    public void setLazyLoadingSuppressed(boolean lazyLoadingSuppressed) {
        this.lazyLoadingSuppressed = lazyLoadingSuppressed;
    }

    /**
     * Return whether lazy loading and global optimization should be suppressed.
     * 
     * @return boolean.
     */
    public boolean isLazyLoadingSuppressed() {
        return lazyLoadingSuppressed;
    }

    private DataSourceInfoInternal getDataSourceInfo() {
        // This uses the field directly rather than getPipeletID(), so an unset pipelet ID is not
        // logged. In that case only the plain "DataSourceSpec" key is tried.
        String dataSourceSpec = retrieveConfigurationStringValue(DATA_SOURCE_SPEC, pipeletID);
        DataSourceInfoInternal dataSourceInfo;
        JDBCDataSourceMgr mgr;

        // A missing, empty or whitespace-only spec means no data source. getConnectString and
        // getPassword then return null.
        if (dataSourceSpec == null || dataSourceSpec.trim().length() == 0) {
            return null;
        }
        else {
            // The spec only decides whether a lookup happens; its text is not passed to the
            // manager, which returns its own data source info.
            mgr = (JDBCDataSourceMgr)NamingMgr.getInstance().lookupManager("JDBCDataSourceMgr");
            dataSourceInfo = (DataSourceInfoInternal)mgr.getDataSourceInfo();
        }
        return dataSourceInfo;
    }

    /**
     * Return the connect string, without password, of the JDBC connection, or null if no data source spec is
     * configured.
     * 
     * @return String
     */
    public String getConnectString() {
        DataSourceInfoInternal dataSourceInfo = getDataSourceInfo();
        if (dataSourceInfo == null) {
            return null;
        }
        // get connect string without password, because we are just interested in displaying it
        return dataSourceInfo.getConnectStringWithoutPassword();
    }

    /**
     * Return the password used for the JDBC connection, or null if no data source spec is configured.
     * 
     * @return String
     */
    public String getPassword() {
        DataSourceInfoInternal dataSourceInfo = getDataSourceInfo();
        if (dataSourceInfo == null) {
            return null;
        }
        return dataSourceInfo.getPassword();
    }

    /**
     * Logs a message if the given property is not set.
     * 
     * @param property
     * @param propertyDescription
     * @param logLevel
     */
    private void testProperty(Object property, String propertyDescription, int logLevel) {
        // This only logs and never throws for a missing value, so every checked getter returns
        // null when its value was never set. Callers must handle that null.
        if (property == null) {
            logger.logMessage(logLevel, "core.impex.ControllerPropertyNotSet", new Object[]{propertyDescription});
        }
    }

    public StringBuffer dumpProperties() {
        // 4096 is only the initial capacity; the buffer grows as needed.
        StringBuffer buffer = new StringBuffer(4096);
        List keys = new ArrayList();
        Enumeration keyEnum = properties.keys();
        while (keyEnum.hasMoreElements()) {
            keys.add(keyEnum.nextElement());
        }
        // Sorting the raw list needs mutually comparable keys. setProperty only stores String
        // keys.
        Collections.sort(keys);
        buffer.append("Controller property entries:\n");
        int propertyKeyCount = keys.size();
        for (int i = 0; i < propertyKeyCount; ++i) {
            buffer.append(keys.get(i)).append(" = ").append(properties.getProperty((String)keys.get(i))).append('\n');
        }
        keys.clear();
        // Dictionary keys and form keys are merged into one sorted list. A key present in both is
        // printed twice, each time with the value from dictionary.get. A registered dictionary is
        // required.
        Iterator keyIter = dictionary.createKeyIterator();
        while (keyIter.hasNext()) {
            keys.add(keyIter.next());
        }
        // add the form keys as well
        keyIter = dictionary.createFormKeyIterator();
        while (keyIter.hasNext()) {
            keys.add(keyIter.next());
        }
        Collections.sort(keys);
        buffer.append("Dictionary entries:\n");
        int dictionaryKeyCount = keys.size();
        for (int i = 0; i < dictionaryKeyCount; ++i) {
            buffer.append(keys.get(i)).append(" = ").append((Object)dictionary.get((String)keys.get(i))).append('\n');
        }

        buffer.append("Impex directories:\n");
        buffer.append("impexFilesBaseDirectory  = ").append(impexFilesBaseDirectory).append('\n');
        buffer.append("unitConfigDirectory      = ").append(unitConfigDirectory).append('\n');
        buffer.append("cartridgeConfigDirectory = ").append(cartridgeConfigDirectory).append('\n');
        buffer.append("logDirectory             = ").append(logDirectory).append('\n');
        buffer.append("sourceDirectory          = ").append(sourceDirectory).append('\n');
        buffer.append("stylesheetDirectory      = ").append(stylesheetDirectory).append('\n');
        buffer.append("targetDirectory          = ").append(targetDirectory).append('\n');
        buffer.append("tempDirectory            = ").append(tempDirectory).append('\n');
        buffer.append("archiveDirectory         = ").append(archiveDirectory).append('\n');
        buffer.append("templateDirectory        = ").append(templateDirectory).append('\n');
        buffer.append("schemaDirectory          = ").append(schemaDirectory).append('\n');
        buffer.append("cartridgeScriptDirectory = ").append(cartridgeScriptDirectory).append('\n');
        buffer.append("unitScriptDirectory      = ").append(unitScriptDirectory).append('\n');

        return buffer;
    }
}
