package com.cyrinor.beehive.xcs.capi.common;

/**
 * The Class XCSPreferenceConstants offering boolean flags that control various aspects of the xcs behavior in the
 * system. To activate the control aspect of a switch, the specified preference has to be set to "true".
 */
public class XCSPreferenceConstants
{

    /**
     * Control switch for the location of the CatalogCategoryPublic Feature
     */
    public static final String CATALOG_CATEGORY_PUBLIC = "CatalogCategoryPublic";
    
    /**
     * Control switch for the Operation of CreateProductsAsOffers Feature
     */
    public static final String CREATE_PRODUCTS_AS_OFFERS = "CreateProductsAsOffers";
    
    /**
     * Control switch for the Operation of CreateHotDealsCategoryForCatalogCategory Feature
     */
    public static final String CREATE_HOTDEALS_FOR_CC = "CreateHotDealsCategoryForCatalogCategory";

    /**
     * Control switch for the Operation of CopyStandardAttributesToOffer Feature
     */
    public static final String COPY_STANDARD_ATTRIBUTES_TO_OFFER = "CopyStandardAttributesToOffer";
    
    /**
     * Control switch for the Operation of ProductType Deletion Feature
     */
    public static final String ALLOW_DEFAULT_PT_DELETE = "AllowDefaultProductTypeDeletion";
    
    /**
     * Control switch for the Operation of ProductType Fallback Feature
     */
    public static final String FALLBACK_PT_DELETE = "EnableFallbackForProductTypeDeletion";
    
    /**
     * Control switch for the Operation of cloning the variation structure for an offer master instead of setting 
     * the attribute 'MasterProductId'
     */
    public static final String CLONE_VARIATION_STRUCTURE_FOR_OFFERMASTER = "CloneVariationStructureForOfferMaster";

    
    /**
     * Control switch for the propagation of "priceChangedEvents"
     */
    public static final String ALLOW_PRODUCT_PRICE_CHANGE_EVENTS = "AllowProductPriceChangeEvents";
    
    /**
     * The value for a control switch with TRUE as acceptable value
     */
    public static final String TRUE = "true";

}
