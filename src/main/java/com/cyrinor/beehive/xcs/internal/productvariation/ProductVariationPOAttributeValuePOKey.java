package com.cyrinor.beehive.xcs.internal.productvariation;

/**
 * Primary Key class implementing composite key
 */
public  class ProductVariationPOAttributeValuePOKey extends com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey
{
    /**
     * Kept at 1 so serialized keys stay readable while the fields of the key are unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor for the composite key object.
     */
    public ProductVariationPOAttributeValuePOKey()
    {
        super();
    }

    /**
     * Constructor for the composite key object.
     *
     * @param ownerID 
     *            the ownerID
     *
     * @param name
     *             the name of the attribute
     *
     * @param localeID 
     *            the locale id
     */
    public ProductVariationPOAttributeValuePOKey(String ownerID, String name, String localeID)
    {
        // Argument order is owner ID, attribute name, locale ID. The factory's create passes them
        // in this order.
        super(ownerID, name, localeID);
    }
}
