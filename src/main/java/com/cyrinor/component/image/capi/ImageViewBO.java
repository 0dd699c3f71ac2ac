package com.cyrinor.component.image.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

/**
 * The business object of an image view: the angle an object is shown from, for example "front".
 */
public interface ImageViewBO extends BusinessObject
{
    /**
     * @return the repository that defines the image view
     */
    ImageViewBORepository getRepository();
}
