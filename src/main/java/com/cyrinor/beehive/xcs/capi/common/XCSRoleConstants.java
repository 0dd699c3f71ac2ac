package com.cyrinor.beehive.xcs.capi.common;

/**
 * The Interface XCSRoleConstants.
 */
public interface XCSRoleConstants
{

    /**
     * The Constant CATALOG_MANAGER.
     */
    String CATALOG_MANAGER = "CATALOG_MANAGER";

    /**
     * The Constant PRODUCT_MANAGER.
     */
    String PRODUCT_MANAGER = "PRODUCT_MANAGER";
    
    /**
     * The Constant CATEGORY_VIEWER.
     */
    String CATEGORY_VIEWER = "CATEGORY_VIEWER";

    /**
     * The Constant CATEGORY_EDITOR.
     */
    String CATEGORY_EDITOR = "CATEGORY_EDITOR";
    
    /**
     * The Constant PRODUCT_VIEWER.
     */
    String PRODUCT_VIEWER = "PRODUCT_VIEWER";    
    
    

}
