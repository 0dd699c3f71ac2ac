/*
 * Primary key for BasicAddressPO, holding a single UUID string through ExtensibleObjectPOKey;
 * BasicAddressPOFactory.create builds one from the UUID it is given or generates.
 */
package com.cyrinor.beehive.core.internal.profile;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

public class BasicAddressPOKey extends ExtensibleObjectPOKey
{
    private static final long serialVersionUID = 1L;

    /**
     * basic constructor
     */
    public BasicAddressPOKey()
    {
        super();
    }

    public BasicAddressPOKey(String uuid) 
    {
        super(uuid);
    }
}
