package com.cyrinor.beehive.configuration.capi.extension;

import java.util.Collections;
import java.util.List;

/**
 * The value of a key in a configuration and every raw value of the key in the sets of the configuration, the
 * one in effect first.
 */
public class ConfigurationInformation implements Comparable<ConfigurationInformation>
{
    private final String key;
    private final String value;
    private final List<ConfigurationValueInformation> valueInformation;

    public ConfigurationInformation(String key, String value, List<ConfigurationValueInformation> valueInformation)
    {
        this.key = key;
        this.value = value;
        this.valueInformation = Collections.unmodifiableList(valueInformation);
    }

    public String getKey()
    {
        return key;
    }

    /**
     * @return the value in effect, references replaced
     */
    public String getValue()
    {
        return value;
    }

    public List<ConfigurationValueInformation> getValueInformation()
    {
        return valueInformation;
    }

    @Override
    public int compareTo(ConfigurationInformation o)
    {
        return key.compareTo(o.key);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof ConfigurationInformation && key.equals(((ConfigurationInformation)o).key);
    }

    @Override
    public int hashCode()
    {
        return key.hashCode();
    }
}
