package com.cyrinor.beehive.xcs.pipelet.image;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.image.capi.ImageBO;
import com.cyrinor.component.image.capi.ImageBORepository;
import com.cyrinor.component.image.capi.ImageContainerBO;
import com.cyrinor.component.image.capi.ImageContainerBORepository;
import com.cyrinor.component.image.capi.ImageSetDefinitionBORepository;
import com.cyrinor.component.image.capi.ImageTypeBORepository;
import com.cyrinor.component.image.capi.ImageViewBORepository;

/**
 * Creates an image product assignment.
 */
public class CreateImageProductAssignment extends Pipelet
{
    //  -- input parameter --------------------------------------------------------------------- //

    /** <b>ImageBO</b>:<br>
     * The dictionary key for the input parameter image business object.
     * Type: {@link ImageBO}
     */
    public static final String DN_IMAGE_BO                             = "ImageBO";

    /** <b>Product</b>:<br>
     * The dictionary key for the input parameter product.
     * Type: {@link Product}
     */
    public static final String DN_PRODUCT                              = "Product";

    /** <b>ImageContainerBORepository</b>:<br>
     * The dictionary key for the input parameter image container BO repository.
     * Type: {@link ImageContainerBORepository}
     */
    public static final String DN_IMAGE_CONTAINER_BOREPOSITORY         = "ImageContainerBORepository";

    /** <b>ImageBORepository</b>:<br>
     * The dictionary key for the input parameter image BO repository.
     * Type: {@link ImageBORepository}
     */
    public static final String DN_IMAGE_BOREPOSITORY                   = "ImageBORepository";

    /** <b>ImageTypeBORepository</b>:<br>
     * The dictionary key for the input parameter image type BO repository.
     * Type: {@link ImageTypeBORepository}
     */
    public static final String DN_IMAGE_TYPE_BOREPOSITORY              = "ImageTypeBORepository";

    /** <b>ImageViewBORepository</b>:<br>
     * The dictionary key for the input parameter image view BO repository.
     * Type: {@link ImageViewBORepository}
     */
    public static final String DN_IMAGE_VIEW_BOREPOSITORY              = "ImageViewBORepository";

    /** <b>ImageSetDefinitionBORepository</b>:<br>
     * The dictionary key for the input parameter image set definition BO repository.
     * Type: {@link ImageSetDefinitionBORepository}
     */
    public static final String DN_IMAGE_SET_DEFINITION_BOREPOSITORY    = "ImageSetDefinitionBORepository";


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // All seven inputs are fetched and checked before anything is created, so a missing input
        // never leaves a half-built container behind. The checks run in this order and the first
        // missing key throws, so the message names only that key.
        ImageSetDefinitionBORepository imageSetDefinitionBORepository = (ImageSetDefinitionBORepository)dict.get(DN_IMAGE_SET_DEFINITION_BOREPOSITORY);

        // A value of another type under this key fails the cast above with a ClassCastException
        // before this null check is reached. Only an absent or null value produces the
        // PipeletExecutionException.
        if (null == imageSetDefinitionBORepository)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_IMAGE_SET_DEFINITION_BOREPOSITORY + "' not available in pipeline dictionary.");
        }

        ImageViewBORepository imageViewBORepository = (ImageViewBORepository)dict.get(DN_IMAGE_VIEW_BOREPOSITORY);

        if (null == imageViewBORepository)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_IMAGE_VIEW_BOREPOSITORY + "' not available in pipeline dictionary.");
        }

        ImageTypeBORepository imageTypeBORepository = (ImageTypeBORepository)dict.get(DN_IMAGE_TYPE_BOREPOSITORY);

        if (null == imageTypeBORepository)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_IMAGE_TYPE_BOREPOSITORY + "' not available in pipeline dictionary.");
        }

        ImageBORepository imageBORepository = (ImageBORepository)dict.get(DN_IMAGE_BOREPOSITORY);

        if (null == imageBORepository)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_IMAGE_BOREPOSITORY + "' not available in pipeline dictionary.");
        }

        ImageContainerBORepository imageContainerBORepository = (ImageContainerBORepository)dict.get(DN_IMAGE_CONTAINER_BOREPOSITORY);

        if (null == imageContainerBORepository)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_IMAGE_CONTAINER_BOREPOSITORY + "' not available in pipeline dictionary.");
        }

        Product product = (Product)dict.get(DN_PRODUCT);

        if (null == product)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PRODUCT + "' not available in pipeline dictionary.");
        }

        ImageBO imageBO = (ImageBO)dict.get(DN_IMAGE_BO);

        if (null == imageBO)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_IMAGE_BO + "' not available in pipeline dictionary.");
        }

        // getBaseProduct is called only for a derived product. For any other product, null is
        // passed as the base to the container factory.
        Product baseProduct = product.isDerivedProduct() ? product.getBaseProduct() : null;

        // A container is created for the product on each call, and the given image is then added
        // to it.
        ImageContainerBO imageContainerBO = imageContainerBORepository.createImageContainerBO(product, baseProduct, imageBORepository, imageSetDefinitionBORepository, imageViewBORepository, imageTypeBORepository);
        imageContainerBO.addImageBO(imageBO);

        // This is the only return, so the pipelet has no error exit. Every failure reaches the
        // pipeline as an exception.
        return PIPELET_NEXT;
    }

}
