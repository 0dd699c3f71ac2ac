/*
 * Links an image set definition to a catalog category in a given domain, reading the domain, the
 * definition business object and the category from the pipeline dictionary. The injected factory
 * loads the stored definition by its ID and its repository ID. The injected catalog manager then
 * creates the assignment, which is put under "ImageSetDefinitionCategoryAssignment".
 */
package com.cyrinor.beehive.xcs.pipelet.image;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.beehive.xcs.internal.image.ImageSetDefinitionCategoryAssignment;
import com.cyrinor.component.image.capi.ImageSetDefinitionBO;
import com.cyrinor.component.image.internal.orm.ImageSetDefinitionPO;
import com.cyrinor.component.image.internal.orm.ImageSetDefinitionPOAlternateKey;
import com.cyrinor.component.image.internal.orm.ImageSetDefinitionPOFactory;

import javax.inject.Inject;

public class CreateImageSetCategoryAssignment extends Pipelet
{
    @Inject
    private CatalogMgr catalogMgr;

    @Inject
    private ImageSetDefinitionPOFactory imageSetFactory;

    @Override
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException
    {
        final Domain domain = dict.getRequired("Domain");
        final ImageSetDefinitionBO imageSetDefinitionBO = dict.getRequired("ImageSetDefinitionBO");
        final CatalogCategory catalogCategory = dict.getRequired("CatalogCategory");

        // The repository ID is used twice: as the domain part of the alternate key, and in the
        // check below against the stored record's own domain ID.
        final String imageDefinitionDomainID = imageSetDefinitionBO.getRepository().getRepositoryID();
        final ImageSetDefinitionPOAlternateKey key = new ImageSetDefinitionPOAlternateKey(imageSetDefinitionBO.getID(), imageDefinitionDomainID);
        final ImageSetDefinitionPO imageSetDefinitionPO = this.imageSetFactory.getObjectByAlternateKey(key);

        // the image set definition must exist in the domain of its repository, otherwise report an error
        if (imageSetDefinitionPO == null || !imageSetDefinitionPO.getDomainID().equals(imageDefinitionDomainID))
        {
            return PIPELET_ERROR;
        }

        final ImageSetDefinitionCategoryAssignment assignment = this.catalogMgr.createImageSetDefinitionCategoryAsgmt(domain, imageSetDefinitionPO,
                        catalogCategory);

        // A null result from the catalog manager also leaves through the error exit, so the output
        // key is only written when an assignment was really created.
        if (assignment != null)
        {
            dict.put("ImageSetDefinitionCategoryAssignment", assignment);
            return PIPELET_NEXT;
        }
        return PIPELET_ERROR;
    }

}
