package com.cyrinor.beehive.core.capi.impex.parser;

/**
 * A SAX parser feature and the value to set it to, e.g.
 * "http://xml.org/sax/features/namespaces" = true.
 */
public class ParserFeature
{
    private final String feature;

    private final boolean value;

    /**
     * @param feature the feature URI
     * @param value the value to set
     */
    public ParserFeature(String feature, boolean value)
    {
        this.feature = feature;
        this.value = value;
    }

    public String getFeature()
    {
        return feature;
    }

    public boolean getValue()
    {
        return value;
    }

    /**
     * @return "feature=value", the form ParserUtils reads feature lists from
     */
    @Override
    public String toString()
    {
        return feature + "=" + value;
    }
}
