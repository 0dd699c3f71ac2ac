package com.cyrinor.beehive.bts.internal.state;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

public class StateInformationPOKey extends ExtensibleObjectPOKey
{
    /**
     * Constant containing the serial version.
     */
    private static final long serialVersionUID = 1L;

    /*
     * Parameterless primary key constructor.
     */
    public StateInformationPOKey()
    {
    }

    /**
     * The UUID alone forms the key, so the same string in create, find and remove addresses the
     * same object.
     */
    public StateInformationPOKey(String UUID)
    {
        super(UUID);
    }
}
