package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * This class is the key object for instances of class CatalogCategoryPOAttributeValuePO
 */
public class CatalogCategoryPOAttributeValuePOKey extends AttributeValuePOKey
{
    private static final long serialVersionUID = 1L;


    /**
     * Default constructor.
     */
    public CatalogCategoryPOAttributeValuePOKey()
    {
        super();
    }

    /**
     * Constructor with property initialization.
     */
    public CatalogCategoryPOAttributeValuePOKey(String ownerID, String name, String localeID)
    {
        // The argument order is ownerID, name, localeID. The factory passes the owner's UUID
        // first.
        super(ownerID, name, localeID);
    }

}
