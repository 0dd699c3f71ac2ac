/*
 * Primary key of a localization repository object, holding only its UUID string; it adds nothing
 * but constructors to PersistentObjectPOKey.
 */
package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey;

public class LocalizationRepositoryPOKey extends PersistentObjectPOKey
{
    private static final long serialVersionUID = 1L;

    public LocalizationRepositoryPOKey()
    {
        super();
    }

    public LocalizationRepositoryPOKey(String UUID)
    {
        super(UUID);
    }
}
