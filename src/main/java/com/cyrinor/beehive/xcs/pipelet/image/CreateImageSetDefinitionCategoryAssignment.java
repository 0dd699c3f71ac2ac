/*
 * Marked deprecated, this pipelet assigns an image set definition to a catalog category, looking
 * up its collaborators through the naming manager instead of having them injected. The definition
 * factory is resolved once in the constructor and reused by every execute call, while the catalog
 * manager is looked up on each call. execute checks the category and the definition and builds an
 * alternate key from the definition's ID and the UUID of its image definition domain. It then
 * loads the stored definition and puts the manager's new assignment into the dictionary.
 */
package com.cyrinor.beehive.xcs.pipelet.image;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.component.image.capi.ImageSetDefinitionBO;
import com.cyrinor.component.image.internal.ORMImageSetDefinitionBOImpl;
import com.cyrinor.component.image.internal.orm.ImageSetDefinitionPO;
import com.cyrinor.component.image.internal.orm.ImageSetDefinitionPOAlternateKey;
import com.cyrinor.component.image.internal.orm.ImageSetDefinitionPOFactory;

/**
 * Creates an image set definition category assignment.
 */
@Deprecated
public class CreateImageSetDefinitionCategoryAssignment extends Pipelet
{
    //  -- input parameter --------------------------------------------------------------------- //

    /** <b>Domain</b>:<br>
     * The dictionary key for the domain.
     * Type: {@link Domain}
     */
    public static final String DN_DOMAIN                               = "Domain";


    //  -- output parameter -------------------------------------------------------------------- //

    /** <b>ImageSetDefinitionCategoryAssignment</b>:<br>
     * The dictionary key for the output parameter image set definition category assignment.
     * Type: ImageSetDefinitionCategoryAssignment
     */
    public static final String DN_IMAGE_SET_DEFINITION_CATEGORY_ASSIGNMENT = "ImageSetDefinitionCategoryAssignment";

    //  -- input parameter --------------------------------------------------------------------- //

    /** <b>ImageSetDefinition</b>:<br>
     * The dictionary key for the input parameter image set definition.
     * Type: {@link ImageSetDefinitionBO}
     */
    public static final String DN_IMAGE_SET_DEFINITION                 = "ImageSetDefinition";

    /** <b>CatalogCategory</b>:<br>
     * The dictionary key for the input parameter catalog category.
     * Type: {@link CatalogCategory}
     */
    public static final String DN_CATALOG_CATEGORY                     = "CatalogCategory";
    /**
     * Set only by the constructor; execute dereferences it without a check, so the constructor
     * lookup must succeed.
     */
    private ImageSetDefinitionPOFactory imageSetDefinitionFactory = null;

    /**
     * Default constructor.
     */
    public CreateImageSetDefinitionCategoryAssignment()
    {
        super();
        // get the managers / factories
        this.imageSetDefinitionFactory = (ImageSetDefinitionPOFactory)NamingMgr.getInstance().lookupFactory(ImageSetDefinitionPO.class);
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // The category is checked first, so when both inputs are missing the exception names the
        // category.
        CatalogCategory category = (CatalogCategory)dict.get(DN_CATALOG_CATEGORY);

        if (null == category)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_CATALOG_CATEGORY + "' not available in pipeline dictionary.");
        }

        ImageSetDefinitionBO imageSetDefinition = (ImageSetDefinitionBO)dict.get(DN_IMAGE_SET_DEFINITION);

        if (null == imageSetDefinition)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_IMAGE_SET_DEFINITION + "' not available in pipeline dictionary.");
        }

        // Resolved by name on every call; a failed lookup raises an exception rather than taking
        // an error exit.
        CatalogMgr catalogMgr = (CatalogMgr)NamingMgr.getInstance().lookupManager("CatalogMgr");
        if ( null == catalogMgr )
        {
            throw new PipeletExecutionException("Unable to lookup CatalogMgr.");
        }

        // The cast requires the business object to be the ORM-backed implementation, because only
        // that type exposes the image definition domain whose UUID forms the key.
        Domain imageDefinitionDomain = ((ORMImageSetDefinitionBOImpl)imageSetDefinition).getImageDefinitionDomain();

        // The key pairs the definition ID with the domain UUID, the same ID-plus-domain shape the
        // stored definitions are looked up by elsewhere.
        ImageSetDefinitionPOAlternateKey alternateKey = new ImageSetDefinitionPOAlternateKey(imageSetDefinition.getID(), imageDefinitionDomain.getUUID());
        ImageSetDefinitionPO imageSetDefinitionPO = this.imageSetDefinitionFactory.getObjectByAlternateKey(alternateKey);

        // The assignment's domain comes from the stored definition, not from the dictionary, and
        // the manager's result is put under the output key without a null check before the pipelet
        // continues.
        dict.put(DN_IMAGE_SET_DEFINITION_CATEGORY_ASSIGNMENT, catalogMgr.createImageSetDefinitionCategoryAsgmt(imageSetDefinitionPO.getDomain(),
                        imageSetDefinitionPO, category));

        return PIPELET_NEXT;
    }

}
