package com.cyrinor.beehive.xcs.internal.impex.catalog;

import com.cyrinor.beehive.xcs.internal.impex.common.ElementRoleAssignment;

/**
 * class representing XML element "catalog-category-role-assignment"
 * 
 */
public class ElementCatalogCategoryRoleAssignment extends ElementRoleAssignment
{}
