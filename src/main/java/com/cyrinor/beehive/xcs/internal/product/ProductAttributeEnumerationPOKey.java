package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * Primary key class used to identify ProductAttributeEnumerationPOs.
 */
public class ProductAttributeEnumerationPOKey extends ExtensibleObjectPOKey

{

    /**
     * Version of this serializable class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * default constructor
     */
    public ProductAttributeEnumerationPOKey()
    {
        super();
    }


    /**
     * Constructor
     * 
     * @param aUUID
     */
    public ProductAttributeEnumerationPOKey(String aUUID)
    {
        // The key is built from the given UUID by the base key class.
        super(aUUID);
    }
}
