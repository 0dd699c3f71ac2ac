/*
 * Detaches one image from a product. It reads every input from the pipeline dictionary, builds an
 * image container for the product from the five image repositories, and removes the image given
 * under "ImageBO" through that container. The pipelet keeps no state between calls and returns 1
 * whenever no exception is thrown.
 */
package com.cyrinor.beehive.xcs.pipelet.image;

import com.cyrinor.beehive.core.capi.domain.Domain;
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
 * Remove an image product assignment.
 */
public class RemoveImageProductAssignment extends Pipelet
{
    /**
     * pipeline dictionary name for the image
     */
    public static final String DN_IMAGE_BO = "ImageBO";
    /**
     * pipeline dictionary name for the product
     */
    public static final String DN_PRODUCT = "Product";
    /**
     * pipeline dictionary name for the current domain
     */
    public static final String DN_DOMAIN = "Domain";
    
    /**
     * pipeline dictionary name for imageContainerBORepository
     */
    public static final String DN_IMAGE_CONTAINER_BOREPOSITORY = "ImageContainerBORepository";
    
    /**
     * Pipeline dictionary name for imageBORepository
     */
    public static final String DN_IMAGE_BOREPOSITORY = "ImageBORepository";
    
    /**
     * Pipeline dictionary name for imageTypeBORepository
     */
    public static final String DN_IMAGE_TYPE_BOREPOSITORY = "ImageTypeBORepository";
    
    /**
     * Pipeline dictionary name for imageViewBORepository
     */
    public static final String DN_IMAGE_VIEW_BOREPOSITORY = "ImageViewBORepository";
    
    /**
     * Pipeline dictionary name for imageSetDefinitionBORepository
     */
    public static final String DN_IMAGE_SET_DEFINITION_BOREPOSITORY = "ImageSetDefinitionBORepository";
    
    public RemoveImageProductAssignment()
    {
    }

    /**
     * Execute this pipeline
     * @param dict pipeline dictionary
     * @return int
     * @exception PipeletExecutionException if an error occurred
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        /** mandatory dictionary parameter **/
        ImageSetDefinitionBORepository imageSetDefinitionBORepository = (ImageSetDefinitionBORepository)dict.getRequired(DN_IMAGE_SET_DEFINITION_BOREPOSITORY);
        // The repositories for set definitions, views, types and images are not called here. They
        // are read only so they can be passed to the container factory below.
        ImageViewBORepository imageViewBORepository = (ImageViewBORepository)dict.getRequired(DN_IMAGE_VIEW_BOREPOSITORY);
        ImageTypeBORepository imageTypeBORepository = (ImageTypeBORepository)dict.getRequired(DN_IMAGE_TYPE_BOREPOSITORY);
        ImageBORepository imageBORepository = (ImageBORepository)dict.getRequired(DN_IMAGE_BOREPOSITORY);
        ImageContainerBORepository imageContainerBORepository = (ImageContainerBORepository)dict.getRequired(
                        DN_IMAGE_CONTAINER_BOREPOSITORY);
        Domain domain = (Domain)dict.getRequired(DN_DOMAIN);
        // The product selects which container is built, and the ImageBO is the single image that
        // is removed from it.
        Product product = (Product)dict.getRequired(DN_PRODUCT);
        ImageBO imageBO = (ImageBO)dict.getRequired(DN_IMAGE_BO);
        
        ImageContainerBO imageContainer = null;
        
        // A new container is created on every execution from the product and the repositories. The
        // argument order matters: the image repository comes first, then the set definition, view
        // and type repositories.
        imageContainer = imageContainerBORepository.createImageContainerBO(
                        product, 
                        imageBORepository, 
                        imageSetDefinitionBORepository,
                        imageViewBORepository,
                        imageTypeBORepository);
        
        // All removal logic is left to the container. No result is checked and nothing is written
        // back to the dictionary, so the pipeline continues on exit 1.
        imageContainer.removeImageBO(imageBO);

        return 1;
    }
}
