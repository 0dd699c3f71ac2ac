package com.cyrinor.beehive.configuration.capi.extension;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

/**
 * A set of configuration values, e.g. read from one file. Each getter returns null if the set does not hold
 * the key.
 */
public interface ConfigurationSet
{
    Collection<String> getKeys(ConfigurationContext context);

    boolean isEmpty(ConfigurationContext context);

    Boolean getBoolean(String key, ConfigurationContext context);

    Double getDouble(String key, ConfigurationContext context);

    Integer getInteger(String key, ConfigurationContext context);

    BigDecimal getBigDecimal(String key, ConfigurationContext context);

    Long getLong(String key, ConfigurationContext context);

    String getString(String key, ConfigurationContext context);

    String getText(String key, ConfigurationContext context);

    /**
     * @return the raw value of the key and where it comes from, empty if the set does not hold the key
     */
    List<ConfigurationValueInformation> getValueInformation(String key, ConfigurationContext context);
}
