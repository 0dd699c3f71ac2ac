package com.cyrinor.component.image.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

/**
 * The repository of the image views of a repository (domain).
 */
public interface ImageViewBORepository extends BusinessObjectRepository
{
    /**
     * @param imageViewID the ID of the image view
     * @return the image view, <code>null</code> if there is none of that ID
     */
    ImageViewBO getImageViewBOByID(String imageViewID);
}
