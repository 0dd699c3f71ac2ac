package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * ProductLinkPOKey is the primary key implementation of class
 * com.cyrinor.beehive.xcs.internal.product.ProductLinkPO.
 */
public class ProductLinkPOKey extends ExtensibleObjectPOKey
{
    /*
    * ***********************************************************
    * serialization
    * ***********************************************************
    */

    /**
     * the serial version UID
     */
    private static final long serialVersionUID = 1L;

    /*
    * ***********************************************************
    * public constructors
    * ***********************************************************
    */

    /**
     * default constructor needed for proper serialization
     */
    public ProductLinkPOKey()
    {
        // default constructor
    }

    /**
     * Creates a new object of class ProductLinkPOKey with the values of the given parameter.
     *
     * @param aUUID the UUID of the product link
     */
    public ProductLinkPOKey(String aUUID)
    {
        // The UUID is the whole key. ProductLinkPOFactory.create(Domain, ...) fills it from
        // UUIDMgr, and ProductLinkViewImpl looks links up by it.
        super(aUUID);
    }

}
