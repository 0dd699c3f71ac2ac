/*
 * Primary key for a typed product-to-category assignment, made from a category ID, product ID,
 * domain ID and integer type code; storing and comparing those parts is left to the inherited key
 * class.
 */
package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.xcs.capi.catalog.AbstractTypedProductCategoryAssignmentPOKey;

/**
 * Key for TypedProductCategoryAssignment.
 */
public class TypedProductCategoryAssignmentPOKey extends AbstractTypedProductCategoryAssignmentPOKey {

	private static final long serialVersionUID = 1L;

	/**
	 * Construction of TypedProductCategoryAssignment
	 */
	public TypedProductCategoryAssignmentPOKey() {
	}
	
	/**
	 * Construction of TypedProductCategoryAssignment with parameters
	 */
    public TypedProductCategoryAssignmentPOKey(String catalogCategoryID, String productID, String domainID, int typeCodeInteger) {
        super(catalogCategoryID, productID, domainID, typeCodeInteger);
    }

	
}
