/*
 * Inherits every field, accessor and clear() from the end-point class unchanged.
 */
package com.cyrinor.beehive.xcs.internal.impex.catalog;

public class CatalogCategoryRelationSourcePoint extends CatalogCategoryRelationEndPoint
{
}
