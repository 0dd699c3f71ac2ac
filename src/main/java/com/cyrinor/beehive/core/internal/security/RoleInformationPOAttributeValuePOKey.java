package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * Primary key of the RoleInformationPOAttributeValuePO class.
 * 
 * @generated
 * @see RoleInformationPOAttributeValuePO
 */
public class RoleInformationPOAttributeValuePOKey extends AttributeValuePOKey
{

    private static final long serialVersionUID = 1L;

    /**
     * Used by ORM for internal purpose only.
     * 
     * @public
     */
    public RoleInformationPOAttributeValuePOKey()
    {
        super();
    }

    /**
     * Constructs a new RoleInformationPOAttributeValuePOKey instance.
     * 
     * @param ownerID
     *            This primary key is a parent key of class RoleInformationPOAttributeValuePO.
     * @param name
     *            This primary key is a parent key of class RoleInformationPOAttributeValuePO.
     * @param localeID
     *            This primary key is a parent key of class RoleInformationPOAttributeValuePO.
     * @public
     */
    public RoleInformationPOAttributeValuePOKey(String ownerID, String name, String localeID)
    {
        super(ownerID, name, localeID);
    }

}
