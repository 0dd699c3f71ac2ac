package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * This class is the key object for instances of class CatalogCategoryLinkPO
 */
public class CatalogCategoryLinkPOKey extends ExtensibleObjectPOKey
{
    private static final long serialVersionUID = 1L;


    /**
     * Default constructor.
     */
    public CatalogCategoryLinkPOKey()
    {
        super();
    }

    /**
     * Constructor with property initialization.
     */
    public CatalogCategoryLinkPOKey(String UUID)
    {
        // The UUID alone forms the whole primary key. create(Domain, ...) fills it with a freshly
        // generated UUID string.
        super(UUID);
    }

}
