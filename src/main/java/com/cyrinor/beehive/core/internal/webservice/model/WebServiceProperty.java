package com.cyrinor.beehive.core.internal.webservice.model;

import java.io.Serializable;

/**
 * This class represents a named property of a web service, e.g. the name of the pipeline that
 * executes it.
 */
public class WebServiceProperty implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String value;

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }
}
