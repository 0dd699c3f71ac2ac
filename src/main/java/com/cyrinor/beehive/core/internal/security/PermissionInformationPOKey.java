package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * Primary key class for
 * {@link com.cyrinor.beehive.core.internal.security.PermissionInformationPO}.
 */
public class PermissionInformationPOKey extends ExtensibleObjectPOKey
{
    private static final long serialVersionUID = 1L;


    /**
     * Default constructor of the primary key.
     */
    public PermissionInformationPOKey()
    {
        super();
    }


    /**
     * Constructs a primary key object including the PersistentObjectKey fields as defined.
     *
     * @param UUID {@link java.lang.String}
     */
    public PermissionInformationPOKey(String UUID)
    {
        super (UUID);
    }
}
