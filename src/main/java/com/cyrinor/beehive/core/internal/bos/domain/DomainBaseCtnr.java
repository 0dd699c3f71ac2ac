package com.cyrinor.beehive.core.internal.bos.domain;

import com.cyrinor.beehive.core.bos.util.EntityStateCtnr;

import java.util.Hashtable;

//----------------------------------------------------------------------------
// class DomainBaseCtnr
//----------------------------------------------------------------------------

public class DomainBaseCtnr extends EntityStateCtnr
{
    // display names
    private Hashtable displayNames = null;

    // name of the domain
    private String domainName = null;

    // site to which the domain belongs
    private String siteID  = null;

    // status code of the domain
    private int    status  = STATUS_LIVE;

    // "UNIT" or "SITE" or "SYSTEM"
    private int    typeCode = SITE;

    public static final String DISPLAYNAME = "displayName";
    public static final String DESCRIPTION = "description";

    /**
     * Each type code is its own bit, so a mask can combine them, e.g. SITE | UNIT = 3. A new
     * container starts as SITE.
     */
    public final static int SYSTEM = 4;
    public final static int SITE   = 2;
    public final static int UNIT   = 1;

    // constants for the possible status codes of a domain
    public final static int STATUS_LIVE        = 1;
    /**
     * Status codes are plain sequential values, not bits; STATUS_LIVE is the starting value.
     */
    public final static int STATUS_MAINTENANCE = 2;
    public final static int STATUS_DISABLED    = 3;
 	public final static int STATUS_TOBEDELETED = 4;

    private String localeID = null;

    /**
     * Creates a new instance of DomainBaseCtnr
     */
    public DomainBaseCtnr()
    {
        // Created here so getDisplayName and setDisplayName never meet a null table.
        displayNames = new Hashtable();
    }

    /**
     * Returns the display name of the domain in a specific language
     *
     * @param  aLocaleID  locale identifier in which the display name is required
     *
     * @return  display name of the domain
     */
    public String getDisplayName(String aLocaleID)
    {
        // Returns null for a locale with no entry; a null locale makes Hashtable throw
        // NullPointerException.
        return (String)displayNames.get(aLocaleID);
    }

    /**
     * Returns the displayNames
     * @return Hashtable
     */
    public Hashtable getDisplayNames()
    {
        // Returns the stored table itself, so changes made by the caller change this container.
        return displayNames;
    }

    /**
     * Gets the name of the domain
     * @return  name of the domain
     */
    public String getDomainName()
    {
        return domainName;
    }

    /**
     * Gets the locale ID
     *
     * @return    String locale ID
     */
    public String getLocaleID()
    {
        return localeID;
    }

    /**
     * Returns the siteID
     * @return String
     */
    public String getSiteID()
    {
        return siteID;
    }

    /**
     * Gets the status code of the domain
     * @return  status code of the domain
     */
    public int getStatus()
    {
        return status;
    }

    /**
     * Gets the type code of the domain
     * @return  type code of the domain
     */
    public int getTypeCode()
    {
        return typeCode;
    }

    /**
     * Sets the display name into the display name table for a specific locale
     *
     * @param  aName      display name to set
     * @param  aLocaleID  locale in which the display name should be set
     */
    public void setDisplayName(String aName,String aLocaleID)
    {
        // A null name is ignored, so an existing entry for the locale cannot be removed this way;
        // a null locale makes Hashtable throw.
        if (aName != null)
        {
            displayNames.put(aLocaleID,aName);
        }
    }

    /**
     * Sets the name of the domain
     * @param value  name of the domain
     */
    public void setDomainName(String value)
    {
        this.domainName = value;
    }

    /**
     * Sets the locale ID
     *
     * @param    value   new locale ID
     */
    public void setLocaleID(String value)
    {
        this.localeID = value;
    }

    /**
     * Sets the siteID
     * @param value  siteID
     */
    public void setSiteID(String value)
    {
        this.siteID = value;
    }

    /**
     * Sets the status code of the domain
     * @param value  status code of the domain
     */
    public void setStatus(int value)
    {
        // Any int is accepted; nothing checks it against the STATUS_ constants.
        this.status = value;
    }

    /**
     * Sets the type code of the domain
     * @param value  type code of the domain
     */
    public void setTypeCode(int value)
    {
        this.typeCode = value;
    }
}
