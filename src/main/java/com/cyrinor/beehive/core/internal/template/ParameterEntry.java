package com.cyrinor.beehive.core.internal.template;

/**
 * A keyed parameter of a template utility call, as collected by {@link ParameterList} and
 * {@link ParameterMap}.
 */
public class ParameterEntry
{
    private final Object key;
    private final Object value;

    /**
     * @param key a parameter-key to identify the parameter
     * @param value a parameter-value
     */
    public ParameterEntry(Object key, Object value)
    {
        this.key = key;
        this.value = value;
    }

    /**
     * @return the key of the parameter
     */
    public Object getKey()
    {
        return key;
    }

    /**
     * @return the value of the parameter
     */
    public Object getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return key + "=" + value;
    }
}
