package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey;

/**
 * This is the primary key class for all persistent objects of the type
 * LocalizationEntryPO.
 * The primary key is implemented as an object.
 */
public class LocalizationEntryPOKey
    extends PersistentObjectPOKey
{
    /** serialVersionUID: dummy for serialization. */
    private static final long serialVersionUID = 1L;


    /**
     * Create a key with null values. This can be used to search for
     * persistent objects. This will not create a new object.
     * This constructor is needed for reflective object creation.
     */
    public LocalizationEntryPOKey()
    {
    }


    /**
     * Create a key filling the attribute UUID. This will
     * be used to search for
     * persistent objects. This will not create a new object.
     */
    public LocalizationEntryPOKey(String UUID)
    {
        // The UUID is the only key attribute. The no-argument constructor leaves it unset for
        // reflective creation.
        super(UUID);
    }
}
