package com.cyrinor.beehive.xcs.pipelet.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;

/**
 * The pipelet looks up the hot-deals category of the category in the dictionary
 * with Category and stores it into the dictionary with HotDealsCategory.
 * Its UUID is also stored as form value search_category_uuid.
 * If there's no category in the dictionary or the category has no
 * hot-deals category the flow is aborted.
 *
 * <p>
 * dictionary parameters:
 * </p>
 * <ul>
 * <li>Category : CatalogCategory (input)</li>
 * <li>HotDealsCategory : CatalogCategory (output)</li>
 * <li>aborts the flow if there's no hot-deals category or no catalog category in dictionary</li>
 * </ul>
 *
 * @see         CatalogCategory
 */
public class DetermineHotDealsCategory extends Pipelet
{
	/**
	 * Executes the pipelet.
	 *
	 * @param dictionary the pipeline dictionary
	 * @return 1 on success, 2 if no category or hot-deals category was found
	 * @throws com.cyrinor.beehive.core.capi.common.SystemException when an internal error occurs
	 */
	public int execute(PipelineDictionary dictionary) throws SystemException
	{
		CatalogCategory category = (CatalogCategory) dictionary.get("Category");
        CatalogCategory hotDealsCategory = null;

		// A missing category and a category without a hot-deals category both end in 2, and
		// neither output is written.
		if (category == null)
		{
			return 2;
		}
		else
		{
			hotDealsCategory = category.getHotDealsCategory();
		}

		if (hotDealsCategory == null)
		{
			return 2;
		}

        dictionary.put("HotDealsCategory", hotDealsCategory);
        // This is written as a one-element array, so a later DetermineCatalogCategory, which reads
        // the first search_category_uuid value when no CatalogCategoryID is sent, resolves the
        // hot-deals category.
        dictionary.setFormValues("search_category_uuid", new String[]{hotDealsCategory.getUUID()});

		return 1;
	}

}
