package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

public class RegionalSettingsPOAttributeValuePOKey extends AttributeValuePOKey
{
    private static final long serialVersionUID = 1L;

    public RegionalSettingsPOAttributeValuePOKey()
    {
        super();
    }

    /**
     * Constructor for key encapsulation.
     * 
     * @param ownerID String
     * @param name String
     * @param localeID String
     */
    public RegionalSettingsPOAttributeValuePOKey(String ownerID, String name, String localeID)
    {
        super(ownerID, name, localeID);
    }
}
