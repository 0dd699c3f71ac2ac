package com.cyrinor.beehive.core.internal.template.isml;

/**
 * A parameter of a custom tag call in a compiled template: the parameter name and its value. A
 * value that the called tag may return is passed as a <code>StringBuffer</code>, which receives
 * the returned text.
 */
public class TagParameter
{
    private final String key;
    private final Object value;

    /**
     * @param key the name of the parameter
     * @param value the value of the parameter
     */
    public TagParameter(String key, Object value)
    {
        this.key = key;
        this.value = value;
    }

    /**
     * @return the name of the parameter
     */
    public String getKey()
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
