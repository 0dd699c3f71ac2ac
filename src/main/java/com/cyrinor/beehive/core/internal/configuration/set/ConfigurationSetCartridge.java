/*
 * Builds, per app, one combined configuration set from the configuration files of the app's
 * selected cartridges, and answers every read by delegating to that set. The set is found through
 * the app ID of an AppConfigurationContext; any other context, or a missing app ID, reads as no
 * keys, empty, or null. Two caches sit behind this: app sets in a ConcurrentHashMap, checked
 * without locking first, and per-cartridge file sets in a plain HashMap touched only inside the
 * synchronized builders. A cache miss enters the synchronized app builder, which rechecks the
 * cache, gathers each cartridge's sets and combines them with ConfigurationEngineFactory.
 */
package com.cyrinor.beehive.core.internal.configuration.set;

import com.cyrinor.beehive.configuration.capi.common.ConfigurationException;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationEngineFactory;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationReader;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationSet;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationValueInformation;
import com.cyrinor.beehive.configuration.capi.extension.filter.PatternAndExtensionsFilter;
import com.cyrinor.beehive.core.capi.configuration.AppConfigurationContext;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.configuration.ConfigurationMgrImpl;

import java.io.File;
import java.io.FilenameFilter;
import java.math.BigDecimal;
import java.net.URI;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Based on the information given, this implementation provides a configuration reader.
 * This reader provides a configuration set for each cartridge on request and
 * combines the configurations of the selected cartridges into a matching configuration for the requested app.
 */
public class ConfigurationSetCartridge implements ConfigurationSet
{
    /**
     * Turns each matching configuration file URI into a ConfigurationSet.
     */
    private final ConfigurationReader reader;
    /**
     * Selects which files in a cartridge directory are read, by name pattern and by extension;
     * built once and reused for every cartridge.
     */
    private final FilenameFilter filter;
    /**
     * App ID to combined set; a ConcurrentHashMap because getConfiguration(ConfigurationContext)
     * reads it without holding the lock.
     */
    private final Map<String, ConfigurationSet> appConfigurations = new ConcurrentHashMap<String, ConfigurationSet>();
    /**
     * Cartridge name to the sets read from its directory; accessed only inside the synchronized
     * getConfiguration(String).
     */
    private final Map<String, Collection<ConfigurationSet>> cartridgeConfiguration = new HashMap<String, Collection<ConfigurationSet>>();
    
    /**
     * Creates a new configuration based on given settings.
     * 
     * @param fileExtensions files with the given extensions are read
     * @param matches patterns for the files to read
     * @param reader provider to get the configuration for each cartridge
     */
    public ConfigurationSetCartridge(final Set<String> fileExtensions, final String matches, final ConfigurationReader reader)
    {
        // Fails at construction rather than at the first cartridge lookup, where the reader is
        // first used.
        if (reader == null)
        {
            throw new ConfigurationException("ConfigurationReader must not be null");
        }
        this.reader = reader;
        this.filter = new PatternAndExtensionsFilter(matches, fileExtensions);
    }

    @Override
    public Collection<String> getKeys(final ConfigurationContext context)
    {
        // Each read method has this shape: resolve the app's combined set, then delegate; no set
        // means no keys, true for isEmpty, or null values.
        final ConfigurationSet configSet = getConfiguration(context);
        if (configSet == null)
        {
            return Collections.<String> emptyList();
        }
        return configSet.getKeys(context);
    }

    @Override
    public boolean isEmpty(final ConfigurationContext context)
    {
        final ConfigurationSet configSet = getConfiguration(context);
        if (configSet == null)
        {
            return true;
        }
        return configSet.isEmpty(context);
    }

    @Override
    public Boolean getBoolean(final String key, final ConfigurationContext context)
    {
        final ConfigurationSet configSet = getConfiguration(context);
        if (configSet == null)
        {
            return null;
        }
        return configSet.getBoolean(key, context);
    }

    @Override
    public Double getDouble(final String key, final ConfigurationContext context)
    {
        final ConfigurationSet configSet = getConfiguration(context);
        if (configSet == null)
        {
            return null;
        }
        return configSet.getDouble(key, context);
    }

    @Override
    public Integer getInteger(final String key, final ConfigurationContext context)
    {
        final ConfigurationSet configSet = getConfiguration(context);
        if (configSet == null)
        {
            return null;
        }
        return configSet.getInteger(key, context);
    }

    @Override
    public BigDecimal getBigDecimal(final String key, final ConfigurationContext context)
    {
        final ConfigurationSet configSet = getConfiguration(context);
        if (configSet == null)
        {
            return null;
        }
        return configSet.getBigDecimal(key, context);
    }

    @Override
    public Long getLong(final String key, final ConfigurationContext context)
    {
        final ConfigurationSet configSet = getConfiguration(context);
        if (configSet == null)
        {
            return null;
        }
        return configSet.getLong(key, context);
    }

    @Override
    public String getString(final String key, final ConfigurationContext context)
    {
        final ConfigurationSet configSet = getConfiguration(context);
        if (configSet == null)
        {
            return null;
        }
        return configSet.getString(key, context);    }

    @Override
    public String getText(final String key, final ConfigurationContext context)
    {
        final ConfigurationSet configSet = getConfiguration(context);
        if (configSet == null)
        {
            return null;
        }
        return configSet.getText(key, context);    }

    @Override
    public List<ConfigurationValueInformation> getValueInformation(final String key, final ConfigurationContext context)
    {
        final ConfigurationSet configSet = getConfiguration(context);
        if (configSet == null)
        {
            return Collections.<ConfigurationValueInformation> emptyList();
        }
        return configSet.getValueInformation(key, context);
    }

    private ConfigurationSet getConfiguration(final ConfigurationContext context)
    {
        // Null and non-app contexts have no app ID to select cartridges by.
        if (context == null || ! (context instanceof AppConfigurationContext))
        {
            return null;
        }
        AppConfigurationContext appConfigContext = (AppConfigurationContext) context;
        String appId = appConfigContext.getAppId();
        if (appId == null)
        {
            return null;
        }
        // Lock-free fast path: once an app's set is cached it is returned directly.
        if (appConfigurations.containsKey(appId))
        {
            return appConfigurations.get(appId);
        }
        // The static type AppConfigurationContext selects the synchronized overload below, not a
        // recursive call to this method.
        return getConfiguration(appConfigContext);
    }
    
    /**
     * Creates a configuration set for the app and all assigned cartridges
     *
     * @param context the current configuration context
     * @return the configuration set, the new set is added to a cache
     */
    private synchronized ConfigurationSet getConfiguration(AppConfigurationContext context)
    {
        String appId = context.getAppId();
        // may be changed in parallel
        if (appConfigurations.containsKey(appId))
        {
            return appConfigurations.get(appId);
        }
        // Sets are gathered in the order of the selected cartridges, each cartridge contributing
        // every set read from its files.
        List<String> cartridges = context.getSelectedCartridges();
        List<ConfigurationSet> list = new ArrayList<ConfigurationSet>(cartridges.size());
        for (String cartridge : cartridges)
        {
            // This call takes the same monitor already held here, which Java's reentrant locking
            // allows.
            Collection<ConfigurationSet> cartridgeConfiguration = getConfiguration(cartridge);
            if (cartridgeConfiguration != null)
            {
                list.addAll(cartridgeConfiguration);
            }
        }
        ConfigurationSet result = ConfigurationEngineFactory.combineSets(list); 
        // The combined set stays cached under the app ID, so a later change to the selected
        // cartridges for the same app ID is not picked up.
        appConfigurations.put(appId, result);
        return result;
    }
    
    /**
     * Creates a configuration set for the the cartridge and all missing sources
     * 
     * @param cartridge the cartridge to check for sources
     * @return a collection containing all sets for this cartridge
     */
    private synchronized Collection<ConfigurationSet> getConfiguration(String cartridge)
    {
        // may be changed in parallel
        if (cartridgeConfiguration.containsKey(cartridge))
        {
            return cartridgeConfiguration.get(cartridge);
        }

        // A cartridge without a known directory gets an empty list that is not cached, so its
        // directory is looked up again on a later build.
        Path configPath = ConfigurationMgrImpl.determineCartridgeConfigDirectory(cartridge);
        if (configPath == null)
        {
            Logger.debug(this, "Unknown configuration directory for cartridge {}!", cartridge);
            return Collections.<ConfigurationSet> emptyList();
        }
        File cartridgeConfigFolder = configPath.toFile();

        List<ConfigurationSet> list = new ArrayList<ConfigurationSet>();

        // A path that does not exist, or that is a file, results in an empty list that is cached.
        if (cartridgeConfigFolder.exists() && cartridgeConfigFolder.isDirectory())
        {
            // One set is read per file accepted by the filter; File.listFiles gives no guaranteed
            // order.
            File[] configFiles = cartridgeConfigFolder.listFiles(filter);
            for (int i = 0, n = configFiles.length; i < n; i++)
            {
                URI configURI = configFiles[i].toURI();
                list.add(reader.read(configURI));
            }
        }

        // combine done in caller
        cartridgeConfiguration.put(cartridge, list);
        // The sets are returned uncombined; the app builder merges them with the other cartridges'
        // sets.
        return list;
    }
}
