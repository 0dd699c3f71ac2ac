package com.cyrinor.beehive.xcs.internal.productvariation;

/**
 * Primary Key class implementing simple key
 */
public  class ProductVariationPOKey extends com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructor for the key object.
     */
    public ProductVariationPOKey()
    {
        super();
    }

    /**
     * Constructor for the key object.
     *
     * @param UUID
     *             the UUID of the persistent object
     */
    public ProductVariationPOKey(String UUID)
    {
        // The UUID alone is the primary key. ProductVariationPOFactory.create passes either the
        // caller's UUID or a freshly generated one.
        super(UUID);
    }
}
