package com.cyrinor.beehive.xcs.internal.productvariation;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * The primary key for the ProductVariationValue database object.
 * This class should be used instead of plain strings to identify a ProductVariationValue
 * uniquely.
 * It is even possible to use a specialized version of this class, if you want to use a custom primary
 * key generation strategy.
 *
 */
public class ProductVariationValuePOKey extends ExtensibleObjectPOKey
{
    /** The serialVersionUID is used to identify the serialized class version.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor necessary for the ORM.
     */
    public ProductVariationValuePOKey()
    {
        // Kept public and argument-free because the ORM instantiates keys itself.
        super();
    }

    /**
     * User the constructor to initialize the internal UUID.
     * The UUID will be taken when the object is created with this key.
     *
     * @param uuid UUID that will be used to initialize the data object
     */
    public ProductVariationValuePOKey(String uuid)
    {
        // The UUID becomes the primary key of the object created with this key, as in
        // ProductVariationValuePOFactory.create.
        super(uuid);
    }

}
