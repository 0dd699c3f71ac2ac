package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * The primary key object of {@link ApplicationPO}.
 */
public class ApplicationPOKey extends ExtensibleObjectPOKey
{
    /**
     * The fixed version id keeps serialized keys compatible while the key fields stay unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructs the new primary key.
     */
    public ApplicationPOKey()
    {
        super();
    }

    /**
     * Constructs the new primary key.
     */
    public ApplicationPOKey(String UUID)
    {
        super(UUID);
    }

}
