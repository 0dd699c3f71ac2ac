/*
 * Builds the typed getters of a configuration set on a single raw string lookup that subclasses
 * supply. getProperty replaces references through the context's resolver, and each typed getter
 * trims and parses that result. A key the set does not hold gives null from every getter. A
 * numeric value that cannot be parsed raises ConfigurationException naming the value, the key and
 * the target type. getValueInformation reports the raw value with the source name.
 */
package com.cyrinor.beehive.configuration.capi.extension;

import com.cyrinor.beehive.configuration.capi.common.ConfigurationException;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

/**
 * Base of configuration sets that hold their values as strings. Subclasses give the keys and the raw values;
 * this class replaces references in the values and converts them.
 */
public abstract class AbstractConfigurationSet implements ConfigurationSet
{
    /**
     * @return the raw value of the key, null if the set does not hold it
     */
    protected abstract String getRawProperty(String key, ConfigurationContext context);

    /**
     * @return the value of the key with its references replaced by the resolver of the context
     */
    protected String getProperty(final String key, final ConfigurationContext context)
    {
        String raw = getRawProperty(key, context);
        // With no value, no context or no resolver, the raw value is returned as it is, with any
        // references left unreplaced.
        if (raw == null || context == null || context.getResolver() == null)
        {
            return raw;
        }
        return context.getResolver().interpolate(raw, context);
    }

    /**
     * @return the name of the source of the values, reported by {@link #getValueInformation}
     */
    protected String getSource()
    {
        // The default source name is the simple class name, and subclasses may override it to name
        // where their values come from.
        return getClass().getSimpleName();
    }

    @Override
    public boolean isEmpty(final ConfigurationContext context)
    {
        // Emptiness depends only on the keys the subclass reports for the context.
        return getKeys(context).isEmpty();
    }

    @Override
    public String getString(final String key, final ConfigurationContext context)
    {
        return getProperty(key, context);
    }

    @Override
    public String getText(final String key, final ConfigurationContext context)
    {
        return getProperty(key, context);
    }

    @Override
    public Boolean getBoolean(final String key, final ConfigurationContext context)
    {
        String value = getProperty(key, context);
        // Boolean.valueOf accepts "true" in any case. Any other text, such as "yes" or "1", gives
        // FALSE instead of an exception, unlike the numeric getters.
        return value == null ? null : Boolean.valueOf(value.trim());
    }

    @Override
    public Integer getInteger(final String key, final ConfigurationContext context)
    {
        String value = getProperty(key, context);
        try
        {
            // Trimming lets " 42 " parse as 42. Text such as "4.2", or a number beyond the int
            // range, throws NumberFormatException, which is wrapped here.
            return value == null ? null : Integer.valueOf(value.trim());
        }
        catch (NumberFormatException e)
        {
            throw new ConfigurationException("Can not convert '" + value + "' of key '" + key + "' into java.lang.Integer", e);
        }
    }

    @Override
    public Long getLong(final String key, final ConfigurationContext context)
    {
        String value = getProperty(key, context);
        try
        {
            return value == null ? null : Long.valueOf(value.trim());
        }
        catch (NumberFormatException e)
        {
            throw new ConfigurationException("Can not convert '" + value + "' of key '" + key + "' into java.lang.Long", e);
        }
    }

    @Override
    public Double getDouble(final String key, final ConfigurationContext context)
    {
        String value = getProperty(key, context);
        try
        {
            return value == null ? null : Double.valueOf(value.trim());
        }
        catch (NumberFormatException e)
        {
            throw new ConfigurationException("Can not convert '" + value + "' of key '" + key + "' into java.lang.Double", e);
        }
    }

    @Override
    public BigDecimal getBigDecimal(final String key, final ConfigurationContext context)
    {
        String value = getProperty(key, context);
        try
        {
            // The scale of the text is kept, so "1.50" gives a BigDecimal with scale 2.
            return value == null ? null : new BigDecimal(value.trim());
        }
        catch (NumberFormatException e)
        {
            throw new ConfigurationException("Can not convert '" + value + "' of key '" + key + "' into java.math.BigDecimal", e);
        }
    }

    @Override
    public List<ConfigurationValueInformation> getValueInformation(final String key, final ConfigurationContext context)
    {
        // The raw value is used, not the interpolated one, so references appear as written. A key
        // the set does not hold gives an empty list.
        String raw = getRawProperty(key, context);
        if (raw == null)
        {
            return Collections.emptyList();
        }
        return Collections.singletonList(new ConfigurationValueInformation(raw, getSource()));
    }
}
