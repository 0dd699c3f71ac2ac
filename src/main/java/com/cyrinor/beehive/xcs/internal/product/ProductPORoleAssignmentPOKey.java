package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * There is a unique key that specify the user group, role and business object to which it relates.
 * Multiple role assignments for the same user group and business object combination are not allowed.
 */
public class ProductPORoleAssignmentPOKey extends ORMObjectKey
{
	/**
	 * Serial version ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A user group the assignment relates to.
	 * Part of the primary key
	 */
	private String userGroupID;

	/**
	 * The domain the user group lives in.
	 * Part of the primary key
	 */
	private String userGroupDomainID;

	/**
	 * The role assigned to the user group.
	 * Part of the primary key
	 */
	private String roleID;

	/**
	 * The business object this assignment is related to.
	 * Part of the primary key
	 */
	private String aO_UUID;

	/**
	 * Default constructor.
	 */
	public ProductPORoleAssignmentPOKey()
	{
		// All fields are left null here. Set every one of them before the key is hashed or
		// compared.
		super();
	}

	/**
	 * Constructor.
	 *
	 * @param pUserGroupID String
	 * @param pUserGroupDomainID String
	 * @param pRoleID String
	 * @param pAO_UUID String
	 */
	public ProductPORoleAssignmentPOKey(String pUserGroupID, String pUserGroupDomainID, String pRoleID, String pAO_UUID)
	{
		// No argument is checked. All four values must be non-null before the key is used in
		// hashCode or equals.
		this.userGroupID = pUserGroupID;
		this.userGroupDomainID = pUserGroupDomainID;
		this.roleID = pRoleID;
		this.aO_UUID = pAO_UUID;
	}

	/**
	 * Returns the attribute userGroupID.
	 *
	 * @return String
	 */
	public String getUserGroupID()
	{
		return userGroupID;
	}

	/**
	 * Setter for the attribute userGroupID.
	 *
	 * @param value String
	 */
	public void setUserGroupID(String value)
	{
		this.userGroupID = value;
	}

	/**
	 * Returns the attribute userGroupDomainID.
	 *
	 * @return String
	 */
	public String getUserGroupDomainID()
	{
		return userGroupDomainID;
	}

	/**
	 * Setter for the attribute userGroupDomainID.
	 *
	 * @param value String
	 */
	public void setUserGroupDomainID(String value)
	{
		this.userGroupDomainID = value;
	}

	/**
	 * Returns the attribute roleID.
	 *
	 * @return String
	 */
	public String getRoleID()
	{
		return roleID;
	}

	/**
	 * Setter for the attribute roleID.
	 *
	 * @param value String
	 */
	public void setRoleID(String value)
	{
		this.roleID = value;
	}

	/**
	 * Returns the attribute aO_UUID.
	 *
	 * @return String
	 */
	public String getAO_UUID()
	{
		return aO_UUID;
	}

	/**
	 * Setter for the attribute aO_UUID.
	 *
	 * @param value String
	 */
	public void setAO_UUID(String value)
	{
		this.aO_UUID = value;
	}

	/**
	 * Hashcode for this instance.
	 *
	 * @return hashCode for this instance
	 */
	@Override
	public int hashCode()
	{
		// XOR of the four field hashes. It is order-insensitive, so values swapped between fields
		// hash alike, but equals still tells them apart. A null field throws NullPointerException.
		int hash = 0;
		hash ^= userGroupID.hashCode();
		hash ^= userGroupDomainID.hashCode();
		hash ^= roleID.hashCode();
		hash ^= aO_UUID.hashCode();
		return hash;
	}

	/**
	 * Compares this object with another (by primary key).
	 *
	 * @param anObject the object to compare with this primary key
	 * @return true if the other object is equal to this primary key
	 */
	@Override
	public boolean equals(Object anObject)
	{
		if (this == anObject)
		{
			return true;
		}

		// Instances of subclasses pass this check.
		if ((anObject == null) || !(anObject instanceof ProductPORoleAssignmentPOKey))
		{
			return false;
		}

		ProductPORoleAssignmentPOKey that = (ProductPORoleAssignmentPOKey)anObject;
		// Fields are compared by calling equals on this key's value. A null field on this side
		// throws, while a null on the other side just yields false.
		if (!this.userGroupID.equals(that.userGroupID))
		{
		    return false;
		}
		if (!this.userGroupDomainID.equals(that.userGroupDomainID))
		{
		    return false;
		}
		if (!this.roleID.equals(that.roleID))
		{
		    return false;
		}
		if (!this.aO_UUID.equals(that.aO_UUID))
		{
		    return false;
		}
		// passed here? then equals
		return true;
	}

	/**
	 * Returns a string representation of this ProductPORoleAssignmentPOKey instance.
	 *
	 * @return String
	 */
	@Override
	public String toString()
	{
		// Null fields print as "null" here, unlike in hashCode and equals.
		StringBuilder buf = new StringBuilder(this.getClass().getName());
		buf.append("[");
		buf.append(userGroupID);
		buf.append(", ");
		buf.append(userGroupDomainID);
		buf.append(", ");
		buf.append(roleID);
		buf.append(", ");
		buf.append(aO_UUID);
		buf.append("]");
		return buf.toString();
	}
}
