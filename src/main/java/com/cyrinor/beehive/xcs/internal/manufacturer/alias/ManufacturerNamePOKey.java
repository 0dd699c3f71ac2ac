package com.cyrinor.beehive.xcs.internal.manufacturer.alias;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 *
 * This class is the primary key class for instances of <CODE>ManufacturerNamePO</CODE>.
 *
 */
public class ManufacturerNamePOKey extends ExtensibleObjectPOKey
{
    /**
     * The serialVersionUID required by Serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Created a new instance of ManufacturerNamePOKey.
     * This constructor is only needed for deserialization.
     */
    public ManufacturerNamePOKey()
    {
        // This leaves the UUID unset and exists only so deserialization can build the object.
        super();
    }

    /**
     * This constructor creates a new instance of ManufacturerNamePOKey.
     * @param UUID The UUID of the primary key
     */
    public ManufacturerNamePOKey(String UUID)
    {
        // The UUID alone identifies a ManufacturerNamePO.
        super(UUID);
    }
}
