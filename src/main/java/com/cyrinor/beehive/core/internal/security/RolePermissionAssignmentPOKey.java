package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * The role ID and the permission ID together form the primary key. equals and hashCode dereference
 * both fields, so a key built with the no-argument constructor needs both setters called before it
 * is hashed or compared.
 */
public class RolePermissionAssignmentPOKey extends ORMObjectKey {

	private static final long serialVersionUID = 1L;
	/* primary key of this entity */
	private String roleID;
	private String permissionID;

	/**
	 * Construct an empty RolePermissionAssignmentPOKey
	 */
	public RolePermissionAssignmentPOKey()
	{
	}

	/**
	 * Construct a RolePermissionAssignmentPOKey with primary key
	 * 
	 * @param roleID
	 *            the ID of the role
	 * @param permissionID
	 *            the ID of the permission
	 */
	public RolePermissionAssignmentPOKey(String roleID, String permissionID) {
		this.roleID = roleID;
		this.permissionID = permissionID;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String value) {
		this.roleID = value;
	}

	public String getPermissionID() {
		return permissionID;
	}

	public void setPermissionID(String value) 
	{
		this.permissionID = value;
	}

	/**
	 * @see com.cyrinor.beehive.orm.capi.common.ORMObjectKey#hashCode()
	 */
	public int hashCode() {
		// The hash is the XOR of the two ID hashes. Swapping the IDs (role "a", permission "b"
		// versus role "b", permission "a") gives the same hash, and equals still tells the two
		// keys apart.
		int hash = 0;
		hash ^= roleID.hashCode();
		hash ^= permissionID.hashCode();
		return hash;
	}

	/**
	 * @see com.cyrinor.beehive.orm.capi.common.ORMObjectKey#equals(java.lang.Object)
	 */
	public boolean equals(Object anObject) {
		if (this == anObject) {
			return true;
		}

		if (anObject != null
				&& anObject instanceof RolePermissionAssignmentPOKey)
		{
			RolePermissionAssignmentPOKey that = (RolePermissionAssignmentPOKey) anObject;
			if (!this.roleID.equals(that.roleID)) {
				return false;
			}
			if (!this.permissionID.equals(that.permissionID)) {
				return false;
			}

			return true;
		}

		return false;
	}

	/**
	 * Return a string representation of the primary key
	 */
	public String toString() {
		// For role "r1" and permission "p1" this yields "<class name>[r1, p1]".
		StringBuilder buf = new StringBuilder(this.getClass().getName());
		buf.append("[");
		buf.append(roleID);
		buf.append(", ");
		buf.append(permissionID);
		buf.append("]");
		return buf.toString();
	}
}
