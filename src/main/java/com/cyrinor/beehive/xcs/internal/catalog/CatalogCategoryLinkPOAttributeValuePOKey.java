package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * This class is the key object for instances of class CatalogCategoryLinkPOAttributeValuePO
 */
public class CatalogCategoryLinkPOAttributeValuePOKey extends AttributeValuePOKey
{
    private static final long serialVersionUID = 1L;


    /**
     * Default constructor.
     */
    public CatalogCategoryLinkPOAttributeValuePOKey()
    {
        super();
    }

    /**
     * Constructor with property initialization.
     */
    public CatalogCategoryLinkPOAttributeValuePOKey(String ownerID, String name, String localeID)
    {
        // The argument order is ownerID, name, localeID. The factory passes the owner's UUID
        // first, so swapping arguments gives a different key.
        super(ownerID, name, localeID);
    }

}
