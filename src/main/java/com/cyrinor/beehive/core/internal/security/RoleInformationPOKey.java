package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * Primary key of the RoleInformationPO class.
 * 
 * @generated
 * @see RoleInformationPO
 */
public class RoleInformationPOKey extends ExtensibleObjectPOKey
{

    private static final long serialVersionUID = 1L;

    /**
     * Used by ORM for internal purpose only.
     * 
     * @public
     */
    public RoleInformationPOKey()
    {
        super();
    }

    /**
     * Constructs a new RoleInformationPOKey instance.
     * 
     * @param UUID
     *            This primary key is a parent key of class RoleInformationPO.
     * @public
     */
    public RoleInformationPOKey(String UUID)
    {
        super(UUID);
    }

}
