package com.cyrinor.component.image.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

/**
 * The business object of an image set definition: the image types and views that a set of images
 * (of a product or category) consists of.
 */
public interface ImageSetDefinitionBO extends BusinessObject
{
    /**
     * @return the repository that defines the image set
     */
    ImageSetDefinitionBORepository getRepository();
}
