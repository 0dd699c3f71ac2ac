package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

/**
 * Factory for the persistent class Role.
 */
public class RolePOFactory
	extends Factory
{
	/**
	 * Factory key.
	 */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.security.RolePO";

	/**
	 * Constructor for class Role.
	 */
	public RolePOFactory(ORMEngine anORMEngine, ClassDescription aClassDescriptor)
	{
		// The constructor stores the class descriptions into RolePO's static fields, so the most
		// recently constructed factory decides what every RolePO uses.
		super(anORMEngine, aClassDescriptor);
		
				// These names must match the attribute and relation names in the class
				// description.
				RolePO.IDAttribute = aClassDescriptor.getAttributeDescription("ID");
				RolePO.permissionTypeIDAttribute = aClassDescriptor.getAttributeDescription("permissionTypeID");
				RolePO.fixFlagAttribute = aClassDescriptor.getAttributeDescription("fixFlag");
				RolePO.ocaAttribute = aClassDescriptor.getAttributeDescription("oca");
				RolePO.lastModifiedAttribute = aClassDescriptor.getAttributeDescription("lastModified");
				RolePO.roleInformationRelation = aClassDescriptor.getRelationDescription("roleInformation");
				RolePO.permissionTypeRelation = aClassDescriptor.getRelationDescription("permissionType");
				RolePO.rolePermissionAssignmentsRelation = aClassDescriptor.getRelationDescription("rolePermissionAssignments");
			}

	/**
	 * Creates a new Role object.
	 *
	 * @param permissionType type PermissionType
	 * @param ID type String
	 */
	public RolePO create(String ID,
							 PermissionTypePO permissionType
	                    )
	{
		// The key holds only the ID; the permission type is not part of the identity.
		RolePOKey key = new RolePOKey(ID
		                           );
		RolePO instance = (RolePO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
		// The permission type is set through the relation, not through the permissionTypeID
		// attribute.
		instance.setRelatedObject(RolePO.permissionTypeRelation, permissionType);
		return instance;
	}

	/**
	 * Removes the Role object with the given key.
	 *
	 * @param key type RolePOKey
	 */
	public void remove(RolePOKey key)
	{
		// Removing a key with no object is a no-op.
		RolePO object = getObjectByPrimaryKey(key);
		if (object != null)
		{
			object.remove();
		}
	}

	/**
	 * Finds Role objects.
	 *
	 * @param key type RolePOKey
	 */
	public RolePO findByPrimaryKey(RolePOKey key)
		throws FinderException
	{
		return (RolePO) super.findByPrimaryKeyObject(key);
	}

	/**
	 * Finds Role objects.
	 *
	 * @param key type RolePOKey
	 */
	public RolePO getObjectByPrimaryKey(RolePOKey key)
	{
		return (RolePO) super.getObjectByPrimaryKeyObject(key);
	}

	/**
	 * Finds Role objects.
	 *
	 * @param key type RolePOKey
	 * @param findMode type FindMode
	 */
	public RolePO findByPrimaryKey(RolePOKey key, FindMode findMode)
		throws FinderException
	{
		return (RolePO) super.findByPrimaryKeyObject(key, findMode);
	}

	/**
	 * Finds Role objects.
	 *
	 * @param key type RolePOKey
	 * @param findMode type FindMode
	 */
	public RolePO getObjectByPrimaryKey(RolePOKey key, FindMode findMode)
	{
		return (RolePO) super.getObjectByPrimaryKeyObject(key, findMode);
	}

	/**
	 * Get all Role objects for a specific ID.
	 *
	 * @param value type String
	 */
	public Enumeration findByID(String value)
	{
		// Wraps the collection from getObjectsByID without filtering it.
		return Collections.enumeration(getObjectsByID(value));
	}

	/**
	 * Get all Role objects for a specific ID.
	 *
	 * @param value type String
	 */
	public ORMObjectCollection getObjectsByID(String value)
	{
		// ID is also the only key field, so this lookup by attribute is expected to find at most
		// one role.
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, RolePO.IDAttribute, getClassDescription());
	}

	/**
	 * Get all Role objects for a specific ID.
	 *
	 * @param value type String
	 * @param aCacheMode type CacheMode
	 */
	public ORMObjectCollection getObjectsByID(String value, CacheMode aCacheMode)
	{
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, RolePO.IDAttribute, getClassDescription(), aCacheMode);
	}

	/**
	 * Get all Role objects for a specific permissionTypeID.
	 *
	 * @param value type String
	 */
	public Enumeration findByPermissionTypeID(String value)
	{
		return Collections.enumeration(getObjectsByPermissionTypeID(value));
	}

	/**
	 * Get all Role objects for a specific permissionTypeID.
	 *
	 * @param value type String
	 */
	public ORMObjectCollection getObjectsByPermissionTypeID(String value)
	{
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, RolePO.permissionTypeIDAttribute, getClassDescription());
	}

	/**
	 * Get all Role objects for a specific permissionTypeID.
	 *
	 * @param value type String
	 * @param aCacheMode type CacheMode
	 */
	public ORMObjectCollection getObjectsByPermissionTypeID(String value, CacheMode aCacheMode)
	{
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, RolePO.permissionTypeIDAttribute, getClassDescription(), aCacheMode);
	}

}
