/*
 * Creates and looks up role–permission assignment objects through the ORM engine. The constructor
 * resolves attribute and relation descriptions by name from the class description and stores them
 * in the static fields of RolePermissionAssignmentPO. Every assignment object therefore depends on
 * a factory having been built first, and each new factory overwrites those shared fields. create
 * builds the composite key from the two IDs, asks the persistence manager for a new object and
 * links it to both sides. The lookup methods only cast the base class results.
 */
package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * This Class implements the factory for the role permission assignment
 * persistence object
 * 
 */
public class RolePermissionAssignmentPOFactory extends Factory 
{
	/**
	 * Equals the assignment class's own fully qualified name, which is the value
	 * RolePermissionAssignmentPO.getFactoryName returns.
	 */
	public final static String FACTORY_NAME = 
		"com.cyrinor.beehive.core.internal.security.RolePermissionAssignmentPO";

	public RolePermissionAssignmentPOFactory(ORMEngine theEngine,
			ClassDescription theDescription) 
	{
		super(theEngine, theDescription);

		// These string names must match the attribute and relation names in the class description.
		RolePermissionAssignmentPO.roleIDAttribute = 
			theDescription.getAttributeDescription("roleID");
		RolePermissionAssignmentPO.permissionIDAttribute = 
			theDescription.getAttributeDescription("permissionID");
		RolePermissionAssignmentPO.grantedFlagAttribute = 
			theDescription.getAttributeDescription("grantedFlag");
		RolePermissionAssignmentPO.ocaAttribute =
			theDescription.getAttributeDescription("oca");
		RolePermissionAssignmentPO.lastModifiedAttribute = 
			theDescription.getAttributeDescription("lastModified");

		RolePermissionAssignmentPO.roleRelation = 
			theDescription.getRelationDescription("role");
		RolePermissionAssignmentPO.permissionRelation = 
			theDescription.getRelationDescription("permission");
	}

	public RolePermissionAssignmentPO create(PermissionPO permission, RolePO role) 
	{
		// The permission is the first argument, but the key is built role first, then permission.
		String roleID = role.getID();
		String permissionID = permission.getID();
		
		RolePermissionAssignmentPOKey key = new RolePermissionAssignmentPOKey(roleID, permissionID);
		RolePermissionAssignmentPO instance = (RolePermissionAssignmentPO) getEngine()
			.getPersistenceManager().createObject(key, getClassDescription());
		instance.setRelatedObject(RolePermissionAssignmentPO.roleRelation, role);
		instance.setRelatedObject(RolePermissionAssignmentPO.permissionRelation, permission);
		return instance;
	}

	/**
	 * remove the assignment object with the key
	 */
	public void remove(RolePermissionAssignmentPOKey key) 
	{
		// Removing a key with no object does nothing, because a null lookup result is skipped.
		RolePermissionAssignmentPO object = getObjectByPrimaryKey(key);
		if (object != null)
			object.remove();
	}
	
	public RolePermissionAssignmentPO findByPrimaryKey(RolePermissionAssignmentPOKey aKey)
			throws FinderException 
	{
		return (RolePermissionAssignmentPO) super.findByPrimaryKeyObject(aKey);
	}

	public RolePermissionAssignmentPO getObjectByPrimaryKey(RolePermissionAssignmentPOKey aKey) 
	{
		return (RolePermissionAssignmentPO) super.getObjectByPrimaryKeyObject(aKey);
	}

	public RolePermissionAssignmentPO findByPrimaryKey(RolePermissionAssignmentPOKey aKey,
			FindMode theFindMode) throws FinderException 
	{
		return (RolePermissionAssignmentPO)super.findByPrimaryKeyObject(aKey, theFindMode);
	}

	public RolePermissionAssignmentPO getObjectByPrimaryKey(RolePermissionAssignmentPOKey aKey, 
			FindMode theFindMode) 
	{
		return (RolePermissionAssignmentPO) super.getObjectByPrimaryKeyObject(aKey, theFindMode);
	}
}
