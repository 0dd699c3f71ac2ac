package com.cyrinor.beehive.core.internal.configuration;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.configuration.NonSensitivePropertiesProvider;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

/**
 * Implementation of interface {@link NonSensitivePropertiesProvider}
 * <p>
 * An instance of this class is initialized at server startup with the names of the cartridges,
 * of which the properties defined as sensitive should be filtered out.
 * The names of the properties to filter are taken from the properties in the static configuration file:
 * <code>cyrinor.cartridges.[CARTRIDGE_NAME].sensitiveProperties</code>
 * <p>
 * A method call of the method {@code get()} of this instance returns a {@link Properties} object with all static configuration properties
 * except those which are defined as sensitive.
 */
public class NonSensitivePropertiesProviderImpl implements NonSensitivePropertiesProvider
{
    /**
     * A set, so a key declared by several cartridges is stored once. It is filled only by init();
     * get() reads it on every call.
     */
    private Collection<String> sensitivePropertyKeys =  new HashSet<String>();
    private List<String> cartridgeNames;

    /**
     *  Reference on the configuration manager
     */
    @Inject
    private ConfigurationMgr configurationMgr;

    /**
     * The constructor is called by the framework.
     *
     * @param   cartridgeEngine     reference on the cartridge engine instance
     */
    @Inject
    public NonSensitivePropertiesProviderImpl(final CartridgeEngine cartridgeEngine)
    {
        // The filter covers every cartridge the engine reports, including its dependencies, not
        // just directly selected ones.
        this(cartridgeEngine.getCartridgeNamesWithDependencies());
    }

    /**
     * Constructor of this class used to initialize the member {@code cartridgeNames} of this class.
     *
     * @param cartridgeNames    the names of the cartridges which should be checked for sensitive properties
     */
    public NonSensitivePropertiesProviderImpl(List<String> cartridgeNames)
    {
        this.cartridgeNames = cartridgeNames;
    }

    /**
     * After the bean is initialized the property {@code cartridgeNames} contains the
     * cartridges of the cartridgeEngine. For all these cartridges the method {@code #init()} validates
     * the existence of the static configuration properties
     * <code>cyrinor.cartridges.[CARTRIDGE_NAME].sensitiveProperties</code>
     *
     * This configuration property contains the names (ids) of the properties, which contain sensitive data
     * (e.g. passwords, credential data) and therefore should not be returned with the non-sensitive properties.
     *
     * The complete list of sensitive properties for all available cartridges is located in the member variable
     * {@code sensitivePropertyKeys}
     *
     * The properties can be fetched using the method {@code #get()}.
     */
    @PostConstruct
    public void init()
    {
        // Runs once after injection, so cartridgeNames must be non-null by then. Sensitive keys
        // configured later are not picked up until a new instance is created.
        for (String cartridgeName : cartridgeNames)
        {
            Collection<String> keys = getSensitivePropertyKeys(cartridgeName);
            // Null means the cartridge declares no sensitive keys.
            if (keys != null)
            {
                sensitivePropertyKeys.addAll(keys);
            }
        }
    }

    /**
     * Returns a {@link Properties} object with the properties.
     * These properties are all static configuration properties
     * except those which are defined as sensitive.
     *
     * @return Properties containing all non-sensitive properties
     */
    @Override
    public Properties get()
    {
        // The configuration is read again on each call, so current values are returned, but the
        // set of filtered keys stays as built by init().
        Properties properties = this.configurationMgr.getConfiguration().getProperties();

        // Filter the sensitive properties of the properties file
        Properties result = new Properties();
        // Only entries whose key and value are both Strings are considered. Matching is exact and
        // case-sensitive.
        for (String key : properties.stringPropertyNames())
        {
            if (!this.sensitivePropertyKeys.contains(key))
            {
                result.put(key, properties.get(key));
            }
        }

        return result;
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.configuration.NonSensitivePropertiesProvider#getSensitivePropertyKeys()
     */
    @Override
    public Collection<String> getSensitivePropertyKeys()
    {
        // A read-only view over the live set, not a snapshot.
        return Collections.unmodifiableCollection(this.sensitivePropertyKeys);
    }

    /**
     * Gets the sensitive properties of the cartridge as a list.
     *
     * @param cartridgeName     the name of the cartridge whose sensitive properties are to be searched
     * @return                  a list of sensitive properties of the cartridge
     */
    private Collection<String> getSensitivePropertyKeys(final String cartridgeName)
    {
        // Example: cartridge "core" is looked up under
        // "cyrinor.cartridges.core.sensitiveProperties".
        String key = "cyrinor.cartridges." + cartridgeName + ".sensitiveProperties";
        String filter = this.configurationMgr.getConfiguration().getString(key, "").trim();

        if (filter.length() > 0)
        {
            // Default delimiters are whitespace only, so commas are not separators. "a.pwd b.pwd"
            // gives two keys, but "a.pwd,b.pwd" gives one key containing the comma.
            StringTokenizer tokenizer = new StringTokenizer(filter);
            List<String> keys = new LinkedList<String>();

            while(tokenizer.hasMoreTokens())
            {
                keys.add(tokenizer.nextToken());
            }

            Logger.debug(this, "The following properties of cartridge '{}' will be filtered: {}",
                         cartridgeName, Arrays.toString(keys.toArray()));

            return keys;
        }
        // Returns null rather than an empty list when nothing is configured. init() relies on this
        // null check.
        return null;
    }
}
