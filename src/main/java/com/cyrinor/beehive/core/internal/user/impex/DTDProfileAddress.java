package com.cyrinor.beehive.core.internal.user.impex;

import com.cyrinor.beehive.core.capi.impex.DTD;

/**
 * This interface specifies the XML document structure for the exported profile address information.
 *
 */
public interface DTDProfileAddress extends DTD
{
    /** xml element for the profile address */
    String ELEMENT_PROFILE_ADDRESS = "profile-address";

    /**
     * Attribute and element share the string "business-partner-no", so one name serves both
     * positions.
     */
    String ATTRIBUTE_BUSINESS_PARTNER_NO = "business-partner-no";
    String ELEMENT_BUSINESS_PARTNER_NO = "business-partner-no";
}
