package com.cyrinor.beehive.core.internal.job;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey;

/**
 * Primary key of a JobConditionPO.
 */
public class JobConditionPOKey extends PersistentObjectPOKey
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     */
    public JobConditionPOKey()
    {
        super();
    }

    /**
     * Construct a key.
     */
    public JobConditionPOKey(String aUUID)
    {
        // The key is only the object's UUID. This class adds no fields of its own.
        super(aUUID);
    }
}
