package com.cyrinor.beehive.core.internal.bos.domain;

import com.cyrinor.beehive.core.bos.authorization.AccessPrivilegeCtnr;
import com.cyrinor.beehive.core.bos.common.AddressCtnr;

import java.util.Hashtable;

/**
 * Unlike the display-name table in DomainBaseCtnr, every array and table here starts null rather
 * than empty, so readers must check for null. Page caching starts false and static content max age
 * starts at 0.
 */
public class DomainCtnr
       extends DomainBaseCtnr
{
    // access privileges
    private AccessPrivilegeCtnr[] accessPrivileges       = null;

    // addresses of the domain
    private AddressCtnr[]         addresses              = null;

    // generic attributes
    private Hashtable             attributes             = null;

    // display name of the default subdomain
    private String                defaultUnitDisplayName = null;

    // description of the domain
    private String                description            = null;

    // inbound relations
    private RelationCtnr[]        inboundRelations       = null;

    // outbound relations
    private RelationCtnr[]        outboundRelations      = null;

    // preferences of the domain
    private PreferenceCtnr[]      preferences            = null;

    // names of cartridges of the domain
    private String[]              cartridges             = null;

    // is page caching allowed?
    private boolean               pageCachingAllowed;

    // max age of static content of the domain
    private int                   staticContentMaxAge    = 0;
    /**
     * Creates a new instance of DomainCtnr
     */
    public DomainCtnr()
    {
    }

    /**
     * Returns the access privileges of the domain
     *
     * @return    AccessPrivilegeCtnr[] the access privileges of the domain
     */
    public AccessPrivilegeCtnr[] getAccessPrivileges()
    {
        // Returns the stored array, not a copy, so changes to its elements show in this container.
        return this.accessPrivileges;
    }

    /**
     * Gets addresses of the domain
     *
     * @return    AddressCtnr[] Addresses of the domain
     */
    public AddressCtnr[] getAddresses()
    {
        return this.addresses;
    }

    /**
     * Returns the generic attributes of the domain
     *
     * @return  Additional attributes of the domain
     */
    public Hashtable getAttributes()
    {
        // Null until setAttributes is called; the constructor creates no table.
        return this.attributes;
    }

    /**
     * Returns the cartridges of the domain
     *
     * @return String[] the cartridges of the domain
     */
    public String[] getCartridges()
    {
        return this.cartridges;
    }

    /**
     * Returns display name of the default unit of the domain
     *
     * @return    String  name of the default unit of the domain
     */
    public String getDefaultUnitDisplayName()
    {
        // A single string, unlike the per-locale default unit names in SiteBaseCtnr, which this
        // class does not extend.
        return this.defaultUnitDisplayName;
    }

    /**
     * Returns description of the domain
     *
     * @return   String description of the domain
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Returns the inbound relations of the domain
     *
     * @return    RelationCtnr[] the inbound relations of this domain
     */
    public RelationCtnr[] getInboundRelations()
    {
        return this.inboundRelations;
    }

    /**
     * Returns the outbound relations of the domain
     *
     * @return    RelationCtnr[] the outbound relations of this domain
     */
    public RelationCtnr[] getOutboundRelations()
    {
        // Outbound relations are kept apart from inbound ones; neither setter touches the other
        // array.
        return this.outboundRelations;

    }

    /**
     * Checks whether page caching is allowed
     *
     * @return  boolean flag indicating if the page caching is allowed
     */
    public boolean getPageCachingAllowed()
    {
        // False unless set, since the field has no initializer.
        return this.pageCachingAllowed;
    }

    /**
     * Returns preferences of the domain
     *
     * @return    PreferenceCtnr[] preferences of the domain
     */
    public PreferenceCtnr[] getPreferences()
    {
        return this.preferences;
    }

    /**
     * Returns static content max age for this domain
     *
     * @return int the static content max age for this domain
     */
    public int getStaticContentMaxAge()
    {
        // Zero until set; no unit is fixed here and negative values are accepted.
        return this.staticContentMaxAge;
    }

    /**
     * Sets the access privileges of this domain
     *
     * @param  values access privileges for this domain
     */
    public void setAccessPrivileges(AccessPrivilegeCtnr[] values)
    {
        this.accessPrivileges = values;
    }

    /**
     * Replaces the addresses set by an array of addresses
     *
     * @param     value   array of new addresses
     */
    public void setAddresses(AddressCtnr[] value)
    {
        // Keeps the caller's array itself, so later changes the caller makes to it show through
        // here; null is accepted.
        this.addresses = value;
    }

    /**
     * Sets the generic attributes
     *
     * @param    value table of attributes
     */
    public void setAttributes(Hashtable value)
    {
        // Replaces the whole table; entries of the previous table are not merged.
        this.attributes = value;
    }

    /**
     * Sets cartridges for this domain
     *
     * @param  values cartridges for this domain
     */
    public void setCartridges(String[] values)
    {
        // Null and duplicate names are stored as given.
        this.cartridges = values;
    }

    /**
     * Sets display-name of the default subdomain
     *
     * @param    value  default domain display name
     */
    public void setDefaultUnitDisplayName(String value)
    {
        this.defaultUnitDisplayName = value;
    }

    /**
     * Sets description of the domain
     *
     * @param    value  description of the domain
     */
    public void setDescription(String value)
    {
        this.description = value;
    }

    /**
     * Sets the inbound relations of this domain
     *
     * @param    relations array of inbound relations of this domain
     */
    public void setInboundRelations(RelationCtnr[] relations)
    {
        this.inboundRelations = relations;
    }

    /**
     * Sets the outbound relations of this domain
     *
     * @param    relations array of outbound relations of this domain
     */
    public void setOutboundRelations(RelationCtnr[] relations)
    {
        this.outboundRelations = relations;
    }

    /**
     * Sets the preferences of this domain
     *
     * @param  values the preferences of this domain
     */
    public void setPreferences(PreferenceCtnr[] values)
    {
        this.preferences = values;
    }

    /**
     * Sets whether page caching is allowed
     *
     * @param value  flag indicating if the page caching is allowed
     */
    public void setPageCachingAllowed(boolean value)
    {
        this.pageCachingAllowed = value;
    }

    /**
     * Sets the max age of static content for this domain
     *
     * @param value the max age of static content for this domain
     */
    public void setStaticContentMaxAge(int value)
    {
        // Any int is stored without a range check.
        this.staticContentMaxAge = value;
    }
}
