package com.cyrinor.beehive.xcs.pipelet.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;

import java.util.Iterator;

/**
 * The pipelet determines a list of CatalogCategories of the storefront category path.
 */
public class DetermineCatalogCategoriesPath extends Pipelet
{
	// catalog mgr
	private CatalogMgr catalogMgr;

	/**
	 * Create and initialize a DetermineCatalogCategoriesPath object.
	 */
	public DetermineCatalogCategoriesPath()
	{
		// A failed lookup is only logged, so construction never fails here.
		try
		{
			catalogMgr = (CatalogMgr) NamingMgr.getInstance().lookupManager("CatalogMgr");
		}
		catch (SystemException rex)
		{
			Logger.log(LogScope.ERROR, "xcs", this, "xcs.Error", rex.getMessage());
		}

		if (catalogMgr == null)
		{
			Logger.log(LogScope.ERROR, "xcs", this, "xcs.Error", "<DetermineCatalogCategoriesPath> No CatalogMgr found "
					+ "for pipelet DetermineCatalogCategoriesPath");
		}
	}

	/**
	 * Takes a CatalogCategory via formValue "CatalogCategoryID" (or from dictionary) and stores
	 * an iterator over the categories of its path in the dictionary.
	 *
	 * @param dictionary The pipeline dictionary.
	 * @return               Pipelet return code ("Next()").
	 */
	public int execute(PipelineDictionary dictionary) throws SystemException, PipeletExecutionException
	{
		CatalogCategory category = null;

		// The form value takes precedence: "Category" is read only when no ID was sent or the ID
		// resolves to no category.
		String categoryUUID = dictionary.getFormValue("CatalogCategoryID");

		// determine CatalogCategory from given form value
		if (categoryUUID != null)
		{
			// try to resolve the CatalogCategory for requested UUID
			category = catalogMgr.resolveCatalogCategoryFromID(categoryUUID);
		}

		// category was not resolved from formValue -> use dictionary
		if (category == null)
		{
			// try to resolve the requested category
			category = (CatalogCategory) dictionary.get("Category");
		}

		// create iterator with CatalogCategories of requested path
		Iterator pathCC = null;
		// When no category is found, an empty iterator is stored instead of null, so
		// "CategoriesPath" can always be iterated and the pipelet always returns 1.
		if (category != null)
		{
			pathCC = catalogMgr.createCatalogCategoriesPathIterator(category);
		}
		else
		{
			pathCC = Iterators.createEmptyIterator();
		}

		// store it in dictionary
		dictionary.put("CategoriesPath", pathCC);

		// return next
		return 1;
	}
}
