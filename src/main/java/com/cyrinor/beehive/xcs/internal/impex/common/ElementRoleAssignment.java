/*
 * Holds one user group's role assignment for import: the group ID, its domain by both name and ID,
 * the role ID and an int named oca. Each value is stored and returned unchecked through plain
 * setters and getters.
 */
package com.cyrinor.beehive.xcs.internal.impex.common;

import com.cyrinor.beehive.core.capi.impex.Element;

/**
 * <b>ElementRoleAssignment</b> holds the data of a role assignment of a user group.
 *
 */
public class ElementRoleAssignment extends Element
{
	protected String userGroupID;
	/**
	 * The domain name and domain ID have separate setters, so one can be set while the other stays
	 * null.
	 */
	protected String userGroupDomainName;
	protected String userGroupDomainID;
	protected String roleID;
	protected int oca;
	
	public void setUserGroupID(String userGroupID)
	{
		this.userGroupID = userGroupID;
	}
	
	public String getUserGroupID()
	{
		return userGroupID;
	}
	
	public void setUserGroupDomainName(String userGroupDomainName)
	{
		this.userGroupDomainName = userGroupDomainName;
	}

	public String getUserGroupDomainName()
	{
		return userGroupDomainName;
	}
	
	public void setUserGroupDomainID(String aDomainID)
	{
		this.userGroupDomainID = aDomainID;
	}

	public String getUserGroupDomainID()
	{
		return userGroupDomainID;
	}
	
	public void setRoleID(String roleID)
	{
		this.roleID = roleID;
	}
	
	public String getRoleID()
	{
		return roleID;
	}
	
	public void setOca(int oca)
	{
		this.oca = oca;
	}
	
	public int getOca()
	{
		return oca;
	}
	
}
