/*
 * Persistent record of a permission granted or denied to a role, read and written through the ORM
 * base class using attribute and relation descriptions held in static fields. Those fields start
 * null and are filled by the factory constructor, so a factory must exist before any getter or
 * setter runs. Getters turn missing values into defaults, and setters call onChange only when the
 * base setter returns true. The oca attribute can be read here but not written.
 */
package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Date;

/**
 * This Class represents the persistence object for the assignment of a
 * permission to a role. It does the ORM-Mapping on the attributes and
 * relations between two objects.
 * 
 */
public class RolePermissionAssignmentPO extends ORMObject 
{
	// Attribute descriptions of the assignment
	public static AttributeDescription roleIDAttribute = null;
	public static AttributeDescription permissionIDAttribute = null;
	public static AttributeDescription grantedFlagAttribute = null;
	public static AttributeDescription lastModifiedAttribute = null;
	public static AttributeDescription ocaAttribute = null;

	// Relation descriptions to the role and the permission
	public static RelationDescription roleRelation = null;
	public static RelationDescription permissionRelation = null;

	public RolePermissionAssignmentPO(ORMObjectFactory theFactory, RolePermissionAssignmentPOKey theKey) 
	{
		super(theFactory, theKey);
	}

	public String getFactoryName() 
	{
		// Returns the fully qualified class name, which is the same string as the factory's
		// FACTORY_NAME constant.
		return getClass().getName();
	}

	public void load() 
	{
		refresh();
	}

	public void onChange() 
	{
	}

	public String getRoleID() 
	{
		String result = (String) this.getAttributeValue(roleIDAttribute);
		// A missing role ID comes back as an empty string rather than null, so callers need no
		// null check.
		return (result != null) ? result : "";
	}


	public String getPermissionID() 
	{
		String result = (String) this.getAttributeValue(permissionIDAttribute);
		return (result != null) ? result : "";
	}

	public boolean isGranted() 
	{
		Boolean result  = (Boolean) this.getAttributeValue(grantedFlagAttribute);
		// A null flag reads as false, so an assignment whose flag was never stored counts as not
		// granted.
		return (result != null) ? result.booleanValue() : false;
	}

	public void setGranted(boolean aFlag) 
	{
		// onChange fires only when setAttributeValue returns true, and onChange itself does
		// nothing in this class.
		if (this.setAttributeValue(grantedFlagAttribute, new Boolean(aFlag)))
			onChange();
	}

	public Date getLastModified()
	{ 
		return (Date)this.getAttributeValue(lastModifiedAttribute);
	}

	public void setLastModified(Date aValue)
	{ 
		if (this.setAttributeValue(lastModifiedAttribute, aValue))
			onChange();
	}
	
	public boolean getLastModifiedNull() 
	{
		return (this.getAttributeValue(lastModifiedAttribute) == null);
	}

	public void setLastModifiedNull(boolean aFlag)
	{
		// Passing false does nothing, so clearing the null state only happens through
		// setLastModified with a non-null date.
		if (aFlag && this.setAttributeValue(lastModifiedAttribute, null))
			onChange();
	}
	
	public int getOca() 
	{
		Integer result = (Integer) this.getAttributeValue(ocaAttribute);
		// A null oca reads as 0.
		return (result != null) ? result.intValue() : 0;
	}

	/**
	 * Both oca setters ignore their argument, so calling them never changes the stored value.
	 */
	public void setOca(int aValue) 
	{
		// DO NOT set oca manually!
	}
	
	public boolean getOcaNull() 
	{
		return (this.getAttributeValue(ocaAttribute) == null);
	}

	public void setOcaNull(boolean aFlag) 
	{
		// DO NOT set oca manually!
	}

	public RolePO getRole() 
	{
		// The related object is cast to RolePO, so a related object of any other type throws
		// ClassCastException.
		return (RolePO) getRelatedObject(roleRelation);
	}

	public PermissionPO getPermission() 
	{
		return (PermissionPO) getRelatedObject(permissionRelation);
	}
}
