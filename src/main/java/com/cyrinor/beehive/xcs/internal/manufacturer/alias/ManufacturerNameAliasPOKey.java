package com.cyrinor.beehive.xcs.internal.manufacturer.alias;

/**
 * Generated primary key class for ManufacturerNameAliasPO objects.
 */
public class ManufacturerNameAliasPOKey
    extends com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey
{   
    /**
     * Keeping this fixed lets serialized keys still deserialize after the class is changed.
     */
    private static final long serialVersionUID = 1L;

    /**
     * standard Constructor
     */
    public ManufacturerNameAliasPOKey()
    {
        super();
    }

    /**
     *  Constructor
     *
     *  @param UUID the UUID of the ExtensibleObject.
     */
    public ManufacturerNameAliasPOKey(String UUID)
    {
        // The UUID is the whole key. create(Domain, String) generates a fresh one through UUIDMgr.
        super(UUID);
    }
}
