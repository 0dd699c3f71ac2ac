package com.cyrinor.beehive.core.internal.user.impex;

import com.cyrinor.beehive.core.capi.impex.DTD;

/**
 * This interface specifies the XML document structure for the exported user
 * assignment to user groups.
 *
 */
public interface DTDUserGroupAssignment extends DTD
{
    /**
     * The static final modifiers are implicit for interface fields; "id" matches
     * DTDAddress.ATTRIBUTE_ADDRESSID.
     */
    static final String ELEMENT_USER_GROUPS = "user-groups";
    static final String ELEMENT_USER_GROUP = "user-group";
    static final String ATTRIBUTE_USER_GROUP_ID = "id";
    static final String ATTRIBUTE_DOMAIN = "domain";
}
