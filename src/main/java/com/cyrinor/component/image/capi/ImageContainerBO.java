package com.cyrinor.component.image.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

/**
 * The images of one image reference holder (a product or catalog category), at most one per image
 * type and view.
 */
public interface ImageContainerBO extends BusinessObject
{
    /**
     * @param imageTypeID the ID of the image type
     * @param imageViewID the ID of the image view
     * @param inherited <code>true</code> to fall back to the images of the master holder
     * @return the image of that type and view, <code>null</code> if there is none
     */
    ImageBO getImageBO(String imageTypeID, String imageViewID, boolean inherited);

    /**
     * Adds an image to the container, in place of an image of the same type and view.
     *
     * @param image the image
     */
    void addImageBO(ImageBO image);

    /**
     * Removes an image from the container.
     *
     * @param image the image
     */
    void removeImageBO(ImageBO image);

    /**
     * Removes all images from the container.
     */
    void removeImageBOs();
}
