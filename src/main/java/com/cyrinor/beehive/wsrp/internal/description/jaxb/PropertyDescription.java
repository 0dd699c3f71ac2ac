/*
 * Describes one property a consumer may set. Its name and type are read from attributes, and its
 * label, hint and extensions from child elements; only the elements appear in propOrder, since
 * attributes carry no order.
 */
package com.cyrinor.beehive.wsrp.internal.description.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * JAXB type of the service description file: a property with its name, type, label and hint.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertyDescription", propOrder = {"label", "hint", "extensions"})
public class PropertyDescription
{
    protected LocalizedString label;

    protected LocalizedString hint;

    protected List<Extension> extensions;

    @XmlAttribute
    protected String name;

    // Unmarshalled as a qualified name, with its prefix resolved against the namespaces declared
    // in scope where the attribute appears.
    @XmlAttribute
    protected QName type;

    public LocalizedString getLabel()
    {
        return label;
    }

    public LocalizedString getHint()
    {
        return hint;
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

    public String getName()
    {
        return name;
    }

    public QName getType()
    {
        return type;
    }
}
