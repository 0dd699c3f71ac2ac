/*
 * Describes one offered portlet as a mutable bean whose getters return exactly the references the
 * setters stored, with no copying and no checks. The Boolean flags stay null until they are set,
 * so a reader must tell null apart from false. Each indexed accessor works only on the array
 * already stored: it throws NullPointerException when no array was set and
 * ArrayIndexOutOfBoundsException at or past its length, because none of them creates or grows the
 * array.
 */
package oasis.names.tc.wsrp.v1.types;

/**
 * STAND-IN for the WSRP 1.0 data type <code>PortletDescription</code> of the OASIS schema
 * (namespace urn:oasis:names:tc:wsrp:v1:types), which no served library holds. A plain bean with
 * only the properties that the WSRP producer reads or writes.
 */
public class PortletDescription implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private String portletHandle;

    private MarkupType[] markupTypes;

    private String groupID;

    private LocalizedString description;

    private LocalizedString shortTitle;

    private LocalizedString title;

    private LocalizedString displayName;

    private LocalizedString[] keywords;

    private String[] userCategories;

    private String[] userProfileItems;

    private Boolean usesMethodGet;

    private Boolean defaultMarkupSecure;

    private Boolean onlySecure;

    private Boolean userContextStoredInSession;

    private Boolean templatesStoredInSession;

    private Boolean hasUserSpecificState;

    private Boolean doesUrlTemplateProcessing;

    private Extension[] extensions;

    public String getPortletHandle()
    {
        return portletHandle;
    }

    public void setPortletHandle(String portletHandle)
    {
        this.portletHandle = portletHandle;
    }

    public MarkupType[] getMarkupTypes()
    {
        return markupTypes;
    }

    public MarkupType getMarkupTypes(int i)
    {
        return this.markupTypes[i];
    }

    public void setMarkupTypes(MarkupType[] markupTypes)
    {
        this.markupTypes = markupTypes;
    }

    public void setMarkupTypes(int i, MarkupType value)
    {
        this.markupTypes[i] = value;
    }

    public String getGroupID()
    {
        return groupID;
    }

    public void setGroupID(String groupID)
    {
        this.groupID = groupID;
    }

    public LocalizedString getDescription()
    {
        return description;
    }

    public void setDescription(LocalizedString description)
    {
        this.description = description;
    }

    public LocalizedString getShortTitle()
    {
        return shortTitle;
    }

    public void setShortTitle(LocalizedString shortTitle)
    {
        this.shortTitle = shortTitle;
    }

    public LocalizedString getTitle()
    {
        return title;
    }

    public void setTitle(LocalizedString title)
    {
        this.title = title;
    }

    public LocalizedString getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(LocalizedString displayName)
    {
        this.displayName = displayName;
    }

    public LocalizedString[] getKeywords()
    {
        return keywords;
    }

    public LocalizedString getKeywords(int i)
    {
        return this.keywords[i];
    }

    public void setKeywords(LocalizedString[] keywords)
    {
        this.keywords = keywords;
    }

    public void setKeywords(int i, LocalizedString value)
    {
        this.keywords[i] = value;
    }

    public String[] getUserCategories()
    {
        return userCategories;
    }

    public String getUserCategories(int i)
    {
        return this.userCategories[i];
    }

    public void setUserCategories(String[] userCategories)
    {
        this.userCategories = userCategories;
    }

    public void setUserCategories(int i, String value)
    {
        this.userCategories[i] = value;
    }

    public String[] getUserProfileItems()
    {
        return userProfileItems;
    }

    public String getUserProfileItems(int i)
    {
        return this.userProfileItems[i];
    }

    public void setUserProfileItems(String[] userProfileItems)
    {
        this.userProfileItems = userProfileItems;
    }

    public void setUserProfileItems(int i, String value)
    {
        this.userProfileItems[i] = value;
    }

    public Boolean getUsesMethodGet()
    {
        return usesMethodGet;
    }

    public void setUsesMethodGet(Boolean usesMethodGet)
    {
        this.usesMethodGet = usesMethodGet;
    }

    public Boolean getDefaultMarkupSecure()
    {
        return defaultMarkupSecure;
    }

    public void setDefaultMarkupSecure(Boolean defaultMarkupSecure)
    {
        this.defaultMarkupSecure = defaultMarkupSecure;
    }

    public Boolean getOnlySecure()
    {
        return onlySecure;
    }

    public void setOnlySecure(Boolean onlySecure)
    {
        this.onlySecure = onlySecure;
    }

    public Boolean getUserContextStoredInSession()
    {
        return userContextStoredInSession;
    }

    public void setUserContextStoredInSession(Boolean userContextStoredInSession)
    {
        this.userContextStoredInSession = userContextStoredInSession;
    }

    public Boolean getTemplatesStoredInSession()
    {
        return templatesStoredInSession;
    }

    public void setTemplatesStoredInSession(Boolean templatesStoredInSession)
    {
        this.templatesStoredInSession = templatesStoredInSession;
    }

    public Boolean getHasUserSpecificState()
    {
        return hasUserSpecificState;
    }

    public void setHasUserSpecificState(Boolean hasUserSpecificState)
    {
        this.hasUserSpecificState = hasUserSpecificState;
    }

    public Boolean getDoesUrlTemplateProcessing()
    {
        return doesUrlTemplateProcessing;
    }

    public void setDoesUrlTemplateProcessing(Boolean doesUrlTemplateProcessing)
    {
        this.doesUrlTemplateProcessing = doesUrlTemplateProcessing;
    }

    public Extension[] getExtensions()
    {
        return extensions;
    }

    public Extension getExtensions(int i)
    {
        return this.extensions[i];
    }

    public void setExtensions(Extension[] extensions)
    {
        this.extensions = extensions;
    }

    public void setExtensions(int i, Extension value)
    {
        this.extensions[i] = value;
    }
}
