package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * This is the "helper" class for a AcquisitionLogEntryResourceAssignmentPO object.<br>
 * It provides table-like methods that operate on all persistent AcquisitionLogEntryResourceAssignmentPO objects.
 * 
 * To get such a "helper" instance, call the lookup method:
 * <CODE>
 *  NamingMgr.getInstance().lookupFactory( AcquisitionLogEntryResourceAssignmentPO.class )
 * </CODE>
 */
public class AcquisitionLogEntryResourceAssignmentPOFactory extends Factory
{
	/**
	 * The name is the persistent class's fully qualified name, not the factory's own class name.
	 */
	static final public String FACTORY_NAME = "com.cyrinor.beehive.core.internal.locking.AcquisitionLogEntryResourceAssignmentPO";


	/**
	 * Creates a new factory object.
	 *
	 * @param engine
	 * 			the ORMEngine
	 * @param classDescription
	 * 			the description of this class comes from object model.
	 */
	public AcquisitionLogEntryResourceAssignmentPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // The static descriptions on the persistent class are assigned only here, so this factory
        // must be constructed before any assignment's attributes or relations are read.
        super (engine , classDescription);
        // Names of attributes and relations are loaded from the object model description. Names must be
        // valid java names. The names must be loaded according to the implementation of the persistent class.
        AcquisitionLogEntryResourceAssignmentPO.acquisitionLogEntryIDAttribute = classDescription.getAttributeDescription("acquisitionLogEntryID");
        AcquisitionLogEntryResourceAssignmentPO.resourceIDAttribute = classDescription.getAttributeDescription("resourceID");
        AcquisitionLogEntryResourceAssignmentPO.ocaAttribute = classDescription.getAttributeDescription("oca");
        AcquisitionLogEntryResourceAssignmentPO.acquisitionLogEntryPORelation = classDescription.getRelationDescription("acquisitionLogEntryPO");
        AcquisitionLogEntryResourceAssignmentPO.resourcePORelation = classDescription.getRelationDescription("resourcePO");
    }


	/**
	 * Creates a new persistent object.
	 * 
	 * @param acquisitionLogEntryPO
	 * 			object key of this relation
	 * @param resourcePO
	 * 			object key of this relation
	 * 
	 * @return  the created object
	 */
	public AcquisitionLogEntryResourceAssignmentPO create(AcquisitionLogEntryPO acquisitionLogEntryPO, ResourcePO resourcePO)
	{
		// Both arguments must be non-null. Their UUIDs form the key, so each log entry and
		// resource pair can have only one assignment.
		String acquisitionLogEntryID = acquisitionLogEntryPO.getUUID();
		String resourceID = resourcePO.getUUID();
		
		// first the object key must be created
		AcquisitionLogEntryResourceAssignmentPOKey key = new AcquisitionLogEntryResourceAssignmentPOKey(acquisitionLogEntryID, resourceID);

		// create object using ORM framework
		AcquisitionLogEntryResourceAssignmentPO instance = (AcquisitionLogEntryResourceAssignmentPO) (getEngine().getPersistenceManager().createObject(key, getClassDescription()));

		// set relations of the new object
		instance.setRelatedObject(AcquisitionLogEntryResourceAssignmentPO.acquisitionLogEntryPORelation, acquisitionLogEntryPO);
		// Only the two relations are set here, and no oca value is written.
		instance.setRelatedObject(AcquisitionLogEntryResourceAssignmentPO.resourcePORelation, resourcePO);

		return instance;
	}


	/**
	 * Removes the object from persistent storage. If the object does not exist, 
	 * no action is performed and no exception will be thrown.
	 *
	 * @param key
	 * 		the primary key of the desired object
	 */
    public void remove (AcquisitionLogEntryResourceAssignmentPOKey key)
    {
    	// get object by primary key
    	AcquisitionLogEntryResourceAssignmentPO  object = getObjectByPrimaryKey (key);
    	// getObjectByPrimaryKey returns null for a missing key, and that makes removing an absent
    	// object a no-op instead of an error.
    	if (object != null)
    	{
    		object.remove();
    	}
    }


	/**
	 * This getter method will return the instance according to the key.
	 *
	 * @param key
	 * 		the primary key of the desired object
	 *
	 * @return
	 * 		the object identified by the primary key
	 *
	 * @throws FinderException 
	 * 		an exception if the object doesn't exist.
	 */
	public AcquisitionLogEntryResourceAssignmentPO findByPrimaryKey (AcquisitionLogEntryResourceAssignmentPOKey key)
            throws FinderException
	{
		// This variant reports a missing object with FinderException instead of returning null.
		return (AcquisitionLogEntryResourceAssignmentPO) super.findByPrimaryKeyObject(key);
	}


	/**
	 * This getter method will return the instance according to the key.
	 *
	 * @param key
	 * 		the primary key of the desired object
	 *
	 * @return
	 * 		the object identified by the primary key or null
	 */
	public AcquisitionLogEntryResourceAssignmentPO getObjectByPrimaryKey (AcquisitionLogEntryResourceAssignmentPOKey key)
	{
		// Returns null when no object has this key, so callers must check the result.
		return (AcquisitionLogEntryResourceAssignmentPO) super.getObjectByPrimaryKeyObject(key);
	}

	/** Returns the persistent object identified by the primary key.<p>
	 * @param key - the persistent key of the desired object
	 * @param findMode - the find mode
	 * @return The object identified by the primary key.
	 * @throws FinderException
	 */
	public AcquisitionLogEntryResourceAssignmentPO findByPrimaryKey(AcquisitionLogEntryResourceAssignmentPOKey key, FindMode findMode) throws FinderException {
		return (AcquisitionLogEntryResourceAssignmentPO)super.findByPrimaryKeyObject(key, findMode);
	}
	
	/** Returns the persistent object identified by the primary key.<p>
	 * @param key - the persistent key of the desired object
	 * @param findMode - the find mode
	 * @return The object identified by the primary key, or null.
	 */
	public AcquisitionLogEntryResourceAssignmentPO getObjectByPrimaryKey(AcquisitionLogEntryResourceAssignmentPOKey key, FindMode findMode) {
		return (AcquisitionLogEntryResourceAssignmentPO)super.getObjectByPrimaryKeyObject(key, findMode);
	}

}
