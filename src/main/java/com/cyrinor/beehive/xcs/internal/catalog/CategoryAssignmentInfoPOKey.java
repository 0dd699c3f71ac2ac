package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * This is the primary key class for CategoryAssignmentInfoPO.
 * @generated
 */
public class CategoryAssignmentInfoPOKey extends ORMObjectKey
{
	private static final long serialVersionUID = 1L;

	/**
	 * @generated
	 */
	private String catalogCategoryID;
	
	/**
	 * Creates an empty key
	 * @generated
	 */
	public CategoryAssignmentInfoPOKey()
	{
	}
	
	/**
	 * Creates a new primary key using key attribute values
	 * @param   catalogCategoryID
	 * @generated
	 */
	public CategoryAssignmentInfoPOKey(String catalogCategoryID)
	{
		this.catalogCategoryID = catalogCategoryID;
	}
        
	/**
	 * Returns catalogCategoryID value.
	 * @generated
	 */
	public String getCatalogCategoryID()
	{
		return catalogCategoryID;
	}
	
	/**
	 * Sets catalogCategoryID value.
	 * @generated
	 */
	public void setCatalogCategoryID(String aValue)
	{
		catalogCategoryID = aValue;
	}        

	/**
	 * @generated
	 */
	public int hashCode()
	{
		int hashCode = 0;
		
		hashCode ^= catalogCategoryID.hashCode(); // (String)
		
		return hashCode;
	}

	/**
	 * @generated
	 */
	public boolean equals(Object anObject)
	{
		if (this == anObject)
		{
			return true;
		}
		if ((anObject != null) && (anObject instanceof CategoryAssignmentInfoPOKey))
		{
			CategoryAssignmentInfoPOKey other = (CategoryAssignmentInfoPOKey) anObject;
			
			if (!catalogCategoryID.equals(other.catalogCategoryID))
			{
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * @generated
	 */
	public String toString()
	{
		StringBuilder buf = new StringBuilder(this.getClass().getName());
		buf.append("[");

		buf.append(this.catalogCategoryID);
		buf.append("]");

		return buf.toString();
	}
 
}
