/*
 * Gathers a service description as a mutable bean: the offered portlets, item descriptions for
 * user categories, profile items, window states and modes, and cookie, registration, locale and
 * resource data. requiresRegistration is a primitive, so it reads false until it is set, while
 * every other instance field reads null. Each indexed accessor only reaches into an array that was
 * already set, and it throws when that array is null or the index lies outside its length.
 */
package oasis.names.tc.wsrp.v1.types;

/**
 * STAND-IN for the WSRP 1.0 data type <code>ServiceDescription</code> of the OASIS schema
 * (namespace urn:oasis:names:tc:wsrp:v1:types), which no served library holds. A plain bean with
 * only the properties that the WSRP producer reads or writes.
 */
public class ServiceDescription implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private boolean requiresRegistration;

    private PortletDescription[] offeredPortlets;

    private ItemDescription[] userCategoryDescriptions;

    private ItemDescription[] customUserProfileItemDescriptions;

    private ItemDescription[] customWindowStateDescriptions;

    private ItemDescription[] customModeDescriptions;

    private CookieProtocol requiresInitCookie;

    private ModelDescription registrationPropertyDescription;

    private String[] locales;

    private ResourceList resourceList;

    private Extension[] extensions;

    public boolean isRequiresRegistration()
    {
        return requiresRegistration;
    }

    public void setRequiresRegistration(boolean requiresRegistration)
    {
        this.requiresRegistration = requiresRegistration;
    }

    public PortletDescription[] getOfferedPortlets()
    {
        return offeredPortlets;
    }

    public PortletDescription getOfferedPortlets(int i)
    {
        return this.offeredPortlets[i];
    }

    public void setOfferedPortlets(PortletDescription[] offeredPortlets)
    {
        this.offeredPortlets = offeredPortlets;
    }

    public void setOfferedPortlets(int i, PortletDescription value)
    {
        this.offeredPortlets[i] = value;
    }

    public ItemDescription[] getUserCategoryDescriptions()
    {
        return userCategoryDescriptions;
    }

    public ItemDescription getUserCategoryDescriptions(int i)
    {
        return this.userCategoryDescriptions[i];
    }

    public void setUserCategoryDescriptions(ItemDescription[] userCategoryDescriptions)
    {
        this.userCategoryDescriptions = userCategoryDescriptions;
    }

    public void setUserCategoryDescriptions(int i, ItemDescription value)
    {
        this.userCategoryDescriptions[i] = value;
    }

    public ItemDescription[] getCustomUserProfileItemDescriptions()
    {
        return customUserProfileItemDescriptions;
    }

    public ItemDescription getCustomUserProfileItemDescriptions(int i)
    {
        return this.customUserProfileItemDescriptions[i];
    }

    public void setCustomUserProfileItemDescriptions(ItemDescription[] customUserProfileItemDescriptions)
    {
        this.customUserProfileItemDescriptions = customUserProfileItemDescriptions;
    }

    public void setCustomUserProfileItemDescriptions(int i, ItemDescription value)
    {
        this.customUserProfileItemDescriptions[i] = value;
    }

    public ItemDescription[] getCustomWindowStateDescriptions()
    {
        return customWindowStateDescriptions;
    }

    public ItemDescription getCustomWindowStateDescriptions(int i)
    {
        return this.customWindowStateDescriptions[i];
    }

    public void setCustomWindowStateDescriptions(ItemDescription[] customWindowStateDescriptions)
    {
        this.customWindowStateDescriptions = customWindowStateDescriptions;
    }

    public void setCustomWindowStateDescriptions(int i, ItemDescription value)
    {
        this.customWindowStateDescriptions[i] = value;
    }

    public ItemDescription[] getCustomModeDescriptions()
    {
        return customModeDescriptions;
    }

    public ItemDescription getCustomModeDescriptions(int i)
    {
        return this.customModeDescriptions[i];
    }

    public void setCustomModeDescriptions(ItemDescription[] customModeDescriptions)
    {
        this.customModeDescriptions = customModeDescriptions;
    }

    public void setCustomModeDescriptions(int i, ItemDescription value)
    {
        this.customModeDescriptions[i] = value;
    }

    public CookieProtocol getRequiresInitCookie()
    {
        return requiresInitCookie;
    }

    public void setRequiresInitCookie(CookieProtocol requiresInitCookie)
    {
        this.requiresInitCookie = requiresInitCookie;
    }

    public ModelDescription getRegistrationPropertyDescription()
    {
        return registrationPropertyDescription;
    }

    public void setRegistrationPropertyDescription(ModelDescription registrationPropertyDescription)
    {
        this.registrationPropertyDescription = registrationPropertyDescription;
    }

    public String[] getLocales()
    {
        return locales;
    }

    public String getLocales(int i)
    {
        return this.locales[i];
    }

    public void setLocales(String[] locales)
    {
        this.locales = locales;
    }

    public void setLocales(int i, String value)
    {
        this.locales[i] = value;
    }

    public ResourceList getResourceList()
    {
        return resourceList;
    }

    public void setResourceList(ResourceList resourceList)
    {
        this.resourceList = resourceList;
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
