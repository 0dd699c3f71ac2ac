package com.cyrinor.component.image.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

/**
 * The repository of the image types of a repository (domain).
 */
public interface ImageTypeBORepository extends BusinessObjectRepository
{
    /**
     * @param imageTypeID the ID of the image type
     * @return the image type, <code>null</code> if there is none of that ID
     */
    ImageTypeBO getImageTypeBOByID(String imageTypeID);
}
