package com.cyrinor.beehive.xcs.capi.catalog;

/**
 * The group name below selects the type code definitions for these assignments, and
 * CategoryBulkWrapper reports it as its group.
 */
public interface TypedProductCategoryAssignment
		extends AbstractProductCategoryAssignment
{

	/**
	 * this static String constant is used to refer to the proper type code
	 * definition group in the type code meta object
	 */
	static final String TypeCodeDefinitionGroup = "TypedProductCategoryAssignment"; //$NON-NLS-1$

	/**
	 * Getter for the type code name
	 * 
	 * @return String type for typedProductCategoryAssignment
	 */
	String getTypeCode();

	/**
	 * Gets the ref object of this typed assignment.
	 * 
	 * @return TypedProductCategoryAssignmentRef identifier for unique assignment (uuid)
	 */
	TypedProductCategoryAssignmentRef getTypedProductCategoryAssignmentRef();

}
