package com.cyrinor.beehive.xcs.capi.catalog;

/**
 * String type codes for category links, plus the keys used for a link's display name and
 * description in XML.
 */
public interface CatalogCategoryLinkConstants
{
    /**
     * The OTHER type code
     */
    public static final String OTHER = "ES_Other_C";
    
    /**
     * The ACCESSORY type code
     */
    public static final String ACCESSORY = "ES_Accessory_C";

    /**
     * The CROSS_SELLING type code
     */
    public static final String CROSS_SELLING = "ES_CrossSelling_C";

    /**
     * The FOLLOWUP type code
     */
    public static final String FOLLOW_UP = "ES_FollowUp_C";

    /**
     * The GIFTMESSAGE type code
     */
    public static final String GIFTMESSAGE = "ES_GiftMessage_C";

    /**
     * The GIFTWRAP type code
     */
    public static final String GIFTWRAP = "ES_GiftWrap_C";

    /**
     * The SPARE PARTS type code
     */
    public static final String SPARE_PARTS = "ES_SpareParts_C";

    /**
     * The UPSELLING type code
     */
    public static final String UP_SELLING = "ES_UpSelling_C";

    /**
     * The WARRANTY type code
     */
    public static final String WARRANTY = "ES_Warranty_C";
    
    /**
     * The CATEGORYLINK_DISPLAYNAME to deliver in xml Link
     */
    public static final String CATEGORYLINK_DISPLAYNAME = "displayName";

    /**
     * The CATEGORYLINK_DESCRIPTION to deliver in xml Link
     */
    public static final String CATEGORYLINK_DESCRIPTION = "description";
    
}
