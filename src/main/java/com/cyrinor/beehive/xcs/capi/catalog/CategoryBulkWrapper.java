package com.cyrinor.beehive.xcs.capi.catalog;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.capi.linktype.AbstractLinkBulkWrapper;
import com.cyrinor.beehive.xcs.capi.linktype.LinkedObjectIdentifier;

import java.math.BigDecimal;

/**
 * CategoryBulkWrapper is a wraper class for Catalog Category.
 * 
 */
public class CategoryBulkWrapper extends AbstractLinkBulkWrapper
{

	/**
	 * store the category here
	 */
	protected CatalogCategory category;

	/**
	 * catalog mgr
	 */
	private final CatalogMgr catalogMgr = (CatalogMgr) NamingMgr.getInstance().lookupManager(
					CatalogMgr.REGISTRY_NAME);

	/**
	 * Constructor wraps a catalog category and three additional parameters.
	 * 
	 * @param categoryID Category ID which is used to find the category with this ID
	 * @param domainID domain ID of this assignment
	 * @param typeCode typecode for this assignment
	 * @param count number of assignments for this catalog category
	 */
	public CategoryBulkWrapper(String categoryID,
					String domainID, BigDecimal typeCode, BigDecimal count)
	{
		// The count and type code must be non-null. intValue drops any fraction and keeps only the
		// low 32 bits of larger values. setTypeCode must run before the identifier is built,
		// because getTypeCodeName reads the type code just set.
		super(count.intValue());
		// Convert the given parameters to the correct types.
		int typeCodeInt = typeCode.intValue();

		// Get the category;
		this.category = catalogMgr.resolveCatalogCategoryFromID(categoryID);

		// Build the wrapper
		super.setTypeCode(typeCodeInt);

		// Calculate the unique identifier.
		super.uniqueIdentifier = LinkedObjectIdentifier.getIdentifierString(categoryID, this.getTypeCodeName());
	}

	/**
	 * @return category this wraper consists of
	 */
	public CatalogCategory getCategory()
	{
		return this.category;
	}

	/**
	 * 
	 * @see com.cyrinor.beehive.xcs.capi.linktype.AbstractLinkBulkWrapper#getTypeCodeGroup()
	 */
	@Override
	public String getTypeCodeGroup()
	{
		// Every wrapper of this class reports the typed product category assignment group,
		// whatever its type code.
		return TypedProductCategoryAssignment.TypeCodeDefinitionGroup;
	}
}
