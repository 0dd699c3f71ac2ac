package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * This is the primary key class for CatalogCategoryPORoleAssignmentPO.
 * @generated
 */
public class CatalogCategoryPORoleAssignmentPOKey extends ORMObjectKey
{
	private static final long serialVersionUID = 1L;

	/**
	 * @generated
	 */
	private String userGroupID;
	
	/**
	 * @generated
	 */
	private String userGroupDomainID;
	
	/**
	 * @generated
	 */
	private String roleID;
	
	/**
	 * @generated
	 */
	private String aO_UUID;
	
	/**
	 * Creates an empty key
	 * @generated
	 */
	public CatalogCategoryPORoleAssignmentPOKey()
	{
	}
	
	/**
	 * Creates a new primary key using key attribute values
	 * @param   userGroupID
	 * @param   userGroupDomainID
	 * @param   roleID
	 * @param   aO_UUID
	 * @generated
	 */
	public CatalogCategoryPORoleAssignmentPOKey(String userGroupID, String userGroupDomainID, String roleID, String aO_UUID)
	{
		this.userGroupID = userGroupID;
		this.userGroupDomainID = userGroupDomainID;
		this.roleID = roleID;
		this.aO_UUID = aO_UUID;
	}
        
	/**
	 * Returns userGroupID value.
	 * @generated
	 */
	public String getUserGroupID()
	{
		return userGroupID;
	}
	
	/**
	 * Sets userGroupID value.
	 * @generated
	 */
	public void setUserGroupID(String aValue)
	{
		userGroupID = aValue;
	}        
	/**
	 * Returns userGroupDomainID value.
	 * @generated
	 */
	public String getUserGroupDomainID()
	{
		return userGroupDomainID;
	}
	
	/**
	 * Sets userGroupDomainID value.
	 * @generated
	 */
	public void setUserGroupDomainID(String aValue)
	{
		userGroupDomainID = aValue;
	}        
	/**
	 * Returns roleID value.
	 * @generated
	 */
	public String getRoleID()
	{
		return roleID;
	}
	
	/**
	 * Sets roleID value.
	 * @generated
	 */
	public void setRoleID(String aValue)
	{
		roleID = aValue;
	}        
	/**
	 * Returns aO_UUID value.
	 * @generated
	 */
	public String getAO_UUID()
	{
		return aO_UUID;
	}
	
	/**
	 * Sets aO_UUID value.
	 * @generated
	 */
	public void setAO_UUID(String aValue)
	{
		aO_UUID = aValue;
	}        

	/**
	 * @generated
	 */
	public int hashCode()
	{
		int hashCode = 0;
		hashCode ^= userGroupID.hashCode();
		hashCode ^= userGroupDomainID.hashCode();
		hashCode ^= roleID.hashCode();
		hashCode ^= aO_UUID.hashCode();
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
		if ((anObject != null) && (anObject instanceof CatalogCategoryPORoleAssignmentPOKey))
		{
			CatalogCategoryPORoleAssignmentPOKey other = (CatalogCategoryPORoleAssignmentPOKey) anObject;
			
			if (!userGroupID.equals(other.userGroupID))
			{
				return false;
			}
			if (!userGroupDomainID.equals(other.userGroupDomainID))
			{
				return false;
			}
			if (!roleID.equals(other.roleID))
			{
				return false;
			}
			if (!aO_UUID.equals(other.aO_UUID))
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

		buf.append(this.userGroupID);
		buf.append(", ");
		buf.append(this.userGroupDomainID);
		buf.append(", ");
		buf.append(this.roleID);
		buf.append(", ");
		buf.append(this.aO_UUID);
		buf.append("]");
		return buf.toString();
	}
 
}
