package com.cyrinor.beehive.core.internal.pgid;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey;

/**
 * Key for DynamicPGID_POs. Just contains a string identifier.
 */
public class DynamicPGID_POKey extends PersistentObjectPOKey
{
    /**
     * Fixed so that serialized keys stay readable; changing it breaks deserialization of existing
     * keys.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructs a key for {@link DynamicPGID_PO} objects.
     */
    public DynamicPGID_POKey()
    {

    }


    /**
     * Constructs a key for {@link DynamicPGID_PO} objects that uses a given identifier.
     * 
     * @param UUID
     *            Unique identifier of the persistent object.
     */
    public DynamicPGID_POKey(String UUID)
    {
        // The UUID is the only identifier the key holds.
        super(UUID);
    }
}
