package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * ProductLinkPOAttributeValuePOKey is the primary key implementation of class
 * com.cyrinor.beehive.xcs.internal.product.ProductLinkPOAttributeValuePO.
 */
public class ProductLinkPOAttributeValuePOKey
    extends AttributeValuePOKey
{
    //------------------------------------------------------------
    // serialization
    //------------------------------------------------------------

    /** the serial version UID */
    private static final long serialVersionUID = 1L;

    //------------------------------------------------------------
    // public constructors
    //------------------------------------------------------------

    /** default constructor needed for proper serialization */
    public ProductLinkPOAttributeValuePOKey()
    {
        // default constructor
    }

    /**
     * Creates a new object of class ProductLinkPOAttributeValuePOKey with
     * the values of the given attributes.
     *
     * @param aOwnerID the ID of the product link
     * @param aName name of the attribute
     * @param aLocaleID the ID of the locale
     */
    public ProductLinkPOAttributeValuePOKey(String aOwnerID, String aName, String aLocaleID)
    {
        // Owner, name and locale are passed in that order. The attribute value factory fills the
        // owner with the product link's UUID, so keys for one link share that first part.
        super(aOwnerID, aName, aLocaleID);
    }

}
