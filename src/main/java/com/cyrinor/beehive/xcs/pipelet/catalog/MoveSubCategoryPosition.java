package com.cyrinor.beehive.xcs.pipelet.catalog;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;

/**
 * This Pipelet moves a subcategory within the category hierarchy
 * to the start or the end compared to the other subcategories of the same parent
 * category
 */
public class MoveSubCategoryPosition extends Pipelet
{
    /** Pipelet configuration name: The default move to mode for SubCategory objects. */
    public static final String  CN_DEFAULT_MOVE_TO = "DefaultMoveTo";

    /** Pipelet configuration field: The default move to mode for SubCategory objects. */
    private String   cfg_defaultMoveTo                                 = "";
    private static final String DEFAULT_MOVE_TO_END = "End";
    private static final String DEFAULT_MOVE_TO_START = "Start";

    /** Pipeline dictionary name: The SubCategory to move. */
    public static final String  DN_CATEGORY                            = "Category";
    /** Pipeline dictionary name: The Pipelet is able to move a SubCategory
     *  to the start or the end of all SubCategories. (<code>Start</code> / <code>End</code>)*/
    public static final String  DN_MOVE_TO                             = "MoveTo";


    /**
     * Moves the subcategory to its new position.
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        String modeMoveTo = (String) dict.get(DN_MOVE_TO);
        CatalogCategory  category = (CatalogCategory)dict.get(DN_CATEGORY);

        if (null == category)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_CATEGORY + "' not available in pipeline dictionary.");
        }

        modeMoveTo = (modeMoveTo == null ?  cfg_defaultMoveTo : modeMoveTo);

        CatalogCategory parent = category.getParent();

        if (parent != null)
        {
            double arbitrary_position = 1.0;

            if (modeMoveTo.equalsIgnoreCase(DEFAULT_MOVE_TO_END))
            {
                arbitrary_position = parent.getSubCategoriesMaxPosition() + 1;
            }
            else if (modeMoveTo.equalsIgnoreCase(DEFAULT_MOVE_TO_START))
            {
                double currentMin = parent.getSubCategoriesMinPosition();
                if (currentMin > 0)
                {
                    arbitrary_position = (currentMin / 2.0);
                }
            }
            // Change the position of the sub category
            category.setPosition(arbitrary_position);
        }
        return PIPELET_NEXT;
    }

    /**
     * Read pipelet configuration
     */
    @Override
    public void init()
    {
        cfg_defaultMoveTo = (String) getConfiguration().get(CN_DEFAULT_MOVE_TO);
        if (cfg_defaultMoveTo == null)
        {
            cfg_defaultMoveTo = DEFAULT_MOVE_TO_END;
        }

    }
}
