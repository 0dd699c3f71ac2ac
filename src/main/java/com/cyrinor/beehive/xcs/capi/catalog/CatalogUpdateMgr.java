package com.cyrinor.beehive.xcs.capi.catalog;

import com.cyrinor.beehive.core.capi.common.Manager;

/**
 * CatalogUpdateMgr is responsible for updating the catalog of catalog categories.
 */
public interface CatalogUpdateMgr extends Manager {
	/**
	 * Registry name of this manager
	 */
	static final String REGISTRY_NAME = "com.cyrinor.beehive.xcs.capi.catalog.CatalogUpdateMgr";

	/**
	 * Updates the catalog for the given category.
	 *
	 * @param category the category for which the catalog will be updated
	 */
	void updateCatalog(CatalogCategory category);
}
