package com.cyrinor.beehive.core.internal.webservice.model;

import java.io.Serializable;

/**
 * This class represents a parameter or the return type of a web service operation: its name, the
 * Java class name of its type, an optional alias and an optional mode.
 */
public class WebServiceParameter implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String className;
    private String alias;
    private String mode;

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    public String getClassName()
    {
        return className;
    }

    public void setAlias(String alias)
    {
        this.alias = alias;
    }

    public String getAlias()
    {
        return alias;
    }

    public void setMode(String mode)
    {
        this.mode = mode;
    }

    public String getMode()
    {
        return mode;
    }
}
