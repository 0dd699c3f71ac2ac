package com.cyrinor.beehive.xcs.pipelet.image;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.beehive.xcs.internal.image.ImageSetDefinitionCategoryAssignment;
import com.cyrinor.component.image.capi.ImageSetDefinitionBO;
import com.cyrinor.component.image.internal.ORMImageSetDefinitionBOImpl;
import com.cyrinor.component.image.internal.orm.ImageSetDefinitionPO;
import com.cyrinor.component.image.internal.orm.ImageSetDefinitionPOAlternateKey;
import com.cyrinor.component.image.internal.orm.ImageSetDefinitionPOFactory;

/**
 * Looks up one image set definition category assignment, either by UUID or by the combination of
 * domain, catalog category and image set definition. A found assignment is stored under
 * DN_IMAGE_SET_DEFINITION_CATEGORY_ASSIGNMENT.
 */
public class GetImageSetDefinitionCategoryAssignment extends Pipelet
{
    /**
     * pipeline dictionary name ImageSetDefinitionCategoryAssignment
     */
    public static final String DN_IMAGE_SET_DEFINITION_CATEGORY_ASSIGNMENT = "ImageSetDefinitionCategoryAssignment";
    /**
     * pipeline dictionary name Domain
     */
    public static final String DN_DOMAIN = "Domain";
    /**
     * pipeline dictionary name ImageSetDefinitionCategoryAssignmentUUID
     */
    public static final String DN_IMAGE_SET_DEFINITION_CATEGORY_ASSIGNMENT_UUID = "ImageSetDefinitionCategoryAssignmentUUID";
    /**
     * pipeline dictionary name ImageSetDefinition
     */
    public static final String DN_IMAGE_SET_DEFINITION = "ImageSetDefinition";
    /**
     * pipeline dictionary name CatalogCategory
     */
    public static final String DN_CATALOG_CATEGORY = "CatalogCategory";

    /**
     * Looked up once in the constructor and reused for every execution of this pipelet instance.
     */
    private ImageSetDefinitionPOFactory imageSetDefinitionFactory;

    /**
     * pipelet standard instructor
     */
    public GetImageSetDefinitionCategoryAssignment()
    {
        super();

        // lookup image set definition factory
        imageSetDefinitionFactory = (ImageSetDefinitionPOFactory)NamingMgr.getInstance().lookupFactory(ImageSetDefinitionPO.class);
    }

    /**
     * Execute this pipelet
     * 
     * @param dict
     *            pipeline dictionary
     * @return int
     * 
     * @exception PipeletExecutionException
     *                if an error occurred
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // get catalog manager
        CatalogMgr catalogMgr = (CatalogMgr)NamingMgr.getInstance().lookupManager("CatalogMgr");
        if(null == catalogMgr)
        {
            throw new PipeletExecutionException("Unable to lookup CatalogMgr.");
        }
        
        // check input parameters 
        ImageSetDefinitionCategoryAssignment asgmt = null;
        
        String imageSetDefinitionCategoryAssignmentUUID = (String)dict.get(DN_IMAGE_SET_DEFINITION_CATEGORY_ASSIGNMENT_UUID);
        // A UUID takes precedence. When it is present, Domain, CatalogCategory and
        // ImageSetDefinition are never read, so none of them is required.
        if(null != imageSetDefinitionCategoryAssignmentUUID)
        {
            // determine image set definition category assignment using the uuid
            asgmt = catalogMgr.getImageSetDefinitionCategoryAsgmt(imageSetDefinitionCategoryAssignmentUUID);
        }
        else
        {
            // get domain
            Domain domain = (Domain)dict.get(DN_DOMAIN);
            if(null == domain)
            {
                // The messages name both keys because either the UUID or the full triple is
                // enough.
                throw new PipeletExecutionException("Input parameters '" + DN_DOMAIN + "' and '" + DN_IMAGE_SET_DEFINITION_CATEGORY_ASSIGNMENT_UUID + "' not available in pipeline dictionary.");
            }
            
            // get category
            CatalogCategory catalogCategory = (CatalogCategory)dict.get(DN_CATALOG_CATEGORY);
            if(null == catalogCategory)
            {
                throw new PipeletExecutionException("Input parameters '" + DN_CATALOG_CATEGORY + "' and '" + DN_IMAGE_SET_DEFINITION_CATEGORY_ASSIGNMENT_UUID + "' not available in pipeline dictionary.");
            }

            // get image set definition
            ImageSetDefinitionBO imageSetDefinition = (ImageSetDefinitionBO)dict.get(DN_IMAGE_SET_DEFINITION);
            if(null == imageSetDefinition)
            {
                throw new PipeletExecutionException("Input parameters '" + DN_IMAGE_SET_DEFINITION + "' and '" + DN_IMAGE_SET_DEFINITION_CATEGORY_ASSIGNMENT_UUID + "' not available in pipeline dictionary.");
            }

            // access to the business object implementation and get the current domain
            ORMImageSetDefinitionBOImpl imageSetDefinitionImpl = (ORMImageSetDefinitionBOImpl)imageSetDefinition;
            // The cast requires the ORM implementation; any other ImageSetDefinitionBO fails with
            // ClassCastException. The key below pairs the definition ID with the UUID of the
            // definition's own domain. The dictionary Domain only feeds the assignment lookup.
            Domain imageDefinitionDomain = imageSetDefinitionImpl.getImageDefinitionDomain();
            
            // create alternate key and get persistance object
            ImageSetDefinitionPOAlternateKey key = new ImageSetDefinitionPOAlternateKey(imageSetDefinition.getID(), imageDefinitionDomain.getUUID());
            ImageSetDefinitionPO imageSetDefinitionPO = imageSetDefinitionFactory.getObjectByAlternateKey(key);

            // determine image set definition category assignment using the domain, category and image set definition
            asgmt = catalogMgr.getImageSetDefinitionCategoryAsgmt(domain, imageSetDefinitionPO, catalogCategory);
        }
        
        // if no image set definition category assignment available return with next node
        if(null == asgmt)
        {
            // Returns 2 instead of 1 when nothing was found, so the pipeline can branch. In that
            // case the dictionary is left unchanged.
            return 2;
        } 

        // add image set definition category assignment to the dictionary.
        dict.put(DN_IMAGE_SET_DEFINITION_CATEGORY_ASSIGNMENT, asgmt);

        return 1;
    }
}
