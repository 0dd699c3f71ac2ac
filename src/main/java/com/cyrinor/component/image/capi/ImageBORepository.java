package com.cyrinor.component.image.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

/**
 * The repository of the images of a repository (domain).
 */
public interface ImageBORepository extends BusinessObjectRepository
{
    /**
     * Creates an image.
     *
     * @param imageType the type of the image
     * @param imageView the view of the image
     * @param imageBaseName the base name of the image
     * @return the new image
     */
    ImageBO createImageBO(ImageTypeBO imageType, ImageViewBO imageView, String imageBaseName);
}
