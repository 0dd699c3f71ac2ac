package com.cyrinor.beehive.core.internal.bos.domain;

import java.util.Hashtable;

//----------------------------------------------------------------------------
// class SiteBaseCtnr
//----------------------------------------------------------------------------

public class SiteBaseCtnr
    extends DomainBaseCtnr
{
    // display names of the default unit
    private Hashtable defaultUnitDisplayNames = null;

    public static final String DEFAULT_UNIT_DISPLAYNAME = "defaultUnitDisplayName";
    /**
     * Creates a new instance of SiteBaseCtnr
     *
     */
    public SiteBaseCtnr()
    {
        // Created here so lookups and puts never meet a null table; kept separate from
        // DomainBaseCtnr's display names.
        defaultUnitDisplayNames = new Hashtable();
    }

    /**
     * Returns the display name of the default unit in a specific language
     *
     * @param  aLocaleID  locale identifier in which the display name is required
     *
     * @return  display name of the default unit
     */
    public String getDefaultUnitDisplayName(String aLocaleID)
    {
        // Null for a locale with no entry; a null locale makes Hashtable throw
        // NullPointerException.
        return (String)defaultUnitDisplayNames.get(aLocaleID);
    }

    /**
     * Returns the display names of the default unit
     * @return Hashtable
     */
    public Hashtable getDefaultUnitDisplayNames()
    {
        return defaultUnitDisplayNames;
    }

    /**
     * Sets the default unit display name for a specific locale
     *
     * @param  aName      display name to set
     * @param  aLocaleID  locale in which the display name should be set
     */
    public void setDefaultUnitDisplayName(String aName, String aLocaleID)
    {
        // Null names are skipped, so an entry cannot be cleared by passing null.
        if (aName != null)
        {
            defaultUnitDisplayNames.put(aLocaleID, aName);
        }
    }
}
