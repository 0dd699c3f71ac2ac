package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;

/**
 ***************************************************************************************************************** 
 * Factory's class of {@link AcquisitionLogEntryPO}, this class is generated from the object model.
 ***************************************************************************************************************** 
 */
public class AcquisitionLogEntryPOFactory extends Factory
{
	/**
	 * The name is the persistent class's fully qualified name, not the factory's own class name.
	 */
	static final public String FACTORY_NAME = "com.cyrinor.beehive.core.internal.locking.AcquisitionLogEntryPO";


	/**
	 * Creates a new instance of this factory class.
	 * 
	 * @param engine 
	 * 		engine
	 * @param classDescription 
	 * 		classDescription
	 */
	public AcquisitionLogEntryPOFactory(ORMEngine engine, ClassDescription classDescription) {
		super(engine , classDescription);
		// These statics are shared by every AcquisitionLogEntryPO and stay null until this
		// constructor runs. The factory must therefore exist before any entry attribute or
		// relation is read, and a second factory overwrites them for all instances.
		AcquisitionLogEntryPO.acquisitionDateAttribute = classDescription.getAttributeDescription("acquisitionDate");
		AcquisitionLogEntryPO.releaseDateAttribute = classDescription.getAttributeDescription("releaseDate");
		AcquisitionLogEntryPO.processIDAttribute = classDescription.getAttributeDescription("processID");
		AcquisitionLogEntryPO.errorCodeAttribute = classDescription.getAttributeDescription("errorCode");
		AcquisitionLogEntryPO.reasonForFailureAttribute = classDescription.getAttributeDescription("reasonForFailure");
		AcquisitionLogEntryPO.contentionProcessIDAttribute = classDescription.getAttributeDescription("contentionProcessID");
		AcquisitionLogEntryPO.contentionResourceIDAttribute = classDescription.getAttributeDescription("contentionResourceID");
		AcquisitionLogEntryPO.contentionProcessPORelation = classDescription.getRelationDescription("contentionProcessPO");
		AcquisitionLogEntryPO.acquisitionLogEntryResourceAssignmentPOsRelation = classDescription.getRelationDescription("acquisitionLogEntryResourceAssignmentPOs");
		AcquisitionLogEntryPO.processPORelation = classDescription.getRelationDescription("processPO");
		AcquisitionLogEntryPO.contentionResourcePORelation = classDescription.getRelationDescription("contentionResourcePO");
		AcquisitionLogEntryPO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");
	}


	/**
	 * Creates a new persistent object.
	 *
	 * @param UUID 
	 * 		primitivePK
	 * @param domainID 
	 * 		attribute
	 * @param acquisitionDate 
	 * 		attribute
	 * @param processID 
	 * 		attribute
	 *
	 * @return  the created object
	 */
	public AcquisitionLogEntryPO create(String UUID, String domainID, Date acquisitionDate, String processID)
	{
		// first the object key must be created:
		AcquisitionLogEntryPOKey key = new AcquisitionLogEntryPOKey(UUID);
		// create object using ORM framework:
		AcquisitionLogEntryPO instance = (AcquisitionLogEntryPO) (getEngine().getPersistenceManager().createObject(key, getClassDescription()));

		// set String attribute default value:
		instance.setAttributeValue(AcquisitionLogEntryPO.domainIDAttribute, domainID);
		// set class date attributes default value:
		instance.setAttributeValue(AcquisitionLogEntryPO.acquisitionDateAttribute, acquisitionDate);
		// set String attribute default value:
		instance.setAttributeValue(AcquisitionLogEntryPO.processIDAttribute, processID);

		// Only domain, acquisition date and process ID are set. The release date, error code and
		// contention fields stay unset, and the release lookup in AcquisitionLogger depends on an
		// unset release date to find open entries.
		return instance;
	}


	/**
	 * Creates a new persistent object.
	 *
	 * @param domain
	 * 		domain
	 * @param acquisitionDate 
	 * 		attribute
	 * @param processID 
	 * 		attribute
	 *
	 * @return  the created object
	 */
	public AcquisitionLogEntryPO create(Domain domain, Date acquisitionDate, String processID)
	{
		// A new UUID is generated on every call, so repeated calls for the same process and date
		// create separate entries. domain must be non-null.
		return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), acquisitionDate, processID);
	}


	/**
	 * Removes the object identified by the key. If the object does not exist, 
	 * no action is performed and no exception thrown.
	 *
	 * @param key
	 * 		the primary key of the desired object
	 */
    public void remove (AcquisitionLogEntryPOKey key)
    {
    	// get object by primary key
    	AcquisitionLogEntryPO object = getObjectByPrimaryKey (key);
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
	public AcquisitionLogEntryPO findByPrimaryKey (AcquisitionLogEntryPOKey key) throws FinderException
	{
		// This variant reports a missing object with FinderException instead of returning null.
		return (AcquisitionLogEntryPO) super.findByPrimaryKeyObject(key);
	}
	
	/**
	 * @param key
	 * 		primaryKey
	 *
	 * @return
	 * 		the object identified by the primary key
	 */
	public AcquisitionLogEntryPO getObjectByPrimaryKey (AcquisitionLogEntryPOKey key)
	{
		// Returns null when no object has this key, so callers must check the result.
		return (AcquisitionLogEntryPO) super.getObjectByPrimaryKeyObject(key);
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
	public AcquisitionLogEntryPO findByPrimaryKey(AcquisitionLogEntryPOKey key, FindMode findMode) throws FinderException {
		return (AcquisitionLogEntryPO)super.findByPrimaryKeyObject(key, findMode);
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
	public AcquisitionLogEntryPO getObjectByPrimaryKey(AcquisitionLogEntryPOKey key, FindMode findMode) {
		return (AcquisitionLogEntryPO)super.getObjectByPrimaryKeyObject(key, findMode);
	}

	/**
	 ***************************************
	 * Finder for domainID
	 *
	 * @param value
	 * 			the domain id 
	 *
	 * @return
	 * 			Enumeration of AcquisitionLogEntryPO
	 ***************************************
	 */
	public Enumeration findByDomainID (String value)
	{
		// The enumeration walks the collection returned by getObjectsByDomainID.
		return Collections.enumeration(getObjectsByDomainID(value));
	}

	/**
	 ***************************************
	 * Finder for domainID
	 *
	 * @param value
	 * 			the domain id 
	 *
	 * @return
	 * 			ORMObjectCollection of AcquisitionLogEntryPO
	 ***************************************
	 */
	public ORMObjectCollection getObjectsByDomainID (String value)
	{
		// This uses the persistence manager's default caching, and the overload below takes an
		// explicit mode.
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, AcquisitionLogEntryPO.domainIDAttribute, getClassDescription());
	}

	/**
	 ***************************************
	 * Finder for domainID
	 *
	 * @param value
	 * 			the domain id 
	 * @param findMode
	 * 			the cache mode
	 *
	 * @return
	 * 			ORMObjectCollection of AcquisitionLogEntryPO
	 ***************************************
	 */
	public ORMObjectCollection getObjectsByDomainID (String value, CacheMode findMode)
	{
		// The parameter is named findMode but is a CacheMode, and it is passed straight to the
		// persistence manager.
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, AcquisitionLogEntryPO.domainIDAttribute, getClassDescription(), findMode);
	}

}
