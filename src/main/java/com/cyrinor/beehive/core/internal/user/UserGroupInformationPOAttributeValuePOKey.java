package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * UserGroupInformationPOAttributeValuePOKey is used for the primary key descriptor
 * for UserGroupInformationPOAttributeValuePO instances.
 */
public class UserGroupInformationPOAttributeValuePOKey extends AttributeValuePOKey 
{
    /**
     * Fixed at 1 so serialized keys stay readable while the class shape does not change.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Empty constructor for UserGroupInformationPOAttributeValuePOKey.
     * Should be used for dimension mode.
     */
    public UserGroupInformationPOAttributeValuePOKey()
    {
        // Leaves all key parts unset.
        super();
    }
	
    /**
     * Constructor for UserGroupInformationPOAttributeValuePOKey.
     * @param owner primary key attribute
     * @param name primary key attribute
     * @param locale primary key attribute
     */
    public UserGroupInformationPOAttributeValuePOKey(String owner, String name, String locale) 
    {
        // The order is owner, name, locale. The factory passes the owner's UUID first.
        super(owner, name, locale);
    }
}
