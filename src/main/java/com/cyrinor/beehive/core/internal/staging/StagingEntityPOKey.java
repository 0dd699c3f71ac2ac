package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey;

/**
 * POKey.
 */
public class StagingEntityPOKey extends PersistentObjectPOKey
{
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 1;
    
    /**
     * Creates a new instance of this pokey class.
     */
    public StagingEntityPOKey()
    {
        super();
    }
    /**
    * Creates a new instance of this pokey class.
    *
    * @param anUUID the UUID for this key
    */
    public StagingEntityPOKey(String anUUID)
    {
        // The no-argument form leaves the UUID to the superclass. This form keys the entity by a
        // UUID that already exists.
        super(anUUID);
    }
}
