package com.cyrinor.beehive.xcs.pipelet.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;

import java.util.HashSet;
import java.util.Iterator;

/**
 * This Pipelet moves a set of SubCategory to the left or to the right.
 */
public class MoveSubCategoryPositions extends Pipelet
{
    /** Pipelet configuration name: Denotes whether to move the object up or down in the hierarchy of categories. */
    public static final String CN_MOVE_DIRECTION    = "MoveDirection";

    /** Pipelet configuration field: Denotes whether to move the object up or down in the hierarchy of categories. */
    private String cfg_moveDirection = "";

    /** Pipeline dictionary name: The category the sub-categories of which should be re-ordered. */
    public static final String DN_CATEGORY          = "Category";
    /** Pipeline dictionary name: The list of selected sub-category UUIDs. */
    public static final String DN_SUB_CATEGORY_UUIDS    = "SubCategoryUUIDs";

    /**
     * Moves the selected sub-categories one position up or down
     * within the whole category.
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Iterator   subCategoryUUIDIterator  = (Iterator)dict.get(DN_SUB_CATEGORY_UUIDS);
        CatalogCategory  category = (CatalogCategory)dict.get(DN_CATEGORY);

        if (null == subCategoryUUIDIterator)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_SUB_CATEGORY_UUIDS + "' not available in pipeline dictionary.");
        }
        if (null == category)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_CATEGORY + "' not available in pipeline dictionary.");
        }

        // collect the selected sub-category UUIDs for lookup
        HashSet SubCategoryUUIDSet = new HashSet();
        String UUID = null;
        while (subCategoryUUIDIterator.hasNext())
        {
            UUID = (String)subCategoryUUIDIterator.next();
            SubCategoryUUIDSet.add(UUID);
        }
        if (cfg_moveDirection.equalsIgnoreCase("MOVEUP"))    // move every contained subcategory one position up, if selected
        {
            // go through the complete list from top to bottom
            CatalogCategory current = null;
            CatalogCategory last = null;
            Iterator subCategories = category.createSortedSubCategoriesIterator();
            while (subCategories.hasNext())
            {
                last = current;
                current = (CatalogCategory)subCategories.next();

                // If a subcategory has a null position, exit!
                if (current.getPositionNull())
                {
                    return PIPELET_NEXT;
                }

                // If a subcategory is marked and is not the first one within
                // the sorted list, swap its position with its predecessor
                if (SubCategoryUUIDSet.contains(current.getUUID()) && (last != null))
                {
                    swapSubCategoryPosition(last, current);
                    current = last;
                }
            }
            return PIPELET_NEXT;
        }

        // If MoveDirection = MoveDown (default):
        // This methode moves a SubCategory
        // by swapping its position with its successor
        CatalogCategory current = null;
        CatalogCategory last = null;

        // If we have to swap a SubCategory
        // we remember it by swap=true
        boolean swap = false;

        // go through the complete list from top to bottom
        Iterator subCategories = category.createSortedSubCategoriesIterator();
        while (subCategories.hasNext())
        {
            last = current;
            current = (CatalogCategory)subCategories.next();
            // If a subcategory has a null position, exit!
            if (current.getPositionNull())
            {
                return PIPELET_NEXT;
            }
            // If the last subcategory has to be swapped with the current one, do it
            if (swap)
            {
                swapSubCategoryPosition(current, last);
                swap = false;
            }
            if (SubCategoryUUIDSet.contains(current.getUUID()))
            {
                // If the current SubCategory is marked we remember it
                // for the next loop
                swap = true;
            }
        }
        return PIPELET_NEXT;
    }

    /**
     * Swap the position of subcategory 1 with subcategory 2
     */
    private void swapSubCategoryPosition(CatalogCategory sc1, CatalogCategory sc2) throws SystemException
    {
        // Get SubCategory 1 properties
        boolean sc1PositionNull = sc1.getPositionNull();
        double sc1Position = sc1.getPosition();

        // Get SubCategory 2 properties
        boolean sc2PositionNull = sc2.getPositionNull();
        double sc2Position = sc2.getPosition();

        if (sc1PositionNull)
        {
            sc2.setPositionNull(true);
        }
        else
        {
            sc2.setPosition(sc1Position);
        }

        if (sc2PositionNull)
        {
            sc1.setPositionNull(true);
        }
        else
        {
            sc1.setPosition(sc2Position);
        }
    }

    /**
     * Read pipelet configuration
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        cfg_moveDirection = (String) getConfiguration().get(CN_MOVE_DIRECTION);
        if (null == cfg_moveDirection)
        {
            throw new PipelineInitializationException("Mandatory attribute '" + CN_MOVE_DIRECTION + "' not found in pipelet configuration.");
        }
    }
}
