/*
 * Root of the unmarshalled service description file, from which the offered portlets, item
 * descriptions, registration properties, locales and resources are reached. JAXB writes the fields
 * directly, in the element order of propOrder, and the objects and lists of other types hang below
 * it, down to PortletDescription and MarkupType. Single-valued getters return null for an absent
 * element. Each list getter creates an empty list on first call and returns that live list, which
 * is the only way to change its content, since no setters exist.
 */
package com.cyrinor.beehive.wsrp.internal.description.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB type of the service description file: the root of the service description file.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceDescriptionType", propOrder = {
                "requiresRegistration", "offeredPortlets", "userCategoryDescriptions",
                "customUserProfileItemDescriptions", "customWindowStateDescriptions",
                "customModeDescriptions", "requiresInitCookie", "registrationPropertyDescription",
                "locales", "resourceList", "extensions"
})
public class ServiceDescriptionType
{
    // This field is primitive, so an absent element leaves it false. required=true marks the
    // element as required in a schema generated from these classes.
    @XmlElement(required = true)
    protected boolean requiresRegistration;

    // Each entry is one portlet the producer offers, in the order the file lists them.
    protected List<PortletDescription> offeredPortlets;

    protected List<ItemDescription> userCategoryDescriptions;

    protected List<ItemDescription> customUserProfileItemDescriptions;

    protected List<ItemDescription> customWindowStateDescriptions;

    protected List<ItemDescription> customModeDescriptions;

    // Null when the file names no cookie protocol.
    protected CookieProtocol requiresInitCookie;

    // Null when the file declares no registration properties, so callers must check it before
    // reading its property descriptions.
    protected ModelDescription registrationPropertyDescription;

    protected List<String> locales;

    // Null when the file has no resource list.
    protected ResourceList resourceList;

    protected List<Extension> extensions;

    public boolean isRequiresRegistration()
    {
        return requiresRegistration;
    }

    /**
     * @return the live list of the offeredPortlets
     */
    public List<PortletDescription> getOfferedPortlets()
    {
        // Lazy creation means an absent element returns an empty list, not null. The list is kept,
        // so later calls see earlier changes.
        if (offeredPortlets == null)
        {
            offeredPortlets = new ArrayList<PortletDescription>();
        }
        return offeredPortlets;
    }

    /**
     * @return the live list of the userCategoryDescriptions
     */
    public List<ItemDescription> getUserCategoryDescriptions()
    {
        if (userCategoryDescriptions == null)
        {
            userCategoryDescriptions = new ArrayList<ItemDescription>();
        }
        return userCategoryDescriptions;
    }

    /**
     * @return the live list of the customUserProfileItemDescriptions
     */
    public List<ItemDescription> getCustomUserProfileItemDescriptions()
    {
        if (customUserProfileItemDescriptions == null)
        {
            customUserProfileItemDescriptions = new ArrayList<ItemDescription>();
        }
        return customUserProfileItemDescriptions;
    }

    /**
     * @return the live list of the customWindowStateDescriptions
     */
    public List<ItemDescription> getCustomWindowStateDescriptions()
    {
        if (customWindowStateDescriptions == null)
        {
            customWindowStateDescriptions = new ArrayList<ItemDescription>();
        }
        return customWindowStateDescriptions;
    }

    /**
     * @return the live list of the customModeDescriptions
     */
    public List<ItemDescription> getCustomModeDescriptions()
    {
        if (customModeDescriptions == null)
        {
            customModeDescriptions = new ArrayList<ItemDescription>();
        }
        return customModeDescriptions;
    }

    public CookieProtocol getRequiresInitCookie()
    {
        return requiresInitCookie;
    }

    public ModelDescription getRegistrationPropertyDescription()
    {
        return registrationPropertyDescription;
    }

    /**
     * @return the live list of the locales
     */
    public List<String> getLocales()
    {
        if (locales == null)
        {
            locales = new ArrayList<String>();
        }
        return locales;
    }

    public ResourceList getResourceList()
    {
        return resourceList;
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
