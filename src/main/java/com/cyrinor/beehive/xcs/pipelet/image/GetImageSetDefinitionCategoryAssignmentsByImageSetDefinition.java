package com.cyrinor.beehive.xcs.pipelet.image;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.beehive.xcs.internal.image.ImageSetDefinitionCategoryAssignment;
import com.cyrinor.component.image.capi.ImageSetDefinitionBO;
import com.cyrinor.component.image.internal.ORMImageSetDefinitionBOImpl;
import com.cyrinor.component.image.internal.orm.ImageSetDefinitionPO;
import com.cyrinor.component.image.internal.orm.ImageSetDefinitionPOAlternateKey;
import com.cyrinor.component.image.internal.orm.ImageSetDefinitionPOFactory;

import java.util.Iterator;

/**
 * Puts all category assignments of one image set definition into the dictionary as an iterator.
 */
public class GetImageSetDefinitionCategoryAssignmentsByImageSetDefinition extends Pipelet
{
    /**
     * Image set definition
     */
    public static final String DN_IMAGE_SET_DEFINITION = "ImageSetDefinition";
    
    /**
     * Iterator of image set definition category assignments
     */
    public static final String DN_IMAGE_SET_DEFINITION_CATEGORY_ASSIGNMENTS = "ImageSetDefinitionCategoryAssignments";
    
    /**
     * Image set definition factory to get the persistent object by alternate key
     */
    private ImageSetDefinitionPOFactory imageSetDefinitionFactory;

    /**
     * pipelet standard instructor
     */
    public GetImageSetDefinitionCategoryAssignmentsByImageSetDefinition()
    {
        super();
        
        // lookup image set definition factory
        imageSetDefinitionFactory = (ImageSetDefinitionPOFactory) NamingMgr.getInstance().lookupFactory(ImageSetDefinitionPO.class);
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
        // get image set definition
        ImageSetDefinitionBO imageSetDefinition = (ImageSetDefinitionBO)dict.get(DN_IMAGE_SET_DEFINITION);
        // Checked before the manager lookup, so a missing input is reported even when CatalogMgr
        // is unavailable too.
        if(null == imageSetDefinition)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_IMAGE_SET_DEFINITION + "' not available in pipeline dictionary.");
        }

        // lookup the catalog manager
        CatalogMgr catalogMgr = (CatalogMgr)NamingMgr.getInstance().lookupManager("CatalogMgr");
        if(null == catalogMgr)
        {
            throw new PipeletExecutionException("Unable to lookup CatalogMgr.");
        }
        
        // access to the business object implementation and get the current domain
        ORMImageSetDefinitionBOImpl imageSetDefinitionImpl = (ORMImageSetDefinitionBOImpl)imageSetDefinition;
        // The cast requires the ORM implementation of ImageSetDefinitionBO; other implementations
        // fail with ClassCastException. The alternate key pairs the definition ID with the UUID of
        // this domain, not of any domain from the dictionary.
        Domain imageDefinitionDomain = imageSetDefinitionImpl.getImageDefinitionDomain();
        
        // create alternate key and get persistance object
        ImageSetDefinitionPOAlternateKey key = new ImageSetDefinitionPOAlternateKey(imageSetDefinition.getID(), imageDefinitionDomain.getUUID());
        ImageSetDefinitionPO imageSetDefinitionPO = imageSetDefinitionFactory.getObjectByAlternateKey(key);
        
        // The iterator is stored exactly as returned, with no error branch, so the pipelet exits
        // with 1 once it gets here. An iterator can be walked only once, so all later pipeline
        // steps share a single pass.
        Iterator<ImageSetDefinitionCategoryAssignment> it = catalogMgr.getImageSetDefinitionCategoryAsgmtsByImageSetDefinition(imageSetDefinitionPO);
        dict.put(DN_IMAGE_SET_DEFINITION_CATEGORY_ASSIGNMENTS, it);
        return 1;
    }
}
