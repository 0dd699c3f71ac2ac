package com.cyrinor.beehive.configuration.capi.extension;

/**
 * The raw value of a key in one configuration set and the source it comes from.
 */
public class ConfigurationValueInformation
{
    private final String value;
    private final String source;

    public ConfigurationValueInformation(String value, String source)
    {
        this.value = value;
        this.source = source;
    }

    /**
     * @return the raw value, references not replaced
     */
    public String getValue()
    {
        return value;
    }

    /**
     * @return the source of the value, e.g. the file it was read from
     */
    public String getSource()
    {
        return source;
    }

    @Override
    public String toString()
    {
        return value + " (" + source + ")";
    }
}
