package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * Primary key for line items. All key state, the UUID, is held by ExtensibleObjectPOKey.
 */
public class LineItemPOKey extends ExtensibleObjectPOKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The default constructor.
     */
    public LineItemPOKey()
    {
        super();
    }

    /**
     * The complete constructor.
     * @param UUID   The Universally Unique ID.
     */
    public LineItemPOKey(String UUID)
    {
        super(UUID);
    }
}
