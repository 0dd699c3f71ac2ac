package com.cyrinor.beehive.xcs.pipelet.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;

/**
 * The pipelet creates a new root CatalogCategory, if no CatalogCategory
 * exists till now. It use the default category ID
 * and sets the display name and online flag of this category.
 * A hot deals category is created and the public flag is set
 * according to the preferences.
 */
public class CreateRootCatalogCategory extends Pipelet
{

	// default root category ID
	private static final String DEFAULT_CATEGORY_ID = "RootCatalogCategory";

	// display name for default root category
	private static final String DEFAULT_CATEGORY_DISPLAY_NAME = "Root Catalog Category";

	// catalogMgr to access category
	private CatalogMgr catalogMgr;

	/**
	 * Create and initialize a CreateRootCatalogCategory object.
	 */
	public CreateRootCatalogCategory()
	{
		// A failed lookup is only logged, so construction never fails here, and catalogMgr then
		// stays null.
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
			Logger.log(LogScope.ERROR, "xcs", this, "xcs.Error", "No CatalogMgr found for pipelet CreateRootCatalogCategory");
		}
	}

	/**
	 * Looks up the root CatalogCategory for the current Domain. If for the Domain no current root
	 * CatalogCategory exists, then a new root CatalogCategory is created.
	 *
	 * @param pipelineDictionary
	 *            the pipeline dictionary
	 * @return next pipelet return code (NEXT)
	 * @throws com.cyrinor.beehive.core.capi.common.SystemException when an internal error occurs
	 * @throws com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException If no Domain was
	 *             found
	 */
	public int execute(PipelineDictionary pipelineDictionary) throws SystemException, PipeletExecutionException
	{
		// try to resolve the requested category domain
		Domain domain = (Domain) pipelineDictionary.get("Domain");
		if (domain == null)
		{
			throw new PipeletExecutionException("No domain found in pipeline dictionary");
		}

		// look up root catalog category
		CatalogCategory rootCategory = catalogMgr.getCatalogRoot(domain);
		// Creation and all defaults apply only when the domain has no root yet; an existing root
		// is passed on as it is, with its name, flags and display name untouched.
		if (rootCategory == null)
		{
			// create root catalog category
			rootCategory = catalogMgr.createRootCatalogCategory(domain);

			// create hot deals category and set public flag by preference
			catalogMgr.createHotDealsCategoryByPreference(domain, rootCategory);
			// Both preference calls need the newly created root, so they must come after
			// createRootCatalogCategory.
			catalogMgr.setCatalogCategoryPublicByPreference(rootCategory, domain);

			// do the rest (set name, display name and online flag)
			rootCategory.setName(DEFAULT_CATEGORY_ID);

			// LocaleInformation is optional; without it the new root gets no display name but is
			// still named and set online.
			LocaleInformation locale = (LocaleInformation) pipelineDictionary.get("LocaleInformation");

			if (locale != null)
			{
				rootCategory.setDisplayName(DEFAULT_CATEGORY_DISPLAY_NAME, locale);
			}

			// automatically published
			rootCategory.setOnline(true);
		}

		// finally store catalog category in pipeline
		pipelineDictionary.put("Category", rootCategory);

		// Always 1, because "Category" always receives either the existing root or the new one.
		return 1;
	}
}
