package com.cyrinor.component.image.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

/**
 * The business object of an image type: the size and format images of this type have, for example
 * "S" for small images.
 */
public interface ImageTypeBO extends BusinessObject
{
    /**
     * @return the repository that defines the image type
     */
    ImageTypeBORepository getRepository();
}
