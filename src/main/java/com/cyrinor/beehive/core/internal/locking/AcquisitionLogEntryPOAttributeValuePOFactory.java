package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 ***************************************************************************************************************** 
 * Factory's class of {@link AcquisitionLogEntryPOAttributeValuePO}, this class is generated from the object model.
 ***************************************************************************************************************** 
 */
public class AcquisitionLogEntryPOAttributeValuePOFactory extends Factory
{
	/**
	 * The name is the persistent class's fully qualified name, not the factory's own class name.
	 */
	static final public String FACTORY_NAME = "com.cyrinor.beehive.core.internal.locking.AcquisitionLogEntryPOAttributeValuePO";


	/**
	 * Creates a new instance of this factory class.
	 * 
	 * @param engine 
	 * 		engine
	 * @param classDescription 
	 * 		classDescription
	 */
	public AcquisitionLogEntryPOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription) {
		super(engine , classDescription);
		// The persistent class reads its owner relation from this static field. Until a factory
		// has been constructed, no attribute value can resolve its owner, and every new factory
		// overwrites the field for all instances.
		AcquisitionLogEntryPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
	}


	/**
	 * Creates a new persistent object.
	 *
	 * @param name 
	 * 		primitivePK
	 * @param localeID 
	 * 		primitivePK
	 * @param type 
	 * 		attribute
	 * @param owner 
	 * 		ownerRelation
	 *
	 * @return  the created object
	 */
	public AcquisitionLogEntryPOAttributeValuePO create(String name, String localeID, int type, AcquisitionLogEntryPO owner)
	{
		// first the object key must be created:
		String ownerID = owner.getUUID();
		// The key is the owner's UUID plus name and locale, so one owner can hold only one value
		// per name and locale. owner must be non-null because its UUID is read before anything is
		// created.
		AcquisitionLogEntryPOAttributeValuePOKey key = new AcquisitionLogEntryPOAttributeValuePOKey(ownerID, name, localeID);
		// create object using ORM framework:
		AcquisitionLogEntryPOAttributeValuePO instance = (AcquisitionLogEntryPOAttributeValuePO) (getEngine().getPersistenceManager().createObject(key, getClassDescription()));

		// set class integer attributes default value:
		instance.setAttributeValue(AcquisitionLogEntryPOAttributeValuePO.typeAttribute, new Integer(type));
		// set relations of the new object:
		instance.setRelatedObject(AcquisitionLogEntryPOAttributeValuePO.ownerRelation, owner);

		return instance;
	}


	/**
	 * Removes the object identified by the key. If the object does not exist, 
	 * no action is performed and no exception thrown.
	 *
	 * @param key
	 * 		the primary key of the desired object
	 */
    public void remove (AcquisitionLogEntryPOAttributeValuePOKey key)
    {
    	// get object by primary key
    	AcquisitionLogEntryPOAttributeValuePO object = getObjectByPrimaryKey (key);
    	// getObjectByPrimaryKey returns null for a missing key, and that makes removing an absent
    	// object a no-op instead of an error.
    	if (object != null)
    	{
    		object.remove();
    	}
    }


	/**
	 * @param key
	 * 		primaryKey
	 *
	 * @return
	 * 		the object identified by the primary key
	 *
	 * @throws FinderException 
	 * 		an exception if the object doesn't exist.
	 */
	public AcquisitionLogEntryPOAttributeValuePO findByPrimaryKey (AcquisitionLogEntryPOAttributeValuePOKey key) throws FinderException
	{
		// This variant reports a missing object with FinderException instead of returning null.
		return (AcquisitionLogEntryPOAttributeValuePO) super.findByPrimaryKeyObject(key);
	}
	
	/**
	 * @param key
	 * 		primaryKey
	 *
	 * @return
	 * 		the object identified by the primary key
	 */
	public AcquisitionLogEntryPOAttributeValuePO getObjectByPrimaryKey (AcquisitionLogEntryPOAttributeValuePOKey key)
	{
		// Returns null when no object has this key, so callers must check the result.
		return (AcquisitionLogEntryPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key);
	}

	/**
	 * @param key
	 * 		primaryKey
	 * @param findMode
	 * 		the find mode
	 * 
	 * @return
	 * 		the object identified by the primary key
	 * 
	 * @throws FinderException 
	 * 		an exception if the object doesn't exist.
	 */
	public AcquisitionLogEntryPOAttributeValuePO findByPrimaryKey(AcquisitionLogEntryPOAttributeValuePOKey key, FindMode findMode) throws FinderException {
		// This is the same lookup as above, with the find mode passed on to the base factory.
		return (AcquisitionLogEntryPOAttributeValuePO)super.findByPrimaryKeyObject(key, findMode);
	}
	
	/**
	 * @param key
	 * 		primaryKey
	 * @param findMode
	 * 		the find mode
	 * 
	 * @return
	 * 		the object identified by the primary key
	 */
	public AcquisitionLogEntryPOAttributeValuePO getObjectByPrimaryKey(AcquisitionLogEntryPOAttributeValuePOKey key, FindMode findMode) {
		return (AcquisitionLogEntryPOAttributeValuePO)super.getObjectByPrimaryKeyObject(key, findMode);
	}

}
