package com.cyrinor.beehive.wsrp.internal.description.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB type of the service description file: a named resource with its values in several
 * languages.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Resource", propOrder = {"values", "extensions"})
public class Resource
{
    protected List<ResourceValue> values;

    protected List<Extension> extensions;

    @XmlAttribute
    protected String resourceName;

    /**
     * @return the live list of the values
     */
    public List<ResourceValue> getValues()
    {
        if (values == null)
        {
            values = new ArrayList<ResourceValue>();
        }
        return values;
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

    public String getResourceName()
    {
        return resourceName;
    }
}
