package com.cyrinor.component.image.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;
import com.cyrinor.component.image.capi.common.ImageReferenceHolder;

/**
 * Gives the image containers of image reference holders.
 */
public interface ImageContainerBORepository extends BusinessObjectRepository
{
    /**
     * Returns the image container of a holder.
     *
     * @param imageReferenceHolder the product or catalog category
     * @param imageBORepository the repository of the images
     * @param imageSetDefinitionBORepository the repository of the image set definitions
     * @param imageViewBORepository the repository of the image views
     * @param imageTypeBORepository the repository of the image types
     * @return the container
     */
    ImageContainerBO createImageContainerBO(ImageReferenceHolder imageReferenceHolder, ImageBORepository imageBORepository,
        ImageSetDefinitionBORepository imageSetDefinitionBORepository, ImageViewBORepository imageViewBORepository,
        ImageTypeBORepository imageTypeBORepository);

    /**
     * Returns the image container of a holder that takes missing images from a base holder, such
     * as a derived product from its base product.
     *
     * @param imageReferenceHolder the product or catalog category
     * @param baseImageReferenceHolder the holder to take missing images from, may be
     *            <code>null</code>
     * @param imageBORepository the repository of the images
     * @param imageSetDefinitionBORepository the repository of the image set definitions
     * @param imageViewBORepository the repository of the image views
     * @param imageTypeBORepository the repository of the image types
     * @return the container
     */
    ImageContainerBO createImageContainerBO(ImageReferenceHolder imageReferenceHolder,
        ImageReferenceHolder baseImageReferenceHolder, ImageBORepository imageBORepository,
        ImageSetDefinitionBORepository imageSetDefinitionBORepository, ImageViewBORepository imageViewBORepository,
        ImageTypeBORepository imageTypeBORepository);
}
