package com.cyrinor.beehive.xcs.pipelet.image;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.beehive.xcs.internal.image.ImageSetDefinitionCategoryAssignment;

/**
 * Remove an image set definition category assignment. 
 * 
 * @pipelet.node.requireddictionaryvalue  
 *  dictionaryName="ImageSetDefinitionCategoryAssignment" type="com.cyrinor.beehive.xcs.internal.image.ImageSetDefinitionCategoryAssignment"
 *  description="The image set definition category assignment that should be remove.<br>"
 *
 */
public class RemoveImageSetDefinitionCategoryAssignment extends Pipelet
{
    /**
     * pipeline dictionary name ImageSetDefinitionCategoryAssignment
     */
    public static final String DN_IMAGE_SET_DEFINITION_CATEGORY_ASSIGNMENT = "ImageSetDefinitionCategoryAssignment";

    /**
     * pipelet standard constructor
     */
    public RemoveImageSetDefinitionCategoryAssignment()
    {
        // empty implementation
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
        // check if input parameter image set definition category assignment available
        ImageSetDefinitionCategoryAssignment imageSetDefinitionCategoryAssignment = (ImageSetDefinitionCategoryAssignment)dict.get(DN_IMAGE_SET_DEFINITION_CATEGORY_ASSIGNMENT);
        // The input is checked before the manager lookup, so a missing assignment is reported
        // first.
        if(null == imageSetDefinitionCategoryAssignment)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_IMAGE_SET_DEFINITION_CATEGORY_ASSIGNMENT + "' not available in pipeline dictionary.");
        }

        // lookup the catalog manager
        CatalogMgr catalogMgr = (CatalogMgr)NamingMgr.getInstance().lookupManager("CatalogMgr");
        // Looked up on each execution; the constructor keeps no reference.
        if(null == catalogMgr)
        {
            throw new PipeletExecutionException("Unable to lookup CatalogMgr.");
        }

        // remove the image set definition category assignment
        catalogMgr.removeImageSetDefinitionCategoryAsgmt(imageSetDefinitionCategoryAssignment);
        
        // Always 1. There is no separate exit for a failed removal; only exceptions from the
        // manager leave this method early.
        return 1;
    }
}
