package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Generated factory class for storage entity AttributeValue owned by a Process.
 */
public class ProcessPOAttributeValuePOFactory extends Factory
{

	/**
	 * Name of this factory
	 */
	public static final String FACTORY_NAME="com.cyrinor.beehive.core.internal.locking.ProcessPOAttributeValuePO";

	/**
	 * Construction method, generates super factory and initialises necessary ClassDescription object for class
	 * @param engine currently used ORM engine
	 * @param classDescription class description information including relations for this class
	 */
	public ProcessPOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription)
	{
		super(engine,classDescription);
		// This is a static field, so each factory construction overwrites the relation used by all
		// ProcessPOAttributeValuePO instances. It must run before getOwner is called.
		ProcessPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
	}

	/**
	 * Creates a new attribute value for the given owner, name and locale and sets its type.
	 */
	public ProcessPOAttributeValuePO create(String name, String localeID, int type, ProcessPO owner)
	{
		// owner must not be null, because its UUID becomes the first key part.
		String ownerID = owner.getUUID();
		// The key order is owner UUID, name, locale ID, matching the key constructor.
		ProcessPOAttributeValuePOKey objectKey = new ProcessPOAttributeValuePOKey(ownerID, name, localeID);
		ProcessPOAttributeValuePO object = (ProcessPOAttributeValuePO)getEngine().getPersistenceManager().createObject(objectKey, getClassDescription());
		// The type and owner are set directly, and onChange is not called on the new object.
		object.setAttributeValue(ProcessPOAttributeValuePO.typeAttribute, new Integer(type));
		object.setRelatedObject(ProcessPOAttributeValuePO.ownerRelation, owner);
		return object;
	}

	/**
	 * Remove method for primary key based object identity.
	 */
	public void remove(ProcessPOAttributeValuePOKey key)
	{
		// This uses the lookup without FinderException and treats null as absent, so removing a
		// key with no object does nothing.
		ProcessPOAttributeValuePO object = this.getObjectByPrimaryKey(key);
		if (object != null)
		{
			object.remove();
		}
	}

	/**
	 * Find by a primary key as defined in persistence descriptor.
	 */
	public ProcessPOAttributeValuePO findByPrimaryKey(ProcessPOAttributeValuePOKey key) throws FinderException
	{
		// A failed lookup is signalled with FinderException. The remove method uses
		// getObjectByPrimaryKey instead.
		return (ProcessPOAttributeValuePO)findByPrimaryKeyObject(key);
	}

	/**
	 * Get a ProcessPOAttributeValuePO object specified by the primary key.
	 */
	public ProcessPOAttributeValuePO getObjectByPrimaryKey(ProcessPOAttributeValuePOKey key)
	{
		return (ProcessPOAttributeValuePO)getObjectByPrimaryKeyObject(key);
	}

	/**
	 * Fetches ProcessPOAttributeValuePO object specified by a primary key.
	 * @param key primary key value for fetching the object
	 * @param mode search mode
	 * @return ProcessPOAttributeValuePO matching the primary key
	 * @throws FinderException
	 */
	public ProcessPOAttributeValuePO findByPrimaryKey(ProcessPOAttributeValuePOKey key, FindMode mode) throws FinderException
	{
		return (ProcessPOAttributeValuePO)findByPrimaryKeyObject(key,mode);
	}

	/**
	 * Get a ProcessPOAttributeValuePO object specified by the primary key.
	 */
	public ProcessPOAttributeValuePO getObjectByPrimaryKey(ProcessPOAttributeValuePOKey key, FindMode mode)
	{
		return (ProcessPOAttributeValuePO)getObjectByPrimaryKeyObject(key,mode);
	}

}
