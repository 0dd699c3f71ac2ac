package com.cyrinor.beehive.monitor.internal.util;

/**
 * A name with its value, as shown in the monitoring pages: a server property, an RMI
 * registration with its class, a database status type with its name.
 */
public class Property
{
    private final String name;
    private final String value;

    /**
     * @param name the name
     * @param value the value belonging to the name
     */
    public Property(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @return the value
     */
    public String getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return name + "=" + value;
    }
}
