package com.cyrinor.beehive.wsrp.internal.description.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB type of the service description file: the resources that localized strings name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResourceList", propOrder = {"resources", "extensions"})
public class ResourceList
{
    protected List<Resource> resources;

    protected List<Extension> extensions;

    /**
     * @return the live list of the resources
     */
    public List<Resource> getResources()
    {
        if (resources == null)
        {
            resources = new ArrayList<Resource>();
        }
        return resources;
    }

    /**
     * @return the live list of the extensions
     */
    public List<Extension> getExtensions()
    {
        if (extensions == null)
        {
            extensions = new ArrayList<Extension>();
        }
        return extensions;
    }
}
