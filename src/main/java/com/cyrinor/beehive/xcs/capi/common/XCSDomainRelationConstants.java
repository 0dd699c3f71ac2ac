package com.cyrinor.beehive.xcs.capi.common;

/**
 * The Interface XCSDomainRelationConstants.
 */
public interface XCSDomainRelationConstants
{

    /**
     * The Constant PRODUCT_TYPE.
     */
    String PRODUCT_TYPE = "PRODUCT_TYPE";
    /**
     * The Constant PRODUCT_TYPE_USING.
     */
    int    PRODUCT_TYPE_USING = 1;
    /**
     * The Constant PRODUCT_TYPE_PROVIDING.
     */
    int    PRODUCT_TYPE_PROVIDING = 2;

    /**
     * The Constant VARIATION_TYPE.
     */
    String VARIATION_TYPE = "VARIATION_TYPE";
    /**
     * The Constant VARIATION_TYPE_USING.
     */
    int    VARIATION_TYPE_USING = 1;
    /**
     * The Constant VARIATION_TYPE_PROVIDING.
     */
    int    VARIATION_TYPE_PROVIDING = 2;
    
    /**
     * The Constant CATALOG for Domain.
     */
    String CATALOG = "CATALOG";
    /**
     * The Constant CATALOG_USING.
     */
    int    CATALOG_USING = 1;
    /**
     * The Constant CATALOG_PROVIDING.
     */
    int    CATALOG_PROVIDING = 2;
}
