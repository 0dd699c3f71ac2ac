package com.cyrinor.beehive.pipeline.capi.definition;

/**
 * A set of values that an input connector reads from the pipeline dictionary as a map. The
 * parameters of the set are those of the element that a configuration parameter of the node
 * refers to.
 */
public class ParameterSetDefinition
{
    private final String name;
    private final String configurationParameterName;

    /**
     * @param name the name of the set, read by the getter <code>getName()</code>
     * @param configurationParameterName the configuration parameter referring to the element
     */
    public ParameterSetDefinition(String name, String configurationParameterName)
    {
        this.name = name;
        this.configurationParameterName = configurationParameterName;
    }

    /**
     * @return the name of the set
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * @return the name of the configuration parameter referring to the element
     */
    public String getConfigurationParameterName()
    {
        return this.configurationParameterName;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "[name=" + this.name + ", configurationParameter=" + this.configurationParameterName + "]";
    }
}
