package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * Class for persisting roles
 */
public class RolePO
    extends ORMObject 
    implements      Role
{
	
	/**
	 * All descriptions stay null until a RolePOFactory is constructed; until then every accessor
	 * below passes null to the ORM layer.
	 */
	public static AttributeDescription IDAttribute = null;
	public static AttributeDescription permissionTypeIDAttribute = null;
	public static AttributeDescription fixFlagAttribute = null;
	public static AttributeDescription lastModifiedAttribute = null;
	public static AttributeDescription ocaAttribute = null;

	public static RelationDescription roleInformationRelation = null;
	public static RelationDescription permissionTypeRelation = null;
	public static RelationDescription rolePermissionAssignmentsRelation = null;
	
	/**
	 * Creates the object for the given factory and primary key.
	 */
	public RolePO(ORMObjectFactory aFactory, RolePOKey aPrimaryKey)
	{
		super(aFactory, aPrimaryKey);
	}

	/**
	 * Return the name of the factory who creates the objects of this type.
	 */
	public String getFactoryName()
	{
		// The class name is the same string as RolePOFactory.FACTORY_NAME.
		return this.getClass().getName();
	}

	/**
	 * Load the object.
	 */
	public void load()
	{
		// Loading just refreshes the attribute values from the store.
		refresh();
	}

	/**
	 * Hook method called after an attribute has been changed.
	 */
	public void onChange()
	{
	}

	
	/* *****************************************
	 * Accessor-Methods for Attributes and Links
	 * *****************************************
	*/

	/**
	 * Get attribute ID.
	 */
	public String getID()
	{
		// A missing ID is returned as "" rather than null.
		String res = (String) getAttributeValue(IDAttribute);
		return res != null ? res : "";
	}

	/**
	 * Get attribute permissionTypeID.
	 */
	public String getPermissionTypeID()
	{
		String res = (String) getAttributeValue(permissionTypeIDAttribute);
		return res != null ? res : "";
	}

	/**
	 * Is permissionTypeID null.
	 */
	public boolean getPermissionTypeIDNull()
	{
		// Use this to tell a stored null from an empty ID, since getPermissionTypeID returns ""
		// for both.
		return getAttributeValue(permissionTypeIDAttribute) == null;
	}

	/**
	 * Is attribute fixFlag.
	 */
	public boolean isFix()
	{
		Boolean res = (Boolean) getAttributeValue(fixFlagAttribute);
		// A null flag reads as false.
		return res != null ? res.booleanValue() : false;
	}

	/**
	 * Set attribute fixFlag.
	 *
	 * @param aFlag type boolean
	 */
	public void setFix(boolean aFlag)
	{
		// onChange runs only when setAttributeValue reports that the value changed.
		if (setAttributeValue(fixFlagAttribute, new Boolean(aFlag)))
		{
			onChange();
		}
	}

	/**
	 * Get attribute lastModified.
	 *
	 * @return type Date
	 */
	public Date getLastModified()
	{
		return (Date) getAttributeValue(lastModifiedAttribute);
	}

	/**
	 * Set attribute lastModified.
	 *
	 * @param aValue type Date
	 */
	public void setLastModified(Date aValue)
	{
		if (setAttributeValue(lastModifiedAttribute, aValue))
		{
			onChange();
		}
	}

	/**
	 * Is lastModified null.
	 */
	public boolean getLastModifiedNull()
	{
		return getAttributeValue(lastModifiedAttribute) == null;
	}

	/**
	 * Set lastModified to null.
	 */
	public void setLastModifiedNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(lastModifiedAttribute, null))
		{
			onChange();
		}
	}

	/**
	 * Get attribute oca.
	 */
	public int getOca()
	{
		Integer res = (Integer) getAttributeValue(ocaAttribute);
		// A null oca reads as 0.
		return res != null ? res.intValue() : 0;
	}

	/**
	 * Set attribute oca.
	 *
	 * @param aValue type int
	 */
	public void setOca(int aValue)
	{
	}

	/**
	 * Is oca null.
	 */
	public boolean getOcaNull()
	{
		return getAttributeValue(ocaAttribute) == null;
	}

	/**
	 * Set oca to null.
	 */
	public void setOcaNull(boolean aFlag)
	{
	}

	/**
	 * Get the related object for the relationship with role name roleInformation
	 * Provides access to the RoleInformationPO referenced by this object.
	 *
	 */
	public RoleInformationPO getRoleInformation()
	{
		return (RoleInformationPO) getRelatedObject(roleInformationRelation);
	}

	/**
	 * Set the related object for the relationship with role name roleInformation
	 *
	 * @param instance
	 */
	public void setRoleInformation(RoleInformationPO instance)
	{
		setRelatedObject(roleInformationRelation, instance);
	}

	/**
	 * Get the related object for the relationship with role name permissionType
	 * This method provides access to the PermissionTypePO object
	 * associated with this RolePO object.
	 *
	 */
	public PermissionTypePO getPermissionType()
	{
		return (PermissionTypePO) getRelatedObject(permissionTypeRelation);
	}

	/**
	 * Set the related object for the relationship with role name permissionType
	 *
	 * @param instance
	 */
	public void setPermissionType(PermissionTypePO instance)
	{
		setRelatedObject(permissionTypeRelation, instance);
	}

	/**
	 * Get the related collection for the relationship with role name rolePermissionAssignments
	 * An iterator can be created for the collection.
	 *
	 * @return java.util.Collection ( A collection of RolePermissionAssignmentPO objects.
	 * @see #createRolePermissionAssignmentsIterator
	 */
	public Collection<RolePermissionAssignmentPO> getRolePermissionAssignments()
	{
		return getRelatedObjects(rolePermissionAssignmentsRelation);
	}

	/**
	 * Return true if RolePermissionAssignmentPO is in Role.
	 *
	 * @param anElement type RolePermissionAssignmentPO
	 */
	public boolean isInRolePermissionAssignments(RolePermissionAssignmentPO anElement)
	{
		Collection rolePermissionAssignments = getRolePermissionAssignments();

		// The whole related collection is loaded just to test one element.
		return  rolePermissionAssignments.contains(anElement);
	}

	/**
	 * Return the RolePermissionAssignmentPO count of Role.
	 *
	 * @return type int
	 */
	public int getRolePermissionAssignmentsCount()
	{
		Collection rolePermissionAssignments = getRolePermissionAssignments();

		return  rolePermissionAssignments.size();
	}

	/**
	 * Creates an iterator object for accessing all existing objects of related collection
	 * "all RolePermissionAssignments".
	 *
	 * @return Iterator type RolePermissionAssignmentPO
	 */
	public Iterator<RolePermissionAssignmentPO> createRolePermissionAssignmentsIterator()
	{
		Collection<RolePermissionAssignmentPO> rolePermissionAssignments = getRolePermissionAssignments();

		return  rolePermissionAssignments.iterator();
	}


	public String getName() 
	{
	 	// Name and description are stored on the role information; a role without it throws
	 	// NullPointerException here. createRole always creates one.
	 	return getRoleInformation().getName();
	}


	public String getName(LocaleInformation aLocale) 
	{
	 	return getRoleInformation().getName(aLocale);
	}


	public void setName(String aName, LocaleInformation aLocale) 
	{
	 	getRoleInformation().setName(aName, aLocale);
	}


	public String getDescription() 
	{
	 	return getRoleInformation().getDescription();
	}


	public String getDescription(LocaleInformation aLocale) 
	{
	 	return getRoleInformation().getDescription(aLocale);
	}


	public void setDescription(String aDescription, LocaleInformation aLocale) 
	{
	 	getRoleInformation().setDescription(aDescription, aLocale);
	}
}
