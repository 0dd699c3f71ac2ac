package com.cyrinor.beehive.xcs.internal.producttype;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * The corresponding key class. This is the primary key representation
 *  of a {@link ProductTypePOAttributeValuePO} instance. This key
 *  class is used to query single instances or collections of
 *  instances of this object, using the primary key API of the
 *  ORM object factory. As the <CODE>ProductTypePOAttributeValuePO</CODE> is
 *  a secondary persistent object, the primary key refers to
 *  the owning {@link ProductTypePO} and <CODE>ProductTypePOAttributeValuePO</CODE>.
 */
public class ProductTypePOAttributeValuePOKey extends AttributeValuePOKey
{
    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 1L;


    /**
     * The default constructor. It does nothing.
     */
    public ProductTypePOAttributeValuePOKey()
    {
        // This leaves all key fields at the superclass defaults, and the caller is responsible for
        // setting them.
        super();
    }


    /**
     * The standard constructor. It creates an instance of a <CODE>ProductTypePOAttributeValuePO</CODE>
     * key and initializes the key fields properly.
     * 
     * @param ownerID The owner object ID field of this primary key.
     * @param name The name field of this primary key.
     * @param localeID The localeID field of this primary key.
     */
    public ProductTypePOAttributeValuePOKey(String ownerID, String name, String localeID)
    {
        // The argument order is owner ID, name, locale ID, the same order the factory uses.
        // Swapping name and locale yields a different key.
        super(ownerID, name, localeID);
    }

}
