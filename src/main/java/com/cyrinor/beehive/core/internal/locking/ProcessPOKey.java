package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * ProcessPOKey is a key object for ProcessPO instances
 *
 */
public class ProcessPOKey extends ExtensibleObjectPOKey
{
    /**
     * Static version ID of serialized instances
     */
    private static final long serialVersionUID = 1;

    /**
     * Default constructor.
     */
    public ProcessPOKey()
    {
    }

    /**
     * Extended constructor to create a ProcessPOKey.
     *
     * @param aUUID internal UUID of type String
     */
    public ProcessPOKey(String aUUID)
    {
        // The UUID is the whole primary key; ProcessPOFactory.create passes either the caller's
        // uuid or a freshly generated one.
        super(aUUID);
    }
}
