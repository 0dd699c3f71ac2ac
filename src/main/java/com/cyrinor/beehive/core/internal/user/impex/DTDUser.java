package com.cyrinor.beehive.core.internal.user.impex;

import com.cyrinor.beehive.core.capi.impex.DTD;

/**
 * This interface specifies the XML document structure for the exported users.
 *
 */
public interface DTDUser extends DTD
{
    /** xml element for the user */
    String ELEMENT_USER = "user";

    /*
     * business customer specific attributes and elements
     */
    String ATTRIBUTE_REFID = "refid";
    /**
     * Same string as the element below and as in DTDProfileAddress; only the XML position differs.
     */
    String ATTRIBUTE_BUSINESS_PARTNER_NO = "business-partner-no";
    String ELEMENT_BUSINESS_PARTNER_NO = "business-partner-no";
}
