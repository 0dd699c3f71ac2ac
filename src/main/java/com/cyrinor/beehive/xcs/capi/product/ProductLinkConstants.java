package com.cyrinor.beehive.xcs.capi.product;

/**
 * Link type codes passed as linkTypeCode to ProductMgr link methods. All values start with "ES_"
 * and are compared as exact strings, so a new type needs its own distinct value. Names are used as
 * they stand. DIFFERENT_ODER_UNIT_PRODUCT maps to "ES_DifferentOrderUnit", and the documentation
 * above it says the shop has no support for that type. PROXY links usually carry no catalog
 * category.
 */
public interface ProductLinkConstants
{
    /**
     * This constant is related to cross selling between a some products.
     */
    public static final String CROSS_SELLING = "ES_CrossSelling";

    /**
     * The name of <code>ProductLink</code> type for replacement products.
     */
    public static final String REPLACEMENT_PRODUCT = "ES_Replacement";

    /**
     * The name of <code>ProductLink</code> type for up selling products.
     */
    public static final String UP_SELLING = "ES_UpSelling";

    /**
     * This constant is related to accessories of a product.
     * The ProductLink describes the connection between a product and its accessory.
     * There could be more than one accessory for a product.
     */
    public static final String ACCESSORY = "ES_Accessory";

    /**
     * The name of <code>ProductLink</code> type for follow up products.
     */
    public static final String FOLLOW_UP = "ES_FollowUp";

    /**
     * The type group is used to attach another view of the same product to another product. This should be used,
     * if it's useful to place this other view in the same catalog as the original product. One example for this
     * usage might be to have a non-packaged version of a product along with the normal packaged version.<br>
     * <strong>Note:</strong><br> 
     * This type group has <strong>no support</strong> in the shop software.
     */
    public static final String DIFFERENT_ODER_UNIT_PRODUCT = "ES_DifferentOrderUnit";

    /**
     * constant representing the related products of type spare parts like it is provided and evaluated by CSDB 
     */
    public static final String SPARE_PART = "ES_SpareParts";

    /**
     * The name of <code>ProductLink</code> type for all other products which are
     * not already defined by a specific ProductLink type.
     */
    public static final String OTHER_PRODUCT = "ES_Other";

    /**
     * This constant is related to warranty of a product.
     * The ProductLink describes the connection between a product and its warranty.
     */
    public static final String WARRANTY = "ES_Warranty";

    /**
     * This constant is related to an additional wrapped giftwrap service as part of the basketlineitem.
     */
    public static final String GIFTWRAP = "ES_GiftWrap";

    /**
     * This constant is related to an additional gift message to add to the order.
     */
    public static final String GIFTMESSAGE = "ES_GiftMessage";
    
    /**
     * This constant is for proxies of a catalog category within other categories.
     * The link is usually assigned without the optional catalog category and in fact
     * to add a proxy element to another category. 
     */
    public static final String PROXY = "ES_Proxy";
}
