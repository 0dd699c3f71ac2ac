package com.cyrinor.beehive.core.capi.impex.parser;

/**
 * A SAX parser property and the value to set it to, e.g.
 * "http://apache.org/xml/properties/schema/external-schemaLocation" = "ns location".
 */
public class ParserProperty
{
    private final String property;

    private final String value;

    /**
     * @param property the property URI
     * @param value the value to set
     */
    public ParserProperty(String property, String value)
    {
        this.property = property;
        this.value = value;
    }

    public String getProperty()
    {
        return property;
    }

    public String getValue()
    {
        return value;
    }

    /**
     * @return "property=value", the form ParserUtils reads property lists from
     */
    @Override
    public String toString()
    {
        return property + "=" + value;
    }
}
