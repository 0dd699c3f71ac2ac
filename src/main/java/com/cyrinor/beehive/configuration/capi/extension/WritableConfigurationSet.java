/*
 * Extends the read-only set with one setter per value type, matching the typed getters of
 * ConfigurationSet, for example setLong for getLong.
 */
package com.cyrinor.beehive.configuration.capi.extension;

import java.math.BigDecimal;

/**
 * A configuration set whose values can be changed. A null value removes the key.
 */
public interface WritableConfigurationSet extends ConfigurationSet
{
    /**
     * Like every setter here, this one takes the context that the matching getter is read with.
     */
    void setString(String key, String value, ConfigurationContext context);

    void setText(String key, String value, ConfigurationContext context);

    void setBoolean(String key, Boolean value, ConfigurationContext context);

    void setInteger(String key, Integer value, ConfigurationContext context);

    void setLong(String key, Long value, ConfigurationContext context);

    void setDouble(String key, Double value, ConfigurationContext context);

    void setBigDecimal(String key, BigDecimal value, ConfigurationContext context);
}
