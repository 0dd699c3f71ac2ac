package com.cyrinor.component.image.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.component.image.capi.common.ImageReferenceHolder;

/**
 * The business object of an image: a file of an image type and view, known by its base name.
 */
public interface ImageBO extends BusinessObject
{
    /**
     * @return the base name (the file name without type and view) of the image
     */
    String getImageBaseName();

    /**
     * @param imageBaseName the new base name of the image
     */
    void setImageBaseName(String imageBaseName);

    /**
     * @param imageReferenceHolder a product or catalog category
     * @return <code>true</code> if the image is assigned to that holder
     */
    boolean hasImageReferenceHolder(ImageReferenceHolder imageReferenceHolder);
}
