package com.cyrinor.beehive.xcs.pipelet.catalog;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;

/**
 * This Pipelet removes the position of a sub category
 */
public class RemoveSubCategoryPosition extends Pipelet
{
    /** Pipeline dictionary name: The SubCategory to work with. */
    public static final String DN_CATEGORY      = "Category";

    /**
     * Sets the position of the given sub category to null.
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        CatalogCategory category = (CatalogCategory)dict.get(DN_CATEGORY);

        if (null == category)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_CATEGORY + "' not available in pipeline dictionary.");
        }

        category.setPositionNull(true);
        return PIPELET_NEXT;
    }
}
