package com.cyrinor.component.catalog.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

/**
 * The business object of a catalog category.
 */
public interface CatalogCategoryBO extends BusinessObject
{
}
