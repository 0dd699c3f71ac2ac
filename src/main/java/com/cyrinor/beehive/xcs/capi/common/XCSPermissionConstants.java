package com.cyrinor.beehive.xcs.capi.common;

/**
 * The Interface XCSPermissionConstants.
 */
public interface XCSPermissionConstants
{

    /**
     * The Constant MANAGE_CATALOG.
     */
    String MANAGE_CATALOG = "MANAGE_CATALOG";

    /**
     * The Constant MANAGE_PRODUCTS.
     */
    String MANAGE_PRODUCTS = "MANAGE_PRODUCTS";

    /**
     * The Constant MANAGE_PRODUCT_TYPES.
     */
    String MANAGE_PRODUCT_TYPES = "MANAGE_PRODUCT_TYPES";

    /**
     * The Constant MANAGE_VARIATION_TYPES.
     */
    String MANAGE_VARIATION_TYPES = "MANAGE_VARIATION_TYPES";
    
    /**
     * The Constant VIEW_CATEGORY.
     */
    String VIEW_CATEGORY = "VIEW_CATEGORY";

    /**
     * The Constant EDIT_CATEGORY.
     */
    String EDIT_CATEGORY = "EDIT_CATEGORY";
    
    /**
     * The Constant VIEW_PRODUCT.
     */
    String VIEW_PRODUCT = "VIEW_PRODUCT";
}
