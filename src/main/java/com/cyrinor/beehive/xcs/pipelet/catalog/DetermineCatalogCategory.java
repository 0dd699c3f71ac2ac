package com.cyrinor.beehive.xcs.pipelet.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;

/**
 * The pipelet determines a CatalogCategory from a given CatalogCategoryID or a category name
 * and domain name. It stores it into pipeline dictionary so it can be used from frontend
 * pipelines to execute queries on products.
 */
public class DetermineCatalogCategory extends Pipelet
{
	//catalog mgr
	private CatalogMgr catalogMgr = null;

	// domain mgr
	private DomainMgr domainMgr = null;

	public static final String ONLINE_CAT_ONLY = "onlineCategoriesOnly";

	public boolean onlineCategoriesOnly = true;

	/**
	 * Create and initialize a DetermineCatalogCategory object.
	 */
	public DetermineCatalogCategory()
	{
		try
		{
			catalogMgr = (CatalogMgr) NamingMgr.getInstance().lookupManager("CatalogMgr");
			domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
		}
		catch (SystemException re)
		{
			Logger.log(LogScope.ERROR, "xcs", this, "xcs.Error", re.getMessage());
		}

	}

	/**
	 * Initialize specific Parameter of the class. The flag {@value #ONLINE_CAT_ONLY} is used
	 * to indicate that the algorithm should look for online categories only.
	 *
	 * @throws PipelineInitializationException if an error occurs during initialization
	 */
	@Override
	public void init() throws PipelineInitializationException
	{
		// Only the value "false", in any letter case, clears the flag; a missing or any other
		// value keeps it true.
		String onlineCategoriesOnlyStr = (String) getConfiguration().get(ONLINE_CAT_ONLY);
		if ((onlineCategoriesOnlyStr != null) && (onlineCategoriesOnlyStr.equalsIgnoreCase("false")))
		{
			this.onlineCategoriesOnly = false;
		}
	}

	/**
	 * Searches the category by ID or by name and domain name from the form values.
	 *
	 * @param dictionary the pipeline dictionary
	 * @return 1 on success, 2 if no category (no online one, where only online ones are wanted) was
	 *         found for the given ID or name
	 * @throws com.cyrinor.beehive.core.capi.common.SystemException when an internal error occurs
	 * @throws com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException
	 */
	public int execute(PipelineDictionary dictionary) throws SystemException, PipeletExecutionException
	{
		CatalogCategory category = null;

		String categoryID = dictionary.getFormValue("CatalogCategoryID");

		// Lookup order is the CatalogCategoryID form value, then the first search_category_uuid
		// value, then CategoryName together with CategoryDomainName.
		if (categoryID == null)
		{
			String[] categoryIDs = dictionary.getFormValues("search_category_uuid");
			// The bound i < 1 reads only the first entry, trimmed; any further UUIDs are ignored.
			for (int i = 0; ((categoryIDs != null) && (i < 1)); i++)
			{
				categoryID = categoryIDs[i].trim();
			}
		}

		// determine CatalogCategory from given form value
		if ((categoryID != null) && (categoryID.trim().length() > 0))
		{
			// try to resolve the CatalogCategory for requested UUID
			category = catalogMgr.resolveCatalogCategoryFromID(categoryID);
			// An ID that is given but resolves to nothing, or to an offline category where only
			// online ones are wanted, returns 2 without falling back to the name lookup.
			if ((category == null) || (onlineCategoriesOnly && !category.isOnline()))
			{
				Logger.log(LogScope.ERROR, "xcs", this, "xcs.Error", "No CatalogCategory for given ID found");
				return 2;
			}
		}
		else
		{
			// Now, look for category name & category domain name
			String categoryName = dictionary.getFormValue("CategoryName");
			// Both names must be non-empty; otherwise category stays null, null is put under
			// "Category", and the pipelet still returns 1.
			String categoryDomainName = dictionary.getFormValue("CategoryDomainName");

			// get the category by name at the given domain
			if ((categoryName != null) && (categoryName.length() > 0) && (categoryDomainName != null)
					&& (categoryDomainName.length() > 0))
			{
				Domain domain = domainMgr.getDomainByName(categoryDomainName);

				// An unknown domain name leaves category null and so ends in 2, the same as an
				// unknown category name.
				if (domain != null)
				{
					category = catalogMgr.getCatalogCategoryByName(categoryName, domain);
				}

				if ((category == null) || (onlineCategoriesOnly && !category.isOnline()))
				{
					Logger.log(LogScope.ERROR, "xcs", this, "xcs.Error", "No CatalogCategory for given name found");
					return 2;
				}
			}
		}

		// finally store catalog category in pipeline
		dictionary.put("Category", category);

		return 1;
	}
}
