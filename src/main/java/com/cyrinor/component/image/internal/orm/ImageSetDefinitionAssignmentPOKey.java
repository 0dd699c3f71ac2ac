package com.cyrinor.component.image.internal.orm;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey;

/**
 * The primary key of an {@link ImageSetDefinitionPO}: its UUID.
 */
public class ImageSetDefinitionAssignmentPOKey extends PersistentObjectPOKey
{
    private static final long serialVersionUID = 1L;

    public ImageSetDefinitionAssignmentPOKey()
    {
    }

    /**
     * @param UUID the UUID of the object
     */
    public ImageSetDefinitionAssignmentPOKey(String UUID)
    {
        super(UUID);
    }
}
