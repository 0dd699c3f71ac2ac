package com.cyrinor.beehive.xcs.capi.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;

/**
 * Interface for specialized category pointers.
 * 
 * 
 */
public interface CategoryPointer
{
	/**
	 * Returns the UUID of the category pointed to
	 * 
	 * @return the UUID
	 * @throws SystemException
	 */
	String getCatalogCategoryID() throws SystemException;

	/**
	 * Returns the category pointed to
	 * 
	 * @return the category
	 * @throws SystemException
	 */
	CatalogCategory getCatalogCategory() throws SystemException;
}
