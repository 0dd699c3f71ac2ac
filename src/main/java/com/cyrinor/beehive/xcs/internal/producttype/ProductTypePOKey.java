package com.cyrinor.beehive.xcs.internal.producttype;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * The corresponding key class. This is the primary key representation
 *  of a {@link ProductTypePO} instance. This key class is used to
 *  query single instances or collections of instances of this object,
 *  using the primary key API of the ORM object factory.
 *  The primary key of a product type consists of its UUID.
 */
public class ProductTypePOKey extends ExtensibleObjectPOKey
{
    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 1L;


    /**
     * The default constructor. It does nothing.
     */
    public ProductTypePOKey()
    {
        // This leaves the UUID at the superclass default, and the caller is responsible for
        // setting it.
        super();
    }


    /**
     * The standard constructor. It creates an instance of a product type
     * key and initializes the key fields properly.
     * 
     * @param UUID The UUID field of this primary key.
     */
    public ProductTypePOKey(String UUID)
    {
        // The UUID is the whole primary key. Name and domain identify a product type only through
        // the alternate key.
        super(UUID);
    }

}
