package com.cyrinor.beehive.xcs.capi.common;

/**
 * Permission Type constants used for xcs.
 */
public interface XCSPermissionTypeConstants
{
    
    /**
     * The Constant PRODUCT.
     */
    String PRODUCT = "PRODUCT";

    /**
     * The Constant CATEGORY.
     */
    String CATEGORY = "CATEGORY";

}
