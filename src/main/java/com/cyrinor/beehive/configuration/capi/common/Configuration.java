package com.cyrinor.beehive.configuration.capi.common;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Properties;

/**
 * The configuration values of one scope for one context. A value is looked up in the configuration sets of
 * the scope, then in those of the scopes it depends on; the first set holding the key gives the value.
 * References of the form ${key} in values are replaced by the values they name.
 */
public interface Configuration
{
    /**
     * @return the scope of this configuration
     */
    String getScope();

    /**
     * @return all keys of this configuration
     */
    Collection<String> getKeys();

    /**
     * @return all values of this configuration, as strings
     */
    Properties getProperties();

    /**
     * @return all values of this configuration, as strings, under their keys including the prefixes of
     *         the sub-configurations this configuration was taken from
     */
    Properties getFullQualifiedProperties();

    /**
     * Returns the part of this configuration below a prefix: its key "k" is the key "prefix.k" of this
     * configuration.
     *
     * @param prefix the prefix, without the trailing dot
     * @return the sub-configuration
     */
    Configuration subConfig(String prefix);

    String getString(String key);

    String getString(String key, String defaultValue);

    String getText(String key);

    String getText(String key, String defaultValue);

    Boolean getBoolean(String key);

    Boolean getBoolean(String key, Boolean defaultValue);

    Integer getInteger(String key);

    Integer getInteger(String key, Integer defaultValue);

    Long getLong(String key);

    Long getLong(String key, Long defaultValue);

    Double getDouble(String key);

    Double getDouble(String key, Double defaultValue);

    BigDecimal getBigDecimal(String key);

    BigDecimal getBigDecimal(String key, BigDecimal defaultValue);

    /**
     * @return the writable view of this configuration
     */
    Configurable getConfigurable();

    /**
     * Writes values of a configuration. A value goes to the set whose writer accepts its key, else to the
     * set of the default writer; a null value removes the key.
     */
    interface Configurable
    {
        void setString(String key, String value);

        void setText(String key, String value);

        void setBoolean(String key, Boolean value);

        void setInteger(String key, Integer value);

        void setLong(String key, Long value);

        void setDouble(String key, Double value);

        void setBigDecimal(String key, BigDecimal value);
    }
}
