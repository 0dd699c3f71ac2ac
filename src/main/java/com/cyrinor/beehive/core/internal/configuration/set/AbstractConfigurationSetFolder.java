package com.cyrinor.beehive.core.internal.configuration.set;

import com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationSet;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationValueInformation;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Implementation of a folder structure for configurations. This implementations delegates the requests to the child
 * sets according the value from the abstract method {@link #getIdentifierFromContext(ConfigurationContext)}. Despite
 * of the name it is no folder in the file system.
 */
public abstract class AbstractConfigurationSetFolder implements ConfigurationSet
{
    /**
     * Children are keyed by the identifier from getIdentifierFromContext. Lookup is an exact map
     * match, so a child is reached only when its key equals that identifier.
     */
    private final Map<String, ConfigurationSet> folderSets;

    /**
     * Constructor to create a configuration set containing different subfolders.
     *
     * @param folderSets the map containing all configuration folders with the related identifier
     */
    public AbstractConfigurationSetFolder(Map<String, ConfigurationSet> folderSets)
    {
        // The map is kept as passed in, not copied. Any later change the caller makes to it is
        // seen by every lookup.
        this.folderSets = folderSets;
    }

    /**
     * Abstract method implemented to return the identifier from the context to select the correct delegate
     *
     * @param ctx the current configuration context
     * @return the identifier of the delegate, or <code>null</code> if none applies
     */
    protected abstract String getIdentifierFromContext(final ConfigurationContext ctx);
    
    @Override
    public Collection<String> getKeys(final ConfigurationContext context)
    {
        // Every accessor follows the same pattern. Without a matching child, this folder acts as
        // an empty set (no keys, isEmpty true, null values, empty information list) and does not
        // fail.
        final ConfigurationSet folderSet = getConfigurationSetForContext(context);
        if (folderSet == null)
        {
            return Collections.emptySet();
        }
        // The context is passed on unchanged, so the child resolves its values with the same
        // context that chose it.
        return folderSet.getKeys(context);
    }

    @Override
    public boolean isEmpty(final ConfigurationContext context)
    {
        final ConfigurationSet folderSet = getConfigurationSetForContext(context);
        if (folderSet == null)
        {
            return true;
        }
        return folderSet.isEmpty(context);
    }

    @Override
    public Boolean getBoolean(final String key, final ConfigurationContext context)
    {
        final ConfigurationSet folderSet = getConfigurationSetForContext(context);
        if (folderSet == null)
        {
            return null;
        }
        return folderSet.getBoolean(key, context);
    }

    @Override
    public Double getDouble(final String key, final ConfigurationContext context)
    {
        final ConfigurationSet folderSet = getConfigurationSetForContext(context);
        if (folderSet == null)
        {
            return null;
        }
        return folderSet.getDouble(key, context);
    }

    @Override
    public Integer getInteger(final String key, final ConfigurationContext context)
    {
        final ConfigurationSet folderSet = getConfigurationSetForContext(context);
        if (folderSet == null)
        {
            return null;
        }
        return folderSet.getInteger(key, context);
    }

    @Override
    public BigDecimal getBigDecimal(final String key, final ConfigurationContext context)
    {
        final ConfigurationSet folderSet = getConfigurationSetForContext(context);
        if (folderSet == null)
        {
            return null;
        }
        return folderSet.getBigDecimal(key, context);
    }

    @Override
    public Long getLong(final String key, final ConfigurationContext context)
    {
        final ConfigurationSet folderSet = getConfigurationSetForContext(context);
        if (folderSet == null)
        {
            return null;
        }
        return folderSet.getLong(key, context);
    }

    @Override
    public String getString(final String key, final ConfigurationContext context)
    {
        final ConfigurationSet folderSet = getConfigurationSetForContext(context);
        if (folderSet == null)
        {
            return null;
        }
        return folderSet.getString(key, context);
    }

    @Override
    public String getText(final String key, final ConfigurationContext context)
    {
        final ConfigurationSet folderSet = getConfigurationSetForContext(context);
        if (folderSet == null)
        {
            return null;
        }
        return folderSet.getText(key, context);
    }

    /**
     * Method to find the configuration set for the given context
     *
     * @param ctx the actual context
     * @return the assigned set or <code>null</code> if no set was found
     */
    protected ConfigurationSet getConfigurationSetForContext(ConfigurationContext ctx)
    {
        // A null context reaches the subclass as is, so each subclass must accept null here.
        String identifier = getIdentifierFromContext(ctx);
        // A null and an empty identifier both mean no child. The map is never asked for "", even
        // if it holds an entry under that key.
        if (identifier == null || identifier.isEmpty())
        {
            return null;
        }
        // An unknown identifier also gives null. Callers handle that the same as a missing
        // identifier.
        return folderSets.get(identifier);
    }
    
    @Override
    public List<ConfigurationValueInformation> getValueInformation(String key, ConfigurationContext context)
    {
        // No matching child yields an empty list rather than null, matching getKeys.
        final ConfigurationSet set = getConfigurationSetForContext(context);
        if (set == null)
        {
            return Collections.emptyList();
        }
        return set.getValueInformation(key, context);
    }
}
