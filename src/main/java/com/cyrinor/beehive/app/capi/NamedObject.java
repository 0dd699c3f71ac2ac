package com.cyrinor.beehive.app.capi;

/**
 * An object registered under a name, e.g. in an {@link AppImpl} or a registry.
 */
public class NamedObject
{
    private String name;

    private Object object;

    public NamedObject()
    {
    }

    public NamedObject(String name, Object object)
    {
        this.name = name;
        this.object = object;
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Object getObject()
    {
        return this.object;
    }

    public void setObject(Object object)
    {
        this.object = object;
    }
}
