package com.cyrinor.component.image.internal.orm;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey;

/**
 * The primary key of an {@link ImageReferencePO}: its UUID.
 */
public class ImageReferencePOKey extends PersistentObjectPOKey
{
    private static final long serialVersionUID = 1L;

    public ImageReferencePOKey()
    {
    }

    /**
     * @param UUID the UUID of the object
     */
    public ImageReferencePOKey(String UUID)
    {
        super(UUID);
    }
}
