package com.cyrinor.beehive.xcs.pipelet.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;

/**
 * This Pipelet is used to check if a given CatalogCategory is online or not.
 * 
 */
public class CheckCatalogCategoryOnline extends Pipelet
{
	/**
	 * Called by the pipeline dictionary to execute this pipelet.
	 *
	 * @param pipelineDictionary
	 *            the pipeline dictionary
	 * @return 1 if the category is online, 2 otherwise
	 * @throws com.cyrinor.beehive.core.capi.common.SystemException when an internal error occurs
	 * @throws com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException if no category is in the dictionary
	 */
	public int execute(PipelineDictionary pipelineDictionary) throws SystemException, PipeletExecutionException
	{
		// try to resolve the category
        CatalogCategory catalogCategory = (CatalogCategory) pipelineDictionary.get("Category");
		// A missing "Category" throws instead of returning 2, so return code 2 always means the
		// category exists but is offline.
		if (catalogCategory == null)
		{
			throw new PipeletExecutionException("CatalogCategory not found in dictionary.");
		}

		// check online flag
		if (!catalogCategory.isOnline()) {
			// Neither outcome writes anything to the dictionary.
			return 2;
		}

		return 1;
	}
}
