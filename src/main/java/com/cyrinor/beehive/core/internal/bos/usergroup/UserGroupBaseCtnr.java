package com.cyrinor.beehive.core.internal.bos.usergroup;

import com.cyrinor.beehive.core.bos.util.EntityCtnr;

import java.util.Hashtable;

/**
 * 
 * A data holder that holds
 * basic information of a group of users.
 */
public class UserGroupBaseCtnr extends EntityCtnr
{
	/**
	 * The display names of the user group, keyed by locale ID.
	 */
	private Hashtable m___Display__name  = new Hashtable();
	/**
	 * All flags start false except the edit flag, which starts true, so a fresh container counts
	 * as editable.
	 */
	private boolean m_fix_Flag  = false;
	private boolean m_child_Flag  = false;
	private boolean m_edit_Flag  = true;
	private String m_ID  = null;
	private boolean m_parent_Flag  = false;
	private boolean m_parentinOwnDomain_Flag  = false;
	private boolean m_shared_Flag  = false;

	/**
	 * 
	 * Constructs a <code>UserGroupBaseCtnr</code>.
	 */
	public UserGroupBaseCtnr()
	{
	}

	/**
	 * 
	 * Returns true, if the user group is a child group,
	 * otherwise returns false.
	 * @return Returns true, if the user group is a child group,
	 * otherwise returns false.
	 */
	public boolean getChildFlag()
	{
		return m_child_Flag;
	}

	/**
	 * 
	 * Returns The display name of the user group.
	 * @param aLocaleID A locale ID.
	 * @return Returns The display name of the user group.
	 */
	public String getDisplayName(String aLocaleID)
	{
		// Hashtable rejects null keys, so a null locale ID throws NullPointerException. An unknown
		// locale returns null.
		return (String) m___Display__name.get(aLocaleID);
	}

	/**
	 * 
	 * Returns a list of the display names.
	 *
	 * @return Returns a list of the display names.
	 */
	public Hashtable getDisplayNames()
	{
		// Returns the live map, not a copy, so changes the caller makes show up in this container.
		return this.m___Display__name;
	}

	/**
	 * 
	 * Returns true if the user group is editable,
	 * otherwise returns false.
	 * @return Returns true if the user group is editable,
	 * otherwise returns false.
	 */
	public boolean getEditFlag()
	{
		return m_edit_Flag;
	}

	/**
	 * 
	 * Returns true if the user group is a fixed group,
	 * otherwise returns false.
	 * @return Returns true if the user group is a fixed group,
	 * otherwise returns false.
	 */
	public boolean getFixFlag()
	{
		return m_fix_Flag;
	}

	/**
	 * 
	 * Returns the ID of the user group.
	 * 
	 * @return Returns the ID of the user group.
	 */
	public String getID()
	{
		return this.m_ID;
	}

	/**
	 * 
	 * Returns true, if this user group is a shared user group,
	 * otherwise returns false.
	 * 
	 * @return Returns true, if this user group is a shared user group,
	 * otherwise returns false.
	 */
	public boolean getSharedFlag()
	{
		return this.m_shared_Flag;
	}

	/**
	 * Returns a boolean flag whether user group has an ancestor in the own domain or not 
	 * @return the parentInOwnDomainFlag
	 */
	public boolean getParentInOwnDomainFlag()
	{
		return m_parentinOwnDomain_Flag;
	}
	/**
	 * Tells whether this user group is derived in addition from another from a foreign domain or not.
	 * @return <code>true</code>, if this user group is derived in addition from another from a foreign domain.
	 */
	public boolean getParentFlag()
	{
		return m_parent_Flag;
	}
	/**
	 * 
	 * Defines whether  the user group is a child group,
	 * or not.
	 * 
	 * @param value Defines whether  the user group is a child group,
	 * or not.
	 */
	public void setChildFlag(boolean value)
	{
		this.m_child_Flag = value;
	}

	/**
	 * 
	 * Sets The display name of the user group.
	 * @param aName The display name of the user group.
	 * @param aLocaleID A locale ID.
	 */
	public void setDisplayName(String aName, String aLocaleID)
	{
		// A null name is ignored, so any name already stored for that locale stays and none can be
		// removed here. A null locale with a non-null name throws NullPointerException from
		// Hashtable.
		if(aName != null){
			this.m___Display__name.put(aLocaleID, aName);
		}
	}

	/**
	 * 
	 * Defines whether the user group is editable.
	 * 
	 * @param value Defines whether the user group is editable.
	 */
	public void setEditFlag(boolean value)
	{
		this.m_edit_Flag = value;
	}

	/**
	 * 
	 * Defines whether the user group is a fixed group.
	 * 
	 * @param value Defines whether the user group is a fixed group.
	 */
	public void setFixFlag(boolean value)
	{
		this.m_fix_Flag = value;
	}

	/**
	 * 
	 * Sets the ID of the user group.
	 * 
	 * @param value the ID of the user group.
	 */
	public void setID(String value)
	{
		this.m_ID = value;
	}

	/**
	 * set parentflag
	 * @param value Sets the parentflag.
	 */
	public void setParentFlag(boolean value)
	{
		this.m_parent_Flag = value;
	}
	/**
	 * 
	 * Sets whether the user group has an ancestor in the own domain or not.
	 * 
	 * @param value the parentInOwnDomainFlag
	 */
	public void setParentInOwnDomainFlag(boolean value)
	{
		this.m_parentinOwnDomain_Flag = value;
	}
	/**
	 * 
	 * Sets whether this user group is a shared user group.
	 * 
	 * @param value whether this user group is a shared user group.
	 */
	public void setSharedFlag(boolean value)
	{
		this.m_shared_Flag = value;
	}
}
