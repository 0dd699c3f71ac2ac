package com.cyrinor.beehive.wsrp.internal.description.jaxb;

import javax.xml.XMLConstants;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB type of the service description file: a text in a language, or the name of the resource
 * that holds it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LocalizedString", propOrder = {"value"})
public class LocalizedString
{
    protected String value;

    @XmlAttribute(namespace = XMLConstants.XML_NS_URI)
    protected String lang;

    @XmlAttribute
    protected String resourceName;

    public String getValue()
    {
        return value;
    }

    public String getLang()
    {
        return lang;
    }

    public String getResourceName()
    {
        return resourceName;
    }
}
