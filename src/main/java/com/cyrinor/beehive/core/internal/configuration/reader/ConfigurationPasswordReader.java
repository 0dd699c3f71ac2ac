package com.cyrinor.beehive.core.internal.configuration.reader;

import com.cyrinor.beehive.configuration.capi.common.ConfigurationReadException;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationReaderReloadable;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationSet;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationSetReloadable;
import com.cyrinor.beehive.configuration.capi.require.ConfigurationLogger;
import com.cyrinor.beehive.configuration.capi.require.Scanner;
import com.cyrinor.beehive.configuration.internal.common.Slf4jLoggerImpl;
import com.cyrinor.beehive.core.internal.configuration.set.ConfigurationSetPassword;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.Enumeration;
import java.util.Properties;

/**
 * The ConfigurationPasswordReader reads a file containing cleartext passwords and decrypts them using encryptedPasswords.
 * Decrypting is done lazily by the accessors in ConfigurationSetPassword.
 *
 * <br/>
 * <br/>
 * For example:<br/>
 * <code>
 * ish.jdbcadapter.password.password=clearTextPassword
 * ish.jdbcadapter.password.password.encrypted=abc
 * </code>
 */
public class ConfigurationPasswordReader implements ConfigurationReaderReloadable
{

    /**
     * Static, so one logger serves every instance.
     */
    private static ConfigurationLogger logger = new Slf4jLoggerImpl();
    /**
     * Any key ending in ".password" is treated as a password. For example
     * "ish.jdbcadapter.password.password" is paired with
     * "ish.jdbcadapter.password.password.encrypted".
     */
    private static final String PWD_SUFFIX = ".password";
    private static final String ENC_SUFFIX = ".encrypted";

    private Scanner<File> scanner;

    /**
     * Read a configuration URI creating a config set including a ConfigReloader.
     *
     * @param uri
     *            the physical URI of the set (i.e. a file URI)
     * @return the set loaded from the URI or throws a ConfigurationReadException in case the file can not be loaded
     */
    @Override
    public ConfigurationSet read(final URI uri)
    {
        // An unreadable file throws ConfigurationReadException here, so read never returns null.
        final Properties allProperties = readAllProperties(uri);
        
        final ConfigurationSetPassword propertySet = new ConfigurationSetPassword();
        // The password key pairs are derived from the same Properties that are handed to the set
        // next.
        addPasswordKeyNamesToConfigSet(allProperties, propertySet);
        propertySet.setReader(this);
        propertySet.setProperties(allProperties);
        
        final File configFile = new File(uri.getSchemeSpecificPart());
        // Without a scanner the set is still returned, but it is not registered for change
        // detection.
        if (scanner != null)
        {
            scanner.register(configFile, propertySet);
        }
        
        return propertySet;
    }

    /**
     * Returns a boolean indicating whether this reader can read
     * the properties file for this URI.
     *
     * @param uri
     *            the physical URI of the set (i.e. a file URI)
     * @return true if this reader has the capability to read properties referenced by the given URI,
     *         false otherwise.
     */
    @Override
    public boolean canRead(final URI uri)
    {
        // The scheme must be exactly "passwordfile".
        return uri.getScheme().equals("passwordfile");
    }

    @Override
    public void reload(URI uri, ConfigurationSetReloadable set)
    {
        // Only the properties are replaced. The password key pairs registered in read are not
        // recomputed, so a ".password" key added later gets no pair.
        set.setProperties(readAllProperties(uri));
    }

    @Override
    public void setScanner(final Scanner<File> scanner)
    {
        this.scanner = scanner;
    }

    private Properties readAllProperties(final URI uri)
    {
        final Properties properties = new Properties();
        
        BufferedReader reader = null;
        final File configFile = new File(uri.getSchemeSpecificPart());

        try
        {
            // Read as UTF-8 through a Reader, because Properties.load(InputStream) would assume
            // ISO-8859-1.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(configFile), "UTF-8"));
            properties.load(reader);
        }
        catch (IOException e)
        {
            throw new ConfigurationReadException("Cant load configuration file " + uri, e);
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    // A close failure is only logged, so the properties already loaded are still
                    // returned.
                    reader.close();
                }
                catch (IOException e)
                {
                    logger.error(ConfigurationPasswordReader.class, "Cant close configuration file " + uri, e);
                }
            }
        }
        
        return properties;
    }

    private void addPasswordKeyNamesToConfigSet(Properties allProperties,
                    ConfigurationSetPassword propertySet)
    {
        for (Enumeration<?> allPropertiesNames = allProperties.propertyNames(); allPropertiesNames
                        .hasMoreElements();)
        {
            String propertyName = allPropertiesNames.nextElement().toString();
            if (isPasswordProperty(propertyName))
            {
                // The ".encrypted" key is registered even if the file does not contain it.
                propertySet.addPasswordKey(propertyName, propertyName + ENC_SUFFIX);
            }
        }
    }
    
    private boolean isPasswordProperty(String propertyName)
    {
        // A key ending in ".password.encrypted" does not match, so it is never paired itself.
        return propertyName.endsWith(PWD_SUFFIX);
    }
}
