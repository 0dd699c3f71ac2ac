package com.cyrinor.beehive.wsrp.internal.description.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB type of the service description file: the value of a resource in one language.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResourceValue", propOrder = {"value", "extensions"})
public class ResourceValue
{
    protected String value;

    protected List<Extension> extensions;

    @XmlAttribute(namespace = XMLConstants.XML_NS_URI)
    protected String lang;

    public String getValue()
    {
        return value;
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

    public String getLang()
    {
        return lang;
    }
}
