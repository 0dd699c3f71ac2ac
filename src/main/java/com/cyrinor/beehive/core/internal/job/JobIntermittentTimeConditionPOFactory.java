package com.cyrinor.beehive.core.internal.job;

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
 * Factory class for the PO JobIntermittentTimeConditionPO.
 * 
 *  <br><b>Attribute details of the PO class:</b>
 *      <br><b>persistent attributes:</b>
 *      <br>	startDate : java.util.Date
 *      <br>	factor : int
 *      <br>	unit : int
 */
public class JobIntermittentTimeConditionPOFactory extends Factory
{

	/**
	 * Use this constant to access the factory instance.
	 */
    public final static String FACTORY_NAME = "com.cyrinor.beehive.core.internal.job.JobIntermittentTimeConditionPO";
    
    /**
	 * Creates a factory within an ORMEngine. This constructor is for internal
	 * use only.
	 * 
	 * @param engine        the ORMEngine for which the factory can create
	 *             objects.
	 * @param classDesc     the ClassDescription of the wrapped class.
	 */
    public JobIntermittentTimeConditionPOFactory(ORMEngine engine, ClassDescription classDesc)
    {
        // The description passed in must describe JobIntermittentTimeConditionPO, because its
        // attributes are looked up by name.
        super(engine, classDesc);

        // These statics are shared by all PO instances; constructing another factory overwrites
        // them.
        JobIntermittentTimeConditionPO.factorAttribute = classDesc.getAttributeDescription("factor");
        JobIntermittentTimeConditionPO.unitAttribute = classDesc.getAttributeDescription("unit");
    }
	

	
	/**
	 * Creates a new instance of JobIntermittentTimeConditionPO. 
	 * 
	 * @param UUID      the primary key of the new object.
	 * @param domainID      the domain identifier
	 * @param startDate      start date
	 * @param factor      Factor.Together with unit this defines the recurring cycle for this condition.
	 * @param unit      The unit used for the recurring cycle.
	 * 
	 * @return the newly created instance.
	 */
	public JobIntermittentTimeConditionPO create(String UUID, 
	                  						   String domainID,
	                  						   Date startDate,
	                  						   int factor,
	                  						   int unit)
	{
        JobIntermittentTimeConditionPOKey key = new JobIntermittentTimeConditionPOKey(UUID);
        // The new object's attributes are set directly, so the PO setters and their onChange are
        // not called during creation.
        JobIntermittentTimeConditionPO instance = (JobIntermittentTimeConditionPO)getEngine().getPersistenceManager().createObject(key, getClassDescription());

        instance.setAttributeValue(JobIntermittentTimeConditionPO.domainIDAttribute, domainID);
		instance.setAttributeValue(JobIntermittentTimeConditionPO.startDateAttribute, startDate);
		// Factor and unit are stored without checks; the PO rejects a factor of 0 for units 5 and
		// 6 and widens it to 1 ms for the others.
		instance.setAttributeValue(JobIntermittentTimeConditionPO.factorAttribute, new Integer(factor));
		instance.setAttributeValue(JobIntermittentTimeConditionPO.unitAttribute, new Integer(unit));
		return instance;
	}
	
	/**
	 * Creates a new instance of JobIntermittentTimeConditionPO. 
	 * 
	 * @param domain the Domain of the object
	 * @param startDate      start date
	 * @param factor      Factor.Together with unit this defines the recurring cycle for this condition.
	 * @param unit      The unit used for the recurring cycle.
	 * 
	 * @return the newly created instance.
	 */
	public JobIntermittentTimeConditionPO create(Domain domain,
                                       Date startDate,
                                       int factor,
                                       int unit)
	{
        // Each call creates a new UUID, so repeated calls always create distinct objects.
        String UUID = UUIDMgr.getInstance().createUUIDString();
        // The domain must not be null, because its UUID is read here.
        return create(UUID, 
                domain.getUUID(), 
                startDate, 
                factor, 
                unit);
	}
	/**
    * Removes the instance of the class JobIntermittentTimeConditionPO with the primary key key. 
    *
    * @param key the key of the object to remove as JobIntermittentTimeConditionPOKey.
    */
	public void remove(JobIntermittentTimeConditionPOKey key)
	{
        // A key with no object makes remove a no-op.
        JobIntermittentTimeConditionPO object = getObjectByPrimaryKey(key);

		// Removing an object that does not exist does nothing and does not throw.
		if(object != null)
        {
            object.remove();
        }
	}

	/**
    * Returns the instance of the class JobIntermittentTimeConditionPO with the primary key key. 
    *
    * @param key the key of the object as JobIntermittentTimeConditionPOKey.
    * @return the object, if found.
    * @throws FinderException if the corresponding object was not found.
    */
	public JobIntermittentTimeConditionPO findByPrimaryKey(JobIntermittentTimeConditionPOKey key) throws FinderException
	{
		return (JobIntermittentTimeConditionPO) super.findByPrimaryKeyObject(key);
	}	

	/**
    * Returns the instance of the class JobIntermittentTimeConditionPO with the primary key key. 
    *
    * @param key the key of the object as JobIntermittentTimeConditionPOKey.
    * @return the object, if found.
    */
	public JobIntermittentTimeConditionPO getObjectByPrimaryKey(JobIntermittentTimeConditionPOKey key)
	{
		// Unlike findByPrimaryKey, this declares no FinderException; remove treats a null result
		// as not found.
		return (JobIntermittentTimeConditionPO)super.getObjectByPrimaryKeyObject(key);
	}	

	/**
    * Returns the instance of the class JobIntermittentTimeConditionPO with the primary key key. 
    *
    * @param key     the key of the object as JobIntermittentTimeConditionPOKey.
    * @param findMode  specifies if only current objects or the current objects
    *        and all objects that have been modified within the
    *        current transaction must be found.
    * @return the object, if found.
    * @throws FinderException if the corresponding object was not found.
    */
	public JobIntermittentTimeConditionPO findByPrimaryKey(JobIntermittentTimeConditionPOKey key, FindMode findMode) throws FinderException
	{
		return (JobIntermittentTimeConditionPO)super.findByPrimaryKeyObject(key, findMode);
	}	

	/**
    * Returns the instance of the class JobIntermittentTimeConditionPO with the primary key key. 
    *
    * @param key     the key of the object as JobIntermittentTimeConditionPOKey.
    * @param findMode  specifies if only current objects or the current objects
    *        and all objects that have been modified within the
    *        current transaction must be found.
    * @return the object, if found.
    */
	public JobIntermittentTimeConditionPO getObjectByPrimaryKey(JobIntermittentTimeConditionPOKey key, FindMode findMode)
	{
		return (JobIntermittentTimeConditionPO)super.getObjectByPrimaryKeyObject(key, findMode);
	}	

	/**
	 * Finds all objects with the value value of the attribute JobIntermittentTimeConditionPO.domainIDAttribute (
	 * domainID).
	 * 
    * @param value the value of the attribute.
	 */
    public Enumeration findByDomainID(String value)
    {
    	// Runs the same query as getObjectsByDomainID and returns the result as an Enumeration.
    	return Collections.enumeration(getObjectsByDomainID(value));
    }
    
	/**
	 * Finds all objects with the value value of the attribute JobIntermittentTimeConditionPO.domainIDAttribute (
	 * domainID).
	 * 
    * @param value the value of the attribute.
	 */
    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, JobIntermittentTimeConditionPO.domainIDAttribute,
                getClassDescription());
    }
    
	/**
	 * Finds all objects with the value value of the attribute JobIntermittentTimeConditionPO.domainIDAttribute (
	 * domainID).
	 * 
    * @param value the value of the attribute.
    * @param cacheMode the Cache mode of the query
	 */
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        // Same query as getObjectsByDomainID, with the cache mode passed through to the
        // persistence manager.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, JobIntermittentTimeConditionPO.domainIDAttribute,
                getClassDescription(), cacheMode);
    }
}
