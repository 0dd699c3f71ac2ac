package com.cyrinor.beehive.xcs.internal.image;

import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.image.internal.orm.ImageReference;

/**
 * Connects an ImageReference with an application-independent CoreObject (e.g. a Product). The connected
 * object is referenced by a string ID, that ensures decoupling of the objects. Resolving is done by resolving
 * methods.
 */
public interface ImageProductAssignment
{


/**********************************************************************************************************************/
/* get related instances                                                                                              */
/**********************************************************************************************************************/
    /**
     * Resolves the imageReferenceUUID of this instance and returns the related ImageReference.
     *
     * @return the related ImageReference
     */
    public ImageReference getImageReference();

    /**
     * Resolves the productUUID of this instance and returns the related Product.
     *
     * @return the related Product
     */
    public Product getProduct();


/**********************************************************************************************************************/
/* get attributes                                                                                                 */
/**********************************************************************************************************************/
    /**
     * Returns the UUID of the ImageReference related with this instance.
     *
     * @return the related ImageReference UUID
     */
    public String getImageReferenceUUID();

    /**
     * Returns the UUID of an application-independent CoreObject related with this instance.
     *
     * @return the related CoreObject UUID
     */
    public String getProductUUID();

    /**
     * Returns the Domain ID where this instance is valid.
     * Use of Domain ID's permit to ignore this assignment if you are in a different Domain.
     */
    public String getDomainID();
}
