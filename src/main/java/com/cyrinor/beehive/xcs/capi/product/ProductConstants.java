package com.cyrinor.beehive.xcs.capi.product;

/**
 * OFFER through PART_OF_RETAIL_SET are single bits from 1 to 256, so several fit in one int. For
 * example, OFFER | MASTER is 17, and (code & MASTER) != 0 tests one flag. A new type code must
 * take an unused bit such as 512.
 */
public interface ProductConstants
{
    /**
     * constant type code value representing an offer
     */
    public static final int OFFER = 1;

    /**
     * constant type code value representing an item
     */
    public static final int ITEM = 2;

    /**
     * constant type code value representing a bundle
     */
    public static final int BUNDLE = 4;

    /**
     * constant type code value representing a bundled product
     */
    public static final int BUNDLED = 8;

    /**
     *  constant type code value representing a master
     */
    public static final int MASTER = 16;

    /**
     * constant type code value representing a mastered product  
     */
    public static final int MASTERED = 32;

    /**
     * constant type code value representing a offered product  
     */
    public static final int OFFERED = 64;

    /**
     * constant type code value representing a retail set 
     */
    public static final int RETAIL_SET = 128;

    /**
     * constant type code value representing a retail set product (part of the retail set)
     */
    public static final int PART_OF_RETAIL_SET = 256;

    /**
     * This constant represents the name of the attribute that
     * holds a list of required attributes for product ordering
     * in a free text form (e.g. for external suppliers like OEMs
     * or wholesalers who require order processing details in addition
     * to the SKU) or for product specific technical constraints
     * (e.g. required product configuration for ordering hardware).
     */
    public static final String ORDER_REQUIRED_ATTRIBUTES = "orderRequiredAttributes";

    public static final String NAME = "name";

    public static final String SHORTDESCRIPTION = "shortDescription";
    
    public static final String LONGDESCRIPTION = "longDescription";
    
    /**
     * Attribute keys differ in case. SKU, SupplierName and SupplierSKU start upper-case, the
     * others lower-case, and string comparison is exact.
     */
    public static final String SKU = "SKU";
    
    public static final String SUPPLIERNAME = "SupplierName";
    
    public static final String SUPPLIERSKU = "SupplierSKU";
    
    public static final String MANUFACTURERNAME = "manufacturerName";
    
    public static final String MANUFACTURERSKU = "manufacturerSKU";

    /**
     * Separator is a semicolon followed by a space, so two entries read "a; b".
     */
    public static final String SEPARATOR_MULTIPLE_ELEMENTS_ORDER_REQUIRED_ATTRIBUTE = "; "; 
       
    /**
     * Channel name used for SKU change notification.
     */
    public static final String SKU_CHANGED_CHANNEL_NAME = "SKUChanged"; 
    
    public static final String ORDERABLE_AS_DEPENDENT_ONLY = "OrderableAsDependentOnly";


}
