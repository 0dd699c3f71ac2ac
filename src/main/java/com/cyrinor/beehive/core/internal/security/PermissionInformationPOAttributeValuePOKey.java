package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * Primary key class for
 * {@link com.cyrinor.beehive.core.internal.security.PermissionInformationPOAttributeValuePO}.
 */
public class PermissionInformationPOAttributeValuePOKey extends AttributeValuePOKey
{
    private static final long serialVersionUID = 1L;


    /**
     * Default constructor of the primary key.
     */
    public PermissionInformationPOAttributeValuePOKey()
    {
        super();
    }


    /**
     * Constructs a primary key object including the PersistentObjectKey fields as defined.
     *
     * @param ownerID {@link java.lang.String}
     * @param name {@link java.lang.String}
     * @param localeID {@link java.lang.String}
     */
    public PermissionInformationPOAttributeValuePOKey(String ownerID, String name, String localeID)
    {
        super (ownerID, name, localeID);
    }
}
