package com.cyrinor.beehive.xcs.capi.catalog;

/**
 * Default root category name, plus the XML tag and keys used when delivering a category.
 */
public interface CatalogConstants
{
    /**
     * The CATEGORY_XML_ROOT_TAG to deliver the xml as a catalogcategory
     */
    public static final String CATEGORY_XML_ROOT_TAG = "category";

    /**
     * The ROOT_CATEGORY_NAME to deliver by default
     */
    public static final String ROOT_CATEGORY_NAME = "Storefront";

    /**
     * The CATEGORY_DISPLAYNAME to deliver in xml Category
     */
    public static final String CATEGORY_DISPLAYNAME = "displayName";

    /**
     * The CATEGORY_DESCRIPTION to deliver in xml Category
     */
    public static final String CATEGORY_DESCRIPTION = "description";

}
