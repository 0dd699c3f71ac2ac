package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * Primary key for LineItemGroupPOAttributeValuePO. It adds nothing to AttributeValuePOKey beyond
 * its own type.
 */
public class LineItemGroupPOAttributeValuePOKey extends AttributeValuePOKey {


    /**
     * serialVersionUID for Serializable
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    public LineItemGroupPOAttributeValuePOKey()
    {
    }

    /**
     * Constructor
     * @param ownerID parent ID
     * @param elementID element ID
     * @param elementLanguage element language
     */
    public LineItemGroupPOAttributeValuePOKey(String ownerID, String elementID, String elementLanguage)
    {
        // Argument order is owner UUID, attribute name, locale ID. The factory's create method
        // passes them in this order.
        super(ownerID, elementID, elementLanguage);
    }


}
