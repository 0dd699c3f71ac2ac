package com.cyrinor.beehive.xcs.pipelet.catalog;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategoryReference;

/**
 * Turns the string form of a catalog category reference into a CatalogCategoryReference stored
 * under "CatalogCategoryReference".
 */
public class CreateCatalogCategoryReference extends Pipelet
{
    /**
     * The pipelet dictionary name for the (required) input parameter is raw object id {@value}
     */
    public static final String DN_CATALOG_CATEGORY_REFERENCE_STRING          = "CatalogCategoryReferenceString";
    
    /**
     * The pipelet dictionary name for the (required) input/output parameter is object reference {@value}
     */
    public static final String DN_CATALOG_CATEGORY_REFERENCE   = "CatalogCategoryReference";
    
    /**
     * Parses the reference string from the dictionary and stores the resulting reference.
     *
     * @param dict the pipeline dictionary
     * @return 1 on success, 2 if the string is not a valid reference
     * @throws PipeletExecutionException if the reference string is missing
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        String catalogCategoryReferenceString = (String) dict.get(DN_CATALOG_CATEGORY_REFERENCE_STRING);
        // Only an absent value throws; any present string, even an empty one, is passed to the
        // parser.
        if (null == catalogCategoryReferenceString)
        {
            throw new PipeletExecutionException("Mandatory input parameter '"
                            + DN_CATALOG_CATEGORY_REFERENCE_STRING + "' not available in pipeline dictionary.");
        }
        try
        {
            CatalogCategoryReference catalogCategoryReference = CatalogCategoryReference
                            .fromString(catalogCategoryReferenceString);
            dict.put(DN_CATALOG_CATEGORY_REFERENCE, catalogCategoryReference);
        }
        catch (IllegalArgumentException ex)
        {
            // A string that fromString rejects is logged and mapped to 2, and the output key is
            // not written, so a value put there by an earlier step stays unchanged.
            Logger.error(this, "'" + catalogCategoryReferenceString + "' is not a valid catalog category reference string.", ex);
            return 2;
        }
        return 1;
    }
}
