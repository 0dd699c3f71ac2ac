/*
 * Declares a writer that is set up through its setters with the URI it stores to, whether it is
 * the default writer, the keys it may write and the writable set it works on. It then offers one
 * write method per value type, each taking a key, a value and a context.
 */
package com.cyrinor.beehive.configuration.capi.extension;

import java.math.BigDecimal;
import java.net.URI;
import java.util.Collection;
import java.util.Set;

/**
 * Writes values into a configuration set and stores them where the set was read from.
 */
public interface ConfigurationWriter
{
    void setURI(URI uri);

    void setDefault(boolean isDefault);

    boolean isDefault();

    /**
     * The keys come in as a Set but are handed back as a plain Collection.
     */
    void setWritableKeys(Set<String> writableKeys);

    Collection<String> getWritableKeys();

    void setConfigurationSet(WritableConfigurationSet set);

    void writeString(String key, String value, ConfigurationContext context);

    void writeText(String key, String value, ConfigurationContext context);

    void writeDouble(String key, Double value, ConfigurationContext context);

    void writeBoolean(String key, Boolean value, ConfigurationContext context);

    void writeInteger(String key, Integer value, ConfigurationContext context);

    void writeBigDecimal(String key, BigDecimal value, ConfigurationContext context);

    void writeLong(String key, Long value, ConfigurationContext context);
}
