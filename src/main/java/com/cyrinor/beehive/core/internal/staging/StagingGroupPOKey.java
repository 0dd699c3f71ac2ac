package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * POKey.
 */
public class StagingGroupPOKey extends ExtensibleObjectPOKey
{
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 1;
    
    /**
     * Creates a new instance of this pokey class.
     */
    public StagingGroupPOKey()
    {
        super();
    }
    /**
    * Creates a new instance of this pokey class.
    *
    * @param anUUID the UUID for this key
    */
    public StagingGroupPOKey(String anUUID)
    {
        // Takes the UUID chosen in StagingGroupPOFactory.create. The no-argument form leaves it to
        // the superclass.
        super(anUUID);
    }
}
