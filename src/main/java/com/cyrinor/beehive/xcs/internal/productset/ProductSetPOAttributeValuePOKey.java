package com.cyrinor.beehive.xcs.internal.productset;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * The primary key class for ProductSetPOAttributeValuePO.
 */
public class ProductSetPOAttributeValuePOKey extends AttributeValuePOKey
{
    /**
     * Explicit serialVersionUID keeps serialized keys compatible with this class.
     */
    private static final long serialVersionUID = 1L;

    /** 
     * Constructor for the conversion methods of the ORM engine.
     */
    public ProductSetPOAttributeValuePOKey()
    {
    }
    
    /**
     * Constructor.
     */
    public ProductSetPOAttributeValuePOKey(String ownerID, String name, String localeID)
    {
        // Component order is ownerID, name, localeID, the same order the factory uses in create.
        super(ownerID, name, localeID);
    }

}
