package com.cyrinor.beehive.core.internal.profile;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Factory for profile attribute values. Its constructor fills domainIDAttribute and ownerRelation
 * of BasicProfilePOAttributeValuePO for all instances.
 */
public class BasicProfilePOAttributeValuePOFactory extends Factory
{
	public static final String FACTORY_NAME =
		"com.cyrinor.beehive.core.internal.profile.BasicProfilePOAttributeValuePO";

	/**
	* BasicProfilePOAttributeValuePOFactory constructor.
	*/
	public BasicProfilePOAttributeValuePOFactory(ORMEngine aPm, ClassDescription aClassDescription)
	{
		super(aPm, aClassDescription);

		BasicProfilePOAttributeValuePO.domainIDAttribute =
			aClassDescription.getAttributeDescription("domainID");

		// initialize relation description references
		BasicProfilePOAttributeValuePO.ownerRelation =
			aClassDescription.getRelationDescription("owner");
	}

	/**
	* creates a business object based on a given key and attributes.
	*
	* @param aName attribute name
	* @param aLocaleID locale ID
	* @param aAttributeType attribute type
	* @param aOwner related BasicProfilePO object
	* @return BasicProfilePOAttributeValuePO
	*/
	public BasicProfilePOAttributeValuePO create(
		String aName,
		String aLocaleID,
		int aAttributeType,
		BasicProfilePO aOwner)
	{
		// aOwner must not be null because its UUID becomes part of the key. As a result, one owner
		// holds at most one value per name and locale ID.
		String _OwnerID = aOwner.getUUID();
		BasicProfilePOAttributeValuePOKey _BasicProfilePOAttributeValuePOKey =
			new BasicProfilePOAttributeValuePOKey(_OwnerID, aName, aLocaleID);
		BasicProfilePOAttributeValuePO _BasicProfilePOAttributeValuePO =
			(BasicProfilePOAttributeValuePO) getEngine().getPersistenceManager().createObject(
				_BasicProfilePOAttributeValuePOKey,
				getClassDescription());

		// The attribute type is stored as a boxed Integer on the new object.
		_BasicProfilePOAttributeValuePO.setAttributeValue(
			BasicProfilePOAttributeValuePO.typeAttribute,
			new Integer(aAttributeType));
		_BasicProfilePOAttributeValuePO.setRelatedObject(
			BasicProfilePOAttributeValuePO.ownerRelation,
			aOwner);

		// With partitioning enabled, the value also copies its owner's domain ID. Otherwise
		// domainID stays unset, and getDomainID then returns an empty string.
		PartitionMgr _PartitionMgr = NamingMgr.getManager(PartitionMgr.class);
		if (_PartitionMgr.isPartitioningEnabled())
		{
			// we also have to set the domainID if
			// partitioning is enabled
			_BasicProfilePOAttributeValuePO.setDomainID(aOwner.getDomainID());
		}

		return _BasicProfilePOAttributeValuePO;
	}

	/**
	* Removes the object with the key aKey from the persistent storage.
	*
	* @param aKey key for the object that should be removed
	*/
	public void remove(BasicProfilePOAttributeValuePOKey aKey)
	{
		// Keys with no stored object are ignored, and no exception is raised.
		BasicProfilePOAttributeValuePO _BasicProfilePOAttributeValuePO =
			getObjectByPrimaryKey(aKey);
		if (_BasicProfilePOAttributeValuePO != null)
			_BasicProfilePOAttributeValuePO.remove();
	}

	/**
	* Finds the object with the key aKey in the persistent storage.
	*
	* @param aKey key for the object that should be found
	* @return BasicProfilePOAttributeValuePO
	*/
	public BasicProfilePOAttributeValuePO findByPrimaryKey(BasicProfilePOAttributeValuePOKey aKey)
		throws FinderException
	{
		return (BasicProfilePOAttributeValuePO) super.findByPrimaryKeyObject(aKey);
	}

	public BasicProfilePOAttributeValuePO getObjectByPrimaryKey(BasicProfilePOAttributeValuePOKey aKey)
	{
		return (BasicProfilePOAttributeValuePO) super.getObjectByPrimaryKeyObject(aKey);
	}

	/**
	* Finds the object with the key aKey in the persistent storage.
	*
	* @param aKey key for the object that should be found
	* @param aFindMode A find mode value. Specifies wheter the bean itself or only 
	*                  the attibutes/related objects should be searched in the datastore.
	* @return BasicProfilePOAttributeValuePO
	*/
	public BasicProfilePOAttributeValuePO findByPrimaryKey(
		BasicProfilePOAttributeValuePOKey aKey,
		FindMode aFindMode)
		throws FinderException
	{
		return (BasicProfilePOAttributeValuePO) super.findByPrimaryKeyObject(aKey, aFindMode);
	}

	public BasicProfilePOAttributeValuePO getObjectByPrimaryKey(
		BasicProfilePOAttributeValuePOKey aKey,
		FindMode aFindMode)
	{
		return (BasicProfilePOAttributeValuePO) super.getObjectByPrimaryKeyObject(aKey, aFindMode);
	}
}
