/*
 * Holds one portlet the producer offers, as JAXB unmarshals it from the service description file.
 * Field access is declared, so JAXB writes the fields directly, in the element order fixed by
 * propOrder. Single-valued getters return null when the element was absent. Each list getter
 * creates an empty list on first call and returns that same live list, and since there are no
 * setters, a caller adds or removes entries through it. The flag fields use Boolean, so an absent
 * element reads as null rather than false.
 */
package com.cyrinor.beehive.wsrp.internal.description.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB type of the service description file: a portlet that the producer offers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PortletDescription", propOrder = {
                "portletHandle", "markupTypes", "groupID", "description", "shortTitle", "title",
                "displayName", "keywords", "userCategories", "userProfileItems", "usesMethodGet",
                "defaultMarkupSecure", "onlySecure", "userContextStoredInSession",
                "templatesStoredInSession", "hasUserSpecificState", "doesUrlTemplateProcessing",
                "initialNavigationalState", "extensions"
})
public class PortletDescription
{
    // Handle the portlet is named by; null if the element was absent, as nothing here checks it.
    protected String portletHandle;

    // One entry per mime type the portlet renders; stays null until JAXB adds an entry or
    // getMarkupTypes is first called.
    protected List<MarkupType> markupTypes;

    protected String groupID;

    // Each localized text below stays null when its element is missing from the file.
    protected LocalizedString description;

    protected LocalizedString shortTitle;

    protected LocalizedString title;

    protected LocalizedString displayName;

    protected List<LocalizedString> keywords;

    protected List<String> userCategories;

    protected List<String> userProfileItems;

    // The wrapper type keeps three states: true, false, or null when the element was absent. The
    // same holds for the six flags below.
    protected Boolean usesMethodGet;

    protected Boolean defaultMarkupSecure;

    protected Boolean onlySecure;

    protected Boolean userContextStoredInSession;

    protected Boolean templatesStoredInSession;

    protected Boolean hasUserSpecificState;

    protected Boolean doesUrlTemplateProcessing;

    protected String initialNavigationalState;

    protected List<Extension> extensions;

    public String getPortletHandle()
    {
        return portletHandle;
    }

    /**
     * @return the live list of the markupTypes
     */
    public List<MarkupType> getMarkupTypes()
    {
        // Created lazily, so an absent element and an empty element both come back as an empty
        // list, never null, and later calls return the same list.
        if (markupTypes == null)
        {
            markupTypes = new ArrayList<MarkupType>();
        }
        return markupTypes;
    }

    public String getGroupID()
    {
        return groupID;
    }

    public LocalizedString getDescription()
    {
        return description;
    }

    public LocalizedString getShortTitle()
    {
        return shortTitle;
    }

    public LocalizedString getTitle()
    {
        return title;
    }

    public LocalizedString getDisplayName()
    {
        return displayName;
    }

    /**
     * @return the live list of the keywords
     */
    public List<LocalizedString> getKeywords()
    {
        if (keywords == null)
        {
            keywords = new ArrayList<LocalizedString>();
        }
        return keywords;
    }

    /**
     * @return the live list of the userCategories
     */
    public List<String> getUserCategories()
    {
        if (userCategories == null)
        {
            userCategories = new ArrayList<String>();
        }
        return userCategories;
    }

    /**
     * @return the live list of the userProfileItems
     */
    public List<String> getUserProfileItems()
    {
        if (userProfileItems == null)
        {
            userProfileItems = new ArrayList<String>();
        }
        return userProfileItems;
    }

    // Returns the wrapper as stored, so assigning it to a boolean throws NullPointerException when
    // the element was absent; the other is-getters behave the same.
    public Boolean isUsesMethodGet()
    {
        return usesMethodGet;
    }

    public Boolean isDefaultMarkupSecure()
    {
        return defaultMarkupSecure;
    }

    public Boolean isOnlySecure()
    {
        return onlySecure;
    }

    public Boolean isUserContextStoredInSession()
    {
        return userContextStoredInSession;
    }

    public Boolean isTemplatesStoredInSession()
    {
        return templatesStoredInSession;
    }

    public Boolean isHasUserSpecificState()
    {
        return hasUserSpecificState;
    }

    public Boolean isDoesUrlTemplateProcessing()
    {
        return doesUrlTemplateProcessing;
    }

    public String getInitialNavigationalState()
    {
        return initialNavigationalState;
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
