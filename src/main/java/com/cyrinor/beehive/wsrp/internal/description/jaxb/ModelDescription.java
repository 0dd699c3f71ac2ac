package com.cyrinor.beehive.wsrp.internal.description.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB type of the service description file: the properties a consumer may set, such as the
 * registration properties.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ModelDescription", propOrder = {"propertyDescriptions", "modelTypes", "extensions"})
public class ModelDescription
{
    protected List<PropertyDescription> propertyDescriptions;

    protected ModelTypes modelTypes;

    protected List<Extension> extensions;

    /**
     * @return the live list of the propertyDescriptions
     */
    public List<PropertyDescription> getPropertyDescriptions()
    {
        if (propertyDescriptions == null)
        {
            propertyDescriptions = new ArrayList<PropertyDescription>();
        }
        return propertyDescriptions;
    }

    public ModelTypes getModelTypes()
    {
        return modelTypes;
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
