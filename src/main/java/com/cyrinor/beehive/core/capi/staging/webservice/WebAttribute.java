package com.cyrinor.beehive.core.capi.staging.webservice;

import java.io.Serializable;

/**
 * One attribute of a {@link WebObject}: its name and its value encoded as string. A bean, so
 * the web service client can send it.
 */
public class WebAttribute implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;

    private String value;

    public WebAttribute()
    {
    }

    /**
     * @param name the attribute name
     * @param value the encoded attribute value
     */
    public WebAttribute(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
