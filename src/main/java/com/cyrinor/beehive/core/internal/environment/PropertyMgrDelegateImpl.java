/*
 * Serves server-wide properties from the singleton ConfigurationMgr. Reads either go to the merged
 * configuration or, when a flag is given, to the server (true) or cluster (false) configuration.
 * Writes call setString on that configuration's configurable. Building the single instance copies
 * selected cluster values into JVM system properties, and readAllProperties repeats that copy. The
 * server config directory is computed on first use and cached, and the config file name is built
 * from the cyrinor.ServerName property.
 */
package com.cyrinor.beehive.core.internal.environment;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * The server wide environment properties manager implementation.
 */
public class PropertyMgrDelegateImpl extends PropertyMgr
{
    /**
     * Holder idiom: the JVM initialises this nested class only on the first getInstance call, so
     * the constructor and its system-property copying run once, lazily, under the
     * class-initialisation lock. If the constructor throws, that first call fails with
     * ExceptionInInitializerError and later calls fail with NoClassDefFoundError.
     */
    private static class SingletonHolder
    {
        private static final PropertyMgr INSTANCE = new PropertyMgrDelegateImpl();
    }

    /**
     * Singleton access (initialization on demand).
     * 
     * @return PropertyMgr instance.
     */
    public static PropertyMgr getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Field initialisers run before the constructor body, so configMgr is already set when
     * readCyrinorProperties runs from the constructor.
     */
    private final ConfigurationMgr configMgr = ConfigurationMgr.getInstance();
    /**
     * Null until the first getServerConfigDirectory call, which fills it in
     * determineServerConfigDirectory.
     */
    private File serverConfigDirectory;

    private PropertyMgrDelegateImpl()
    {
        try
        {
            readCyrinorProperties();
        }
        catch (IOException e)
        {
            // The constructor runs inside the holder's static initializer, which cannot throw
            // checked exceptions, so the IOException is wrapped unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public Properties getProperties()
    {
        // Unlike the flagged overload, this reads the configuration returned by
        // getConfiguration(), not the cluster or server one.
        return configMgr.getConfiguration().getProperties();
    }

    @Override
    public Properties getProperties(final boolean isServerSpecific)
    {
        Configuration config = null;
        // false selects the cluster configuration and true selects the server configuration;
        // storeProperty and setProperty use the same mapping.
        if (!isServerSpecific)
        {
            config = configMgr.getClusterConfiguration();
        }
        else
        {
            config = configMgr.getServerConfiguration();
        }
        return config.getProperties();
    }

    @Override
    public String getProperty(final String aPropertyName)
    {
        // Passes a null default, so a missing key yields whatever getString returns for a null
        // default.
        return getProperty(aPropertyName, null);
    }

    @Override
    public String getProperty(final String aPropertyName, final String aDefaultValue)
    {
        return configMgr.getConfiguration().getString(aPropertyName, aDefaultValue);
    }

    @Override
    public String getProperty(final String aPropertyName, final boolean isServerSpecific)
    {
        return getProperty(aPropertyName, null, isServerSpecific);
    }

    @Override
    public String getProperty(final String aPropertyName, final String aDefaultValue, final boolean isServerSpecific)
    {
        if (isServerSpecific)
        {
            return configMgr.getServerConfiguration().getString(aPropertyName, aDefaultValue);
        }
        else
        {
            return configMgr.getClusterConfiguration().getString(aPropertyName, aDefaultValue);
        }
    }

    @Override
    public File getServerConfigDirectory()
    {
        return determineServerConfigDirectory();
    }

    @Override
    public File getServerConfigFile()
    {
        File configDir = getServerConfigDirectory();

        // For example, with ServerName "app1" this yields <home>/config/app1.properties.
        if (configDir != null)
        {
            // If cyrinor.ServerName is unset, string concatenation produces the file name
            // "null.properties".
            return new File(configDir, getProperty("cyrinor.ServerName") + ".properties");
        }
        return null;
    }

    @Override
    public void printProperties()
    {
        // Output is produced by ServerEnvironment, not by this class.
        ServerEnvironment.getInstance().printProperties();
    }

    @Override
    public void readAllProperties() throws IOException
    {
        // Re-copies the cluster values into system properties; a key now absent from the cluster
        // configuration leaves its earlier system property in place.
        readCyrinorProperties();
    }

    @Override
    public void setProperties(final Properties someProperties)
    {
        if (someProperties == null)
        {
            // A null map is ignored, so nothing is written.
            return;
        }
        for (Object key : someProperties.keySet())
        {
            // Keys are cast to String, so a non-String key throws ClassCastException partway
            // through, after earlier keys were already written.
            configMgr.getConfiguration().getConfigurable().setString((String) key,
                            someProperties.getProperty((String) key));
        }
    }

    @Override
    public void setProperties(final Properties someProperties, final boolean isServerSpecific)
    {
        if (someProperties == null)
        {
            return;
        }
        for (Object key : someProperties.keySet())
        {
            // Each entry goes through setProperty, so the flag routes every key to the same
            // configuration.
            setProperty((String) key, someProperties.getProperty((String) key), isServerSpecific);
        }
    }

    @Override
    public void setProperty(final String aPropertyName, final String aValue)
    {
        configMgr.getConfiguration().getConfigurable().setString(aPropertyName, aValue);
    }

    @Override
    public void setProperty(final String aPropertyName, final String aValue, final boolean isServerSpecific)
    {
        if (isServerSpecific)
        {
            configMgr.getServerConfiguration().getConfigurable().setString(aPropertyName, aValue);
        }
        else
        {
            configMgr.getClusterConfiguration().getConfigurable().setString(aPropertyName, aValue);
        }
    }

    @Override
    public void storeProperties(final Properties someProperties)
    {
        Enumeration keys = someProperties.keys();
        while (keys.hasMoreElements())
        {
            String key = (String) keys.nextElement();
            // Goes through storeProperty, which ends in the same setString call on the merged
            // configuration as setProperty.
            storeProperty(key, someProperties.getProperty(key));
        }
    }

    @Override
    public void storeProperties(final Properties someProperties, final boolean isServerSpecific)
    {
        Enumeration keys = someProperties.keys();
        while (keys.hasMoreElements())
        {
            String key = (String) keys.nextElement();
            storeProperty(key, someProperties.getProperty(key), isServerSpecific);
        }
    }

    @Override
    public void storeProperty(final String aPropertyName, final String aValue)
    {
        storeProperty(aPropertyName, aValue, (File) null);
    }

    @Override
    public void storeProperty(final String aPropertyName, final String aValue, final File defaultFile)
    {
        // This has the same effect as setProperty(aPropertyName, aValue), whatever defaultFile
        // holds.
        configMgr.getConfiguration().getConfigurable().setString(aPropertyName, aValue);
    }

    @Override
    public void storeProperty(final String aPropertyName, final String aValue, final boolean isServerSpecific)
    {
        if (isServerSpecific)
        {
            configMgr.getServerConfiguration().getConfigurable().setString(aPropertyName, aValue);
        }
        else
        {
            configMgr.getClusterConfiguration().getConfigurable().setString(aPropertyName, aValue);
        }
    }

    @Override
    public void storeProperty(final String aPropertyName, final String aValue, final boolean isServerSpecific,
                    final File defaultFile)
    {
        // Routed exactly like the three-argument boolean overload.
        storeProperty(aPropertyName, aValue, isServerSpecific);
    }

    private File determineServerConfigDirectory()
    {
        if (serverConfigDirectory == null)
        {
            // Built from the home directory, as <home>/config, and logged only on this first call;
            // later calls return the cached File.
            serverConfigDirectory = new File(FileUtils.getHomeDirectory(), "config");

            Logger.info(this, "Found the following server configuration directory '{}'.",
                            serverConfigDirectory.getAbsolutePath());
            return serverConfigDirectory;
        }
        return serverConfigDirectory;
    }

    private void readCyrinorProperties() throws IOException
    {
        // Values come from the cluster configuration only. Each key is checked for null first
        // because System.setProperty throws NullPointerException on a null value, so a missing key
        // simply skips its system property.
        Configuration configuration = configMgr.getClusterConfiguration();

        if (configuration.getString("IS_SHARE") != null)
        {
            System.setProperty("cyrinor.SharedDirectory", configuration.getString("IS_SHARE"));
        }
        if (configuration.getString("IS_TARGET") != null)
        {
            System.setProperty("cyrinor.ExtraCartridgePath", configuration.getString("IS_TARGET"));
        }
        if (configuration.getString("ORACLE_HOME") != null)
        {
            System.setProperty("cyrinor.Oracle", configuration.getString("ORACLE_HOME"));
        }
        if (configuration.getString("IS_OS_PLATFORM") != null)
        {
            System.setProperty("cyrinor.PlatformID", configuration.getString("IS_OS_PLATFORM"));
        }
        if (configuration.getString("NLS_LANG") != null)
        {
            System.setProperty("cyrinor.nls_lang", configuration.getString("NLS_LANG"));
        }
        if (configuration.getString("NLS_SORT") != null)
        {
            System.setProperty("cyrinor.nls_sort", configuration.getString("NLS_SORT"));
        }
        if (configuration.getString("IS_INSTALLATION") != null)
        {
            System.setProperty("cyrinor.InstallationID", configuration.getString("IS_INSTALLATION"));
        }
        if (configuration.getString("IS_INSTANCE_TMP_DIR") != null)
        {
            System.setProperty("cyrinor.InstanceTmpDirectory", configuration.getString("IS_INSTANCE_TMP_DIR"));
        }
    }
}
