package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * Primary key for line item groups. All key state, the UUID, is held by ExtensibleObjectPOKey.
 */
public class LineItemGroupPOKey extends ExtensibleObjectPOKey 
{
    private static final long serialVersionUID = 1L;

    /**
     * The default constructor.
     */
    public LineItemGroupPOKey()
    {
        super();
    }

    /**
     * The complete constructor.
     * @param UUID   The Universally Unique ID.
     */
    public LineItemGroupPOKey(String UUID)
    {
        super(UUID);
    }
}
