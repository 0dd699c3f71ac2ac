package com.cyrinor.beehive.core.internal.log;

import ch.qos.logback.classic.Logger;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.event.EventHandler;
import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.LogLevel;
import com.cyrinor.beehive.core.capi.log.LogLevelFilterType;
import com.cyrinor.beehive.core.capi.log.LogSystemData;
import com.cyrinor.beehive.core.capi.log.LogSystemData.LogAppender;
import com.cyrinor.beehive.core.capi.log.LogSystemData.LogConfigurationFile;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.registration.ServerRegistrationMgr;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.slf4j.LoggerFactory;

/**
 * Configures the level and the categories of the appenders of the logging engine from properties, either
 * server-specific or cluster-wide.
 */
public class CustomConfigurator implements EventHandler
{
    /**
     * Name of the cluster-wide logging configuration file.
     */
    public static final String CUSTOM_LOGCONFIGURATION_FILE = "logging.properties";

    /**
     * Configuration of the scope for some configuration properties
     * (cluster-wide or server-specific)
     */
    public static final String PROPERTY_ISSERVERSPECIFIC = "cyrinor.logging.isServerSpecific";

    /**
     * Prefix of the appender-specific configuration properties.
     */
    public static final String PROPERTY_LOGGING_APPENDER = "cyrinor.logging.appender.";

    /**
     * using this ending directly after the appender name you can assign categories to the appender.
     */
    public static final String PROPERTY_APPENDER_CATEGORIES = ".categories";

    /**
     * using this ending directly after the appender name you can assign a level to the appender.
     */
    public static final String PROPERTY_APPENDER_LEVEL = ".level";

    private LoggingEngineImpl loggingEngine;

    /**
     * The known appenders by name.
     */
    private HashMap<String, LogAppender> appenderBag;

    /**
     * The cluster-wide logging configuration file.
     */
    private File defaultConfigFile;

    /**
     * The appender properties derived from the current configuration of the logging engine.
     */
    private Properties logbackConfig;

    /**
     * The LoggingEngine instance must be specified as parameter.
     *
     * @param engine
     */
    public CustomConfigurator(LoggingEngineImpl engine)
    {
        loggingEngine = engine;

        defaultConfigFile = new File(FileUtils.getClusterConfigDirectory(), CUSTOM_LOGCONFIGURATION_FILE);
    }

    /**
     * Registers this handler for the logging configuration events of the other cluster nodes.
     */
    public void registerEventHandler(EventMgr eventMgr)
    {
        eventMgr.registerEventHandler(this, "logconfig");
    }

    /**
     * Whether the server-specific configuration is active.
     */
    public boolean isServerSpecific()
    {
        // An absent property reads as false, so cluster-wide scope is the default.
        return Boolean.valueOf(PropertyMgr.getInstance().getProperty(PROPERTY_ISSERVERSPECIFIC, true));
    }

    /**
     * This method switches between the scope server-specific and cluster-wide. Switching to server-specific copies
     * the cluster-wide appender properties into the server configuration. Switching to cluster-wide removes the
     * server-specific appender properties and applies the cluster-wide configuration again.
     *
     * @param useServerSpecificConfiguration
     */
    public void switchScope(boolean useServerSpecificConfiguration)
    {
        // Switching to the scope already active does nothing, so nothing is copied or removed
        // twice.
        if (useServerSpecificConfiguration == isServerSpecific())
        {
            return;
        }

        PropertyMgr pmgr = PropertyMgr.getInstance();
        if (useServerSpecificConfiguration)
        {
            // copy from cluster-config to config for all changed appenders
            pmgr.storeProperty(PROPERTY_ISSERVERSPECIFIC, Boolean.TRUE.toString(), true);
            // Cluster-level appender properties are copied into the server level, so the server
            // starts from the current cluster values.
            Properties props = pmgr.getProperties(false);
            // Properties exposes its keys as objects; this cast assumes every key is a string.
            Set<String> keySet = (Set<String>) (Set) props.keySet();
            for (String key : keySet)
            {
                if (key.startsWith(PROPERTY_LOGGING_APPENDER))
                {
                    pmgr.storeProperty(key, props.getProperty(key), true);
                }
            }
        }
        else
        {
            // Storing null removes the scope flag, which then reads as false (cluster-wide).
            pmgr.storeProperty(PROPERTY_ISSERVERSPECIFIC, null, true);
            Properties props = pmgr.getProperties(true);
            Set<String> keySet = (Set<String>) (Set) props.keySet();
            for (String key : keySet)
            {
                if (key.startsWith(PROPERTY_LOGGING_APPENDER))
                {
                    pmgr.storeProperty(key, null, true);
                }
            }

            // The order matters: the engine snapshot is applied first and the cluster properties
            // after it, so cluster values win. Appenders with no cluster property fall back to
            // their original engine settings instead of keeping server-specific ones.
            play(logbackConfig);
            play(pmgr.getProperties(false));
        }
    }

    /**
     * Collects the static appenders of the logging engine and applies the appender properties of the current scope.
     */
    public void doConfigure()
    {
        // This must run before any other method, because every other method uses appenderBag or
        // logbackConfig. Calling it again discards earlier entries.
        appenderBag = new HashMap<>();
        logbackConfig = new Properties();

        LogSystemData currentConfig = loggingEngine.getServerLogSystemData();
        // The snapshot is taken before play() applies the stored properties, so logbackConfig
        // keeps the engine's own level and categories as a fallback.
        addAppenders(currentConfig.getStaticAppenders());

        // Finally import the appender properties set in this manager
        play(PropertyMgr.getInstance().getProperties(isServerSpecific()));
    }

    /**
     * Registers the given appenders and records their current level and categories.
     *
     * @param newAppenders
     */
    public void addAppenders(List<LogAppender> newAppenders)
    {
        for (LogAppender appender : newAppenders)
        {
            appenderBag.put(appender.getName(), appender);

            // The key is prefix + name + suffix, e.g. "cyrinor.logging.appender.File.level". The
            // value is "<filter type>,<level>", which parseLevelProperty reads back.
            String key = PROPERTY_LOGGING_APPENDER + appender.getName() + PROPERTY_APPENDER_LEVEL;
            String value = appender.getLevelFilterType().name() + ","
                                    + appender.getLevelFilterLevel().name();
            logbackConfig.setProperty(key, value);

            key = PROPERTY_LOGGING_APPENDER + appender.getName() + PROPERTY_APPENDER_CATEGORIES;
            // Categories are stored as logger names separated by single spaces.
            value = getCategoriesValue(appender);
            logbackConfig.setProperty(key, value);
        }
    }

    /**
     * This method assigns an appender to the given category. The categoryName should be either 'ROOT' or something like
     * 'com.cyrinor.beehive.webkernel.surl.SURLService'.
     *
     * @param clusterwide
     * @param appenderName
     * @param categoryName
     * @see CustomConfigurator#isServerSpecific()
     */
    public void assignAppenderToCategory(boolean clusterwide, String appenderName, String categoryName)
    {
        // Unknown appender names are ignored without error.
        LogAppender appender = appenderBag.get(appenderName);
        if (appender != null)
        {
            String propKey = PROPERTY_LOGGING_APPENDER + appenderName + PROPERTY_APPENDER_CATEGORIES;
            // Reads from the scope being changed: server level when clusterwide is false, cluster
            // level otherwise.
            String old = PropertyMgr.getInstance().getProperty(propKey, !clusterwide);
            String now;
            // The engine is changed only when the target scope is the active one; the new value is
            // then read back from the engine. Otherwise only the stored string is edited.
            if (!clusterwide == isServerSpecific())
            {
                loggingEngine.assignAppenderToCategory(appender, categoryName, true);
                now = getCategoriesValue(appender);
            }
            else
            {
                if (!clusterwide)
                {
                    // A server-specific change while the cluster-wide scope is active is rejected.
                    throw new RuntimeException();
                }
                // fall back to the configuration of the logging engine
                if (old == null)
                {
                    old = logbackConfig.getProperty(propKey);
                }

                // The name is normalised through the logger factory, so it compares equal to the
                // names getCategoriesValue records.
                String cn = LoggerFactory.getLogger(categoryName).getName();
                if (getCategories(old).contains(cn))
                {
                    now = old;
                }
                else
                {
                    now = old + " " + cn;
                }
                now = now.trim();
            }

            // In the active-scope branch the engine has already been changed at this point; only
            // storing the property is skipped.
            if (categoryName.matches(".*\\s+.*"))
            {
                // ignoring the submission of category names that are actually category list
                return;
            }

            // Stores only on a change, which also avoids sending a cluster event for no-ops.
            if (!now.equals(old))
            {
                storeProperty(clusterwide, propKey, now);
            }
        }
    }

    /**
     * Takes an appender from categories list. The categoryName should be either 'ROOT' or something like
     * 'com.cyrinor.beehive.webkernel.surl.SURLService'.
     *
     * @param clusterwide
     * @param appenderName
     * @param categoryName
     * @see CustomConfigurator#isServerSpecific()
     */
    public void unassignAppenderFromCategory(boolean clusterwide, String appenderName, String categoryName)
    {
        LogAppender appender = appenderBag.get(appenderName);
        if (appender != null)
        {
            String propKey = PROPERTY_LOGGING_APPENDER + appenderName + PROPERTY_APPENDER_CATEGORIES;
            String old = PropertyMgr.getInstance().getProperty(propKey, !clusterwide);
            String now;
            if (!clusterwide == isServerSpecific())
            {
                loggingEngine.unassignAppenderFromCategory(appender, categoryName, true);
                now = getCategoriesValue(appender);
            }
            else
            {
                if (!clusterwide)
                {
                    throw new RuntimeException();
                }

                // fall back to the configuration of the logging engine
                if (old == null)
                {
                    old = logbackConfig.getProperty(propKey);
                }

                String cn = LoggerFactory.getLogger(categoryName).getName();
                // Starts with a blank and is trimmed below, so entries end up separated by single
                // spaces.
                now = " ";
                for (String c : getCategories(old))
                {
                    if (!cn.equals(c))
                    {
                        now += " " + c;
                    }
                }
                now = now.trim();
            }

            if (categoryName.matches(".*\\s+.*"))
            {
                // ignoring the submission of category names that are actually category list
                return;
            }

            if (!now.equals(old))
            {
                storeProperty(clusterwide, propKey, now);
            }
        }
    }

    /**
     * Modifies the assigned level of an appender.
     *
     * @param clusterwide
     * @param appenderName
     * @param levelType
     * @param level
     * @see CustomConfigurator#isServerSpecific()
     */
    public void setAppenderLevel(boolean clusterwide, String appenderName, LogLevelFilterType levelType,
                                 LogLevel level)
    {
        LogAppender appender = appenderBag.get(appenderName);
        if (appender != null)
        {
            // Unlike the category methods, a level change for the inactive scope is not rejected.
            // It is stored without touching the engine.
            if (!clusterwide == isServerSpecific())
            {
                loggingEngine.setAppenderLevel(appender, levelType, level, true);
            }

            String propKey = PROPERTY_LOGGING_APPENDER + appenderName + PROPERTY_APPENDER_LEVEL;
            String old = PropertyMgr.getInstance().getProperty(propKey, !clusterwide);
            String now = levelType.name() + "," + level.name();
            if (!now.equals(old))
            {
                storeProperty(clusterwide, propKey, now);
            }
        }
    }

    /**
     * Returns the cluster value, else the engine snapshot, else UNDEFINED. The server-specific
     * value is never consulted.
     */
    public LogLevel getClusterLevelFilterLevel(String appenderName)
    {
        String propKey = PROPERTY_LOGGING_APPENDER + appenderName + PROPERTY_APPENDER_LEVEL;
        String v = PropertyMgr.getInstance().getProperty(propKey, false);
        if (v == null)
        {
            v = logbackConfig.getProperty(propKey);
        }

        if (v == null)
        {
            return LogLevel.UNDEFINED;
        }
        return (LogLevel) parseLevelProperty(v)[1];
    }

    /**
     * Same lookup order as getClusterLevelFilterLevel; NONE when neither holds a value.
     */
    public LogLevelFilterType getClusterLevelFilterType(String appenderName)
    {
        String propKey = PROPERTY_LOGGING_APPENDER + appenderName + PROPERTY_APPENDER_LEVEL;
        String v = PropertyMgr.getInstance().getProperty(propKey, false);
        if (v == null)
        {
            v = logbackConfig.getProperty(propKey);
        }

        if (v == null)
        {
            return LogLevelFilterType.NONE;
        }
        return (LogLevelFilterType) parseLevelProperty(v)[0];
    }

    /**
     * Returns an empty list when neither the cluster property nor the snapshot holds the key.
     */
    public List<String> getClusterCategories(String appenderName)
    {
        String propKey = PROPERTY_LOGGING_APPENDER + appenderName + PROPERTY_APPENDER_CATEGORIES;
        String v = PropertyMgr.getInstance().getProperty(propKey, false);
        if (v == null)
        {
            v = logbackConfig.getProperty(propKey);
        }

        return getCategories(v);
    }

    /**
     * Removes an appender and its properties. Only appenders of additional configuration files are supported.
     *
     * @param appender
     */
    public void removeAppender(LogAppender appender)
    {
        // Appenders without a configuration file are static ones from doConfigure and cannot be
        // removed.
        LogConfigurationFile file = appender.getConfigurationFile();
        if (file == null)
        {
            throw new RuntimeException("Only removing of appanders of additional configuration files is supported.");
        }

        String propKey = PROPERTY_LOGGING_APPENDER + appender.getName() + PROPERTY_APPENDER_LEVEL;
        removeProperty(propKey);
        propKey = PROPERTY_LOGGING_APPENDER + appender.getName() + PROPERTY_APPENDER_CATEGORIES;
        removeProperty(propKey);
        // Once removed from the bag, play() ignores any remaining properties for this name,
        // because getAppender returns null.
        appenderBag.remove(appender.getName());
    }

    /**
     * Removes a property key from all config levels.
     *
     * @param propKey
     */
    private void removeProperty(String propKey)
    {
        // Clears the key from the snapshot, the server level and the cluster level, so no scope
        // can bring it back.
        logbackConfig.remove(propKey);
        if (PropertyMgr.getInstance().getProperty(propKey, true) != null)
        {
            PropertyMgr.getInstance().storeProperty(propKey, null, true);
        }
        if (PropertyMgr.getInstance().getProperty(propKey, false) != null)
        {
            PropertyMgr.getInstance().storeProperty(propKey, null, false);
        }
    }

    /**
     * Applies the configured levels and categories of the known appenders to the logging engine. Properties of
     * unknown appenders are ignored.
     *
     * @param props
     */
    private void play(Properties props)
    {
        // Keys come in hash order. Level and category keys are independent, so the order does not
        // matter.
        Set<String> keySet = (Set<String>) (Set) props.keySet();
        for (String key : keySet)
        {
            if (key.startsWith(PROPERTY_LOGGING_APPENDER))
            {
                LogAppender appender = getAppender(key);
                if (appender != null)
                {
                    if (key.endsWith(PROPERTY_APPENDER_CATEGORIES))
                    {
                        // Removing first makes the property replace the appender's categories
                        // rather than add to them. An empty value leaves it attached to no
                        // category.
                        loggingEngine.removeAppenderFromAllCategories(appender, false);
                        // iterate through the entire list of categories for appender with key
                        String categories = props.getProperty(key);
                        for (String categoryName : getCategories(categories))
                        {
                            loggingEngine.assignAppenderToCategory(appender, categoryName, false);
                        }
                    }
                    else if (key.endsWith(PROPERTY_APPENDER_LEVEL))
                    {
                        Object[] v = parseLevelProperty(props.getProperty(key));
                        loggingEngine.setAppenderLevel(appender, (LogLevelFilterType) v[0], (LogLevel) v[1], false);
                    }
                }
            }
        }
    }

    /**
     * In case of an appender related property, the property value contains a level filter type and the level filter.
     *
     * @return an array in that way that the levelFilterType is stored in position 0 and the levelFilter in position 1
     * (index).
     */
    private Object[] parseLevelProperty(String value)
    {
        Object[] levels = new Object[2];
        // For "NONE, debug" parts are trimmed and upper-cased. A value without a comma throws
        // ArrayIndexOutOfBoundsException, an unknown name throws IllegalArgumentException, and
        // parts after the second are ignored.
        String[] parts = value.split(",");

        levels[0] = LogLevelFilterType.valueOf(parts[0].trim().toUpperCase());
        levels[1] = LogLevel.valueOf(parts[1].trim().toUpperCase());
        return levels;
    }

    private LogAppender getAppender(String propertyKey)
    {
        String appenderName;
        // Expects a key that starts with the prefix. For
        // "cyrinor.logging.appender.File.categories" the name is "File". Keys with neither
        // suffix yield null.
        String x = propertyKey.substring(PROPERTY_LOGGING_APPENDER.length());
        if (x.endsWith(PROPERTY_APPENDER_CATEGORIES))
        {
            appenderName = x.substring(0, x.length() - PROPERTY_APPENDER_CATEGORIES.length());
        }
        else if (x.endsWith(PROPERTY_APPENDER_LEVEL))
        {
            appenderName = x.substring(0, x.length() - PROPERTY_APPENDER_LEVEL.length());
        }
        else
        {
            return null;
        }
        return appenderBag.get(appenderName);
    }

    public static List<String> getCategories(String categoryList)
    {
        if (categoryList == null || categoryList.trim().length() == 0)
        {
            return Collections.emptyList();
        }
        // The list returned by Arrays.asList has a fixed size; callers cannot add or remove
        // entries.
        return Arrays.asList(categoryList.split("\\s+"));
    }

    // enumerates all categories assigned to the handed over appender
    private String getCategoriesValue(LogAppender appender)
    {
        StringBuilder buf = new StringBuilder();
        for (Logger l : loggingEngine.getAppenderCategories(appender))
        {
            buf.append(l.getName()).append(" ");
        }
        // Yields an empty string when the appender has no categories.
        return buf.toString().trim();
    }

    // Stores the property locally or cluster-wide; cluster-wide changes are distributed to the other servers.
    private void storeProperty(boolean clusterwide, String key, String value)
    {
        // Server-specific values stay local and no event is sent.
        if (!clusterwide)
        {
            PropertyMgr.getInstance().storeProperty(key, value, true);
        }
        else
        {
            // Cluster values are written to logging.properties in the cluster config directory and
            // then announced to the other servers.
            PropertyMgr.getInstance().storeProperty(key, value, false, defaultConfigFile);

            EventMgr eventMgr = (EventMgr) NamingMgr.getInstance().lookupManager("EventMgr");
            try
            {
                eventMgr.distributeEvent(new LogConfigurationChangeEvent(key, value), "logconfig");
            }
            catch (IOException ex)
            {
                // A failed distribution is only logged; the file is already changed, so other
                // servers may miss this change until they reload.
                com.cyrinor.beehive.core.capi.log.Logger.error(this, "Event distribution failed.", ex);
            }
        }
    }

    @Override
    public void handleEvent(Serializable event, String channel)
        throws IOException
    {
        // Events of other types on this channel are ignored.
        if (event instanceof LogConfigurationChangeEvent)
        {
            LogConfigurationChangeEvent e = (LogConfigurationChangeEvent) event;
            // events sent by this server are ignored
            if (!getServerID().equals(e.getSenderServerID()))
            {
                com.cyrinor.beehive.core.capi.log.Logger.debug(this,
                             "Received event for cluster logging configuration change: {}={}", e.getKey(),
                             e.getValue());
                // In server-specific scope the cluster value is only recorded at cluster level,
                // without touching the engine, so it applies after a switch back to cluster-wide.
                if (isServerSpecific())
                {
                    // replacing the old value in local configuration.
                    PropertyMgr.getInstance().setProperty(e.getKey(), e.getValue(), false);
                }
                else
                {
                    Properties props = new Properties();
                    props.setProperty(e.getKey(), e.getValue());
                    play(props);
                }
            }
        }
    }

    private static String getServerID()
    {
        ServerRegistrationMgr registrationMgr = (ServerRegistrationMgr) NamingMgr.getInstance()
                                                                                 .lookupManager("ServerRegistrationMgr");
        return registrationMgr.getLocalServerInfo().getServerID();
    }

    /**
     * Event distributed to the cluster when a cluster-wide logging property changes. Receivers ignore it if they are
     * the sending server.
     */
    public static class LogConfigurationChangeEvent implements Serializable
    {

        /**
         * The event is serialized between servers, so its fields must stay compatible on every
         * node.
         */
        private static final long serialVersionUID = 1L;
        private String serverID;
        private String key;
        private String value;

        /**
         * @param key
         * @param value
         */
        public LogConfigurationChangeEvent(String key, String value)
        {
            this.key = key;
            this.value = value;
            // The sender's ID is captured when the event is built and travels with it, letting
            // receivers recognise their own events.
            serverID = getServerID();
        }

        public Object getSenderServerID()
        {
            return serverID;
        }

        public String getKey()
        {
            return key;
        }

        public String getValue()
        {
            return value;
        }
    }
}
