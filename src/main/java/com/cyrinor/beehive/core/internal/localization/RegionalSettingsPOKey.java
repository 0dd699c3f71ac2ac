/*
 * Primary key of a regional settings object, built from a single UUID string; it adds only
 * constructors to ExtensibleObjectPOKey.
 */
package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

public class RegionalSettingsPOKey extends ExtensibleObjectPOKey
{
    private static final long serialVersionUID = 1L;

    public RegionalSettingsPOKey()
    {
        super();
    }

    public RegionalSettingsPOKey(String UUID)
    {
        super(UUID);
    }
}
