package com.cyrinor.beehive.xcs.internal.impex.catalog;

import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the hotdeals category for a category
 * 
 */
public class ElementHotdealsCategory extends ElementBusinessObject
{
	protected static final String categoryClassName = "com.cyrinor.beehive.xcs.catalog.CatalogCategory";

	protected String template;

	/**
	 * Null until setOnline is called, and clear() resets it to null, so getOnline() can return
	 * null.
	 */
	protected Boolean online;

	protected boolean valid;

	protected List roleAssignments;



	/**
	 * initialize this object
	 */
	public ElementHotdealsCategory()
	{
		roleAssignments = new ArrayList(20);
		// A new or cleared hotdeals element counts as valid until setValid(false) is called.
		valid = true;
	}



	/**
	 * clear this object
	 */
	public void clear()
	{
		super.clear();
		this.template = null;
		this.online = null;
		// Back to true, matching the constructor, so a reused element starts out valid.
		this.valid = true;
		this.roleAssignments.clear();
	}



	/**
	 * Sets the template attribute for ElementHotdealsCategory
	 * 
	 * @param template The template to set.
	 */
	public void setTemplate(String template)
	{
		this.template = template;
	}



	/**
	 * Returns the template attribute for ElementHotdealsCategory
	 * 
	 * @return String The template.
	 */
	public String getTemplate()
	{
		return template;
	}



	/**
	 * Sets the online attribute for ElementHotdealsCategory
	 * 
	 * @param online The online to set.
	 */
	public void setOnline(boolean online)
	{
		this.online = online ? Boolean.TRUE : Boolean.FALSE;
	}



	/**
	 * Returns the online attribute for ElementHotdealsCategory
	 * 
	 * @return Boolean the online state
	 */
	public Boolean getOnline()
	{
		return online;
	}



	/**
	 * Sets the revision valid attribute
	 * 
	 * @param valid
	 */
	public void setValid(boolean valid)
	{
		this.valid = valid;
	}



	/**
	 * gets the revision valid attribute
	 * 
	 * @return boolean valid revision flag
	 */
	public boolean isValid()
	{
		return this.valid;
	}



	/**
	 * Add a role assignment
	 * 
	 * @param categoryRA The categoryRA to add.
	 */
	public void addRoleAssignment(ElementCatalogCategoryRoleAssignment categoryRA)
	{
		// There is no null or duplicate check.
		roleAssignments.add(categoryRA);
	}



	/**
	 * Returns the live list, which clear() and removeAllRoleAssignments() empty in place.
	 */
	public List getRoleAssignments()
	{
		return roleAssignments;
	}



	/**
	 * Removes all role assignments.
	 */
	public void removeAllRoleAssignments()
	{
		roleAssignments.clear();
	}



	/**
	 * Retrieves full java class name for this object.
	 * 
	 * @return String The full java class name.
	 */
	public String getClassName()
	{
		// Returns this class's own constant, not the one used by ElementCatalogCategory.
		return categoryClassName;
	}
}
