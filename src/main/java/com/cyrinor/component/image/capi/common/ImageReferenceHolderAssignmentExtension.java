package com.cyrinor.component.image.capi.common;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.image.capi.ImageBO;
import com.cyrinor.component.image.capi.ImageContainerBO;

/**
 * Extension of an image container that stores the assignments of image references to the image
 * reference holders (products, catalog categories) of the container.
 */
public interface ImageReferenceHolderAssignmentExtension extends BusinessObjectExtension<ImageContainerBO>
{
    /**
     * Assigns an image reference to a holder.
     *
     * @param imageReferenceHolder the holder
     * @param domainId the UUID of the domain of the assignment
     * @param imageReferenceId the UUID of the image reference
     * @return the assignment, <code>null</code> if the holder is of no supported kind
     */
    Object create(ImageReferenceHolder imageReferenceHolder, String domainId, String imageReferenceId);

    /**
     * Removes the assignment of an image reference to a holder.
     *
     * @param imageReferenceHolder the holder
     * @param domainId the UUID of the domain of the assignment
     * @param imageReferenceId the UUID of the image reference
     */
    void remove(ImageReferenceHolder imageReferenceHolder, String domainId, String imageReferenceId);

    /**
     * @param imageReferenceHolder the holder
     * @param image the image
     * @return <code>true</code> if the image is assigned to the holder
     */
    boolean isAssigned(ImageReferenceHolder imageReferenceHolder, ImageBO image);
}
