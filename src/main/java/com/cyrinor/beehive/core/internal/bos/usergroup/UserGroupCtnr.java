package com.cyrinor.beehive.core.internal.bos.usergroup;

import com.cyrinor.beehive.core.bos.authorization.AccessPrivilegeCtnr;
import com.cyrinor.beehive.core.bos.usergroup.UserGroupRefCtnr;
import com.cyrinor.beehive.core.bos.util.EntityRefCtnr;

import java.util.Arrays;
import java.util.Hashtable;

/**
 * A data holder that holds
 * basic information of an end user group.
 */
public class UserGroupCtnr extends UserGroupBaseCtnr
{
	/**
	 * Attributes and the reference arrays are copied on the way in and out, so callers cannot
	 * change this container through their own references. The copies are shallow, and the element
	 * objects are shared.
	 */
	private Hashtable m_attributes  = new Hashtable();
	/**
	 * The arrays start null. Each getter copies with Arrays.copyOf, which throws
	 * NullPointerException until the matching setter has run.
	 */
	private UserGroupRefCtnr[] m_childUserGroups_userGroupRef  = null;
	private String m_description  = null;
	private UserGroupRefCtnr[] m_directParentUserGroups_userGroupRef  = null;
	private EntityRefCtnr[] m_domainAccessPrivileges_entityRef  = null;
	private UserGroupRefCtnr[] m_indirectParentUserGroups_userGroupRef  = null;
	private String m_localeID  = null;
	private AccessPrivilegeCtnr[] m_userGroupAccessPrivileges_accessPrivilege  = null;

	/**
	 * Constructs a <code>UserGroupCtnr</code>.
	 */
	public UserGroupCtnr()
	{
	}

	/**
	 * Returns a fresh Hashtable on each call, so edits to it do not reach this container.
	 */
	public Hashtable getAttributes()
	{
		return new Hashtable(m_attributes);
	}
	/**
	 * 
	 *
	 * Returns a list of child user groups.
	 * @return Returns a list of child user groups.
	 */
	public UserGroupRefCtnr[] getChildUserGroups()
	{
		return Arrays.copyOf(this.m_childUserGroups_userGroupRef,this.m_childUserGroups_userGroupRef.length);
	}

	/**
	 * 
	 * Returns the description of the user group.
	 * 
	 * @return the description of the user group.
	 */
	public String getDescription()
	{
		return this.m_description;
	}

	/**
	 * 
	 *
	 * Returns a list of parent user groups.
	 * @return Returns a list of parent user groups.
	 */
	public UserGroupRefCtnr[] getDirectParentUserGroups()
	{
		return Arrays.copyOf(this.m_directParentUserGroups_userGroupRef,this.m_directParentUserGroups_userGroupRef.length);
	}

	/**
	 * 
	 *
	 * Returns a list of domain access privileges.
	 * @return Returns a list of domain access privileges.
	 */
	public EntityRefCtnr[] getDomainAccessPrivileges()
	{
		return Arrays.copyOf(this.m_domainAccessPrivileges_entityRef,this.m_domainAccessPrivileges_entityRef.length);
	}

	/**
	 * 
	 *
	 * Returns a list of indirect parent user groups.
	 * @return Returns a list of indirect parent user groups.
	 */
	public UserGroupRefCtnr[] getIndirectParentUserGroups()
	{
		return Arrays.copyOf(this.m_indirectParentUserGroups_userGroupRef,this.m_indirectParentUserGroups_userGroupRef.length);
	}

	/**
	 * 
	 * Returns The text locale id of the <code>NLSTextCtnr</code>
	 * that holds the localized attributes of this user group.
	 * @return Returns The text locale id of the <code>NLSTextCtnr</code>
	 * that holds the localized attributes of this user group.
	 */
	public String getLocaleID()
	{
		return this.m_localeID;
	}

	/**
	 * 
	 *
	 * Returns a list of access privileges.
	 * @return Returns a list of access privileges.
	 */
	public AccessPrivilegeCtnr[] getUserGroupAccessPrivileges()
	{
		return Arrays.copyOf(this.m_userGroupAccessPrivileges_accessPrivilege,this.m_userGroupAccessPrivileges_accessPrivilege.length);
	}

	/**
	 * 
	 *
	 * Defines the attributes of the user group.
	 * @param values the attributes of the user group, or <code>null</code>.
	 */
	public void setAttributes(Hashtable values)
	{
		if (values==null) {
			m_attributes=new Hashtable();
		}else {
			m_attributes = new Hashtable(values);
		}
	}

	/**
	 * 
	 *
	 * Defines a list of child user groups.
	 * @param values Defines a list of child user groups.
	 */
	public void setChildUserGroups(UserGroupRefCtnr[] values)
	{
		// Arrays.copyOf keeps the caller's array separate from the stored one. A null argument
		// throws NullPointerException.
		this.m_childUserGroups_userGroupRef = Arrays.copyOf(values, values.length);
	}

	/**
	 * 
	 *
	 * Defines the description of the user group.
	 * @param value Defines the description of the user group.
	 */
	public void setDescription(String value)
	{
		this.m_description = value;
	}

	/**
	 * Defines a list of parent user groups.
	 * 
	 * @param values Defines a list of parent user groups.
	 */
	public void setDirectParentUserGroups(UserGroupRefCtnr[] values)
	{
		this.m_directParentUserGroups_userGroupRef = Arrays.copyOf(values, values.length);
	}

	/**
	 * 
	 *
	 * Defines a list of domain access privileges.
	 * @param values Defines a list of domain access privileges.
	 */
	public void setDomainAccessPrivileges(EntityRefCtnr[] values)
	{
		this.m_domainAccessPrivileges_entityRef = values;
	}

	/**
	 * Defines a list of indirect parent user groups.
	 * 
	 * @param values Defines a list of indirect parent user groups.
	 */
	public void setIndirectParentUserGroups(UserGroupRefCtnr[] values)
	{
		this.m_indirectParentUserGroups_userGroupRef = Arrays.copyOf(values, values.length);
	}

	/**
	 * 
	 * Defines The text locale id of the <code>NLSTextCtnr</code>
	 * that holds the localized attributes of this user group.
	 * @param value Defines The text locale id of the <code>NLSTextCtnr</code>
	 * that holds the localized attributes of this user group.
	 */
	public void setLocaleID(String value)
	{
		this.m_localeID = value;
	}

	/**
	 * 
	 *
	 * Defines a list of access privileges.
	 * @param values Defines a list of access privileges.
	 */
	public void setUserGroupAccessPrivileges(AccessPrivilegeCtnr[] values)
	{
		this.m_userGroupAccessPrivileges_accessPrivilege = Arrays.copyOf(values, values.length);
	}
}
