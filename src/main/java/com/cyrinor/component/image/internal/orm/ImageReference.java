package com.cyrinor.component.image.internal.orm;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;

/**
 * The reference of an image: its base name, type and view, stored in the domain of the images.
 */
public interface ImageReference extends PersistentObject
{
    /**
     * @return the base name of the image
     */
    String getImageBaseName();

    /**
     * @return the ID of the image type
     */
    String getImageTypeID();

    /**
     * @return the ID of the image view
     */
    String getImageViewID();
}
