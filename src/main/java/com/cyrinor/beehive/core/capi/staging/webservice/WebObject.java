package com.cyrinor.beehive.core.capi.staging.webservice;

import java.io.Serializable;

/**
 * The transfer form of an object replicated to a target system: the class name of the object,
 * its attributes, the objects that depend on it and the files it refers to. A bean, so the web
 * service client can send it.
 */
public class WebObject implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;

    private WebAttribute[] attributes;

    private WebObject[] dependents;

    /**
     * TRUE if the object only carries its dependents and has no attributes of its own.
     */
    private Boolean containerOnly;

    private String[] dependendFiles;

    public WebObject()
    {
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public WebAttribute[] getAttributes()
    {
        return attributes;
    }

    public void setAttributes(WebAttribute[] attributes)
    {
        this.attributes = attributes;
    }

    public WebObject[] getDependents()
    {
        return dependents;
    }

    public void setDependents(WebObject[] dependents)
    {
        this.dependents = dependents;
    }

    public Boolean getContainerOnly()
    {
        return containerOnly;
    }

    public void setContainerOnly(Boolean containerOnly)
    {
        this.containerOnly = containerOnly;
    }

    public String[] getDependendFiles()
    {
        return dependendFiles;
    }

    public void setDependendFiles(String[] dependendFiles)
    {
        this.dependendFiles = dependendFiles;
    }
}
