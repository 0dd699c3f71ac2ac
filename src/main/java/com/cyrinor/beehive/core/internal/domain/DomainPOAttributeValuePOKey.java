package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * Defines the primary key class for the class DomainPOAttributeValuePO. It consists of the following parts :<br/>
 * <br/>
 * (0) ownerID  Possible values: <us-ascii-string><br/>
 * (1) name  Possible values: <us-ascii-string><br/>
 * (2) localeID  Possible values: <us-ascii-string>
 */
public class DomainPOAttributeValuePOKey
    extends AttributeValuePOKey
{
    /**
     * Fixed identifier for serialized keys; it stays valid only while the key layout is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor to support install time Class loading and Reflection.
     */
    public DomainPOAttributeValuePOKey()
    {
        // Leaves all parts unset. Callers must fill them before the key is used for lookups.
        super();
    }

    /**
     * Constructor to create DomainPOAttributeValuePOKey
     * @param ownerID
     * @param name
     * @param localeID
     */
    public DomainPOAttributeValuePOKey(String ownerID, String name, String localeID)
    {
        // Same part order as the factory: owner UUID, attribute name, locale ID.
        super(ownerID, name, localeID);
    }
}
