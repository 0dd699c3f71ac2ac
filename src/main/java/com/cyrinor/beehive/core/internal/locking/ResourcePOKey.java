package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * The primary key class of the {@link ResourcePO} class.
 */
public class ResourcePOKey extends ExtensibleObjectPOKey {

    /**
     * Kept fixed so that serialized keys stay readable as long as the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The default constructor of the key class. Creates an empty key object.
     */
    public ResourcePOKey() {
        super();
    }

    /**
     * A constructor that creates an initialized primary key object.
     *
     * @param UUID the universal unique identifier (UUID) for this object.
     */
    public ResourcePOKey(String UUID) {
        // The UUID is the whole identity of the resource.
        super(UUID);
    }
}
