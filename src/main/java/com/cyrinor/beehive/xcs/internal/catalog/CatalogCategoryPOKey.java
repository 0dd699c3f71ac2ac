package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * This is the primary key class for CatalogCategoryPO.
 * @generated
 */
public class CatalogCategoryPOKey extends ExtensibleObjectPOKey
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates an empty key
	 * @generated
	 */
	public CatalogCategoryPOKey()
	{
	}
	
        
	/**
	 * Creates a new primary key using key attribute values
	 * @param   UUID
	 * @generated
	 */
	public CatalogCategoryPOKey(String UUID)
	{
		super(UUID);
	}			
}
