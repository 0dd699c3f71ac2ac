/*
 * Lists the catalog categories that carry a given image set definition within one domain. execute
 * reads the domain and the definition business object from the dictionary and resolves both the
 * catalog manager and the image set definition factory through the naming manager on each call. It
 * then loads the stored definition by its ID and the UUID of its image definition domain and
 * passes it with the domain to the catalog manager. The manager's result is stored under
 * "Categories", and missing inputs or a failed manager lookup end in an exception rather than an
 * error exit.
 */
package com.cyrinor.beehive.xcs.pipelet.image;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.component.image.capi.ImageSetDefinitionBO;
import com.cyrinor.component.image.internal.ORMImageSetDefinitionBOImpl;
import com.cyrinor.component.image.internal.orm.ImageSetDefinition;
import com.cyrinor.component.image.internal.orm.ImageSetDefinitionPO;
import com.cyrinor.component.image.internal.orm.ImageSetDefinitionPOAlternateKey;
import com.cyrinor.component.image.internal.orm.ImageSetDefinitionPOFactory;

/**
 * Gets categories from the catalog domain by image set definition.
 */
public class GetCategoriesByImageSetDefinition extends Pipelet
{
    //  -- input parameter --------------------------------------------------------------------- //

    /** <b>ImageSetDefinition</b>:<br>
     * The dictionary key for the input parameter image set definition.
     * Type: {@link ImageSetDefinitionBO}
     */
    public static final String DN_IMAGE_SET_DEFINITION                 = "ImageSetDefinition";

    /** <b>Domain</b>:<br>
     * The dictionary key for the input parameter domain.
     * Type: {@link Domain}
     */
    public static final String DN_DOMAIN                               = "Domain";

    //  -- output parameter -------------------------------------------------------------------- //

    /** <b>Categories</b>:<br>
     * The dictionary key for the output parameter list of matched categories.
     * Type: List
     */
    public static final String DN_CATEGORIES                           = "Categories";



    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // The domain limits which categories the catalog manager returns; it is validated before
        // the definition.
        Domain domain = (Domain)dict.get(DN_DOMAIN);

        if (null == domain)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_DOMAIN + "' not available in pipeline dictionary.");
        }

        ImageSetDefinitionBO imageSetDefinition = (ImageSetDefinitionBO)dict.get(DN_IMAGE_SET_DEFINITION);

        if (null == imageSetDefinition)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_IMAGE_SET_DEFINITION + "' not available in pipeline dictionary.");
        }

        CatalogMgr catalogMgr = (CatalogMgr)NamingMgr.getInstance().lookupManager("CatalogMgr");

        if (null == catalogMgr)
        {
            throw new PipeletExecutionException("Unable to lookup CatalogMgr.");
        }

        // Looked up on every call rather than once per instance; unlike the catalog manager, the
        // result is not checked before use.
        ImageSetDefinitionPOFactory imageSetDefinitionFactory = (ImageSetDefinitionPOFactory)NamingMgr.getInstance().
                            lookupFactory(ImageSetDefinitionPO.class);

        // The cast requires the ORM-backed implementation, since the domain UUID needed for the
        // key is only reachable through it.
        Domain imageDefinitionDomain = ((ORMImageSetDefinitionBOImpl)imageSetDefinition).getImageDefinitionDomain();

        // The alternate key pairs the definition's ID with the UUID of the domain the definition
        // lives in, which need not be the domain read above.
        ImageSetDefinitionPOAlternateKey alternateKey = new ImageSetDefinitionPOAlternateKey(imageSetDefinition.getID(), imageDefinitionDomain.getUUID());
        // The stored record is held through its ImageSetDefinition type, which is the form the
        // catalog manager query takes.
        ImageSetDefinition imageSetDefinitionPO = imageSetDefinitionFactory.getObjectByAlternateKey(alternateKey);

        // The manager's result is written as returned, so an empty result still reaches the
        // dictionary and the pipelet continues on its next exit.
        dict.put(DN_CATEGORIES, catalogMgr.getCategoriesByImageSetDefinition(domain, imageSetDefinitionPO));

        return PIPELET_NEXT;
    }
}
