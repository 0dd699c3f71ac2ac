package com.cyrinor.beehive.xcs.internal.productvariation;

/**
 * Primary Key class implementing composite key
 */
public  class ProductVariationValuePOAttributeValuePOKey extends com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey
{
    /**
     * Kept at 1 so serialized keys stay readable while the fields of the key are unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor for the composite key object.
     */
    public ProductVariationValuePOAttributeValuePOKey()
    {
        super();
    }

    /**
     * Constructor for the composite key object.
     *
     * @param ownerID 
     *            the owner ID
     *
     * @param name
     *             the name of the attribute
     *
     * @param localeID 
     *            the locale ID
     */
    public ProductVariationValuePOAttributeValuePOKey(String ownerID, String name, String localeID)
    {
        // Order is owner ID, attribute name, locale ID, matching how the factory's create builds
        // the key.
        super(ownerID, name, localeID);
    }
}
