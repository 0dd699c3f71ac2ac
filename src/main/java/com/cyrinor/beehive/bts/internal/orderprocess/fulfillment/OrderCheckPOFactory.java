package com.cyrinor.beehive.bts.internal.orderprocess.fulfillment;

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
import java.util.Enumeration;

/**
 * This is the factory class for the persistent class OrderCheckPO.
 */
public class OrderCheckPOFactory extends Factory
{
    /**
     * Factory name
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.orderprocess.fulfillment.OrderCheckPO";

    /**
	 * Constructor. Normally called by persistent classes to access the factory and the
	 * persistent manager.
	 *
	 * @param anEngine			instance of an engine
     * @param aClassDescription instance of an ClassDescription
     */
    public OrderCheckPOFactory(ORMEngine anEngine, ClassDescription aClassDescription)
    {
        // The superclass is set up first. Then the attribute descriptions are written into
        // OrderCheckPO's static fields, so each new factory replaces those of the previous one for
        // all instances.
        super(anEngine, aClassDescription);

        OrderCheckPO.startDateAttribute = aClassDescription.getAttributeDescription("startDate");
        OrderCheckPO.endDateAttribute = aClassDescription.getAttributeDescription("endDate");
        OrderCheckPO.orderCountAttribute = aClassDescription.getAttributeDescription("orderCount");
        OrderCheckPO.orderSumAttribute = aClassDescription.getAttributeDescription("orderSum");
        OrderCheckPO.checksumAttribute = aClassDescription.getAttributeDescription("checksum");


    }


    /**
     * Create a new persistence capable object.
     *
     * @param UUID the UUID of the object
     * @param domainID the domainID of the object      
     * @return the persistent object instance
     */
    public OrderCheckPO create(String UUID, String domainID)
    {
    	// The key wraps the given UUID. The domain is stored directly as the domain ID attribute
    	// of the new object.
    	OrderCheckPOKey key = new OrderCheckPOKey(UUID);
    	OrderCheckPO instance = (OrderCheckPO)(getEngine().getPersistenceManager().createObject(key, getClassDescription()));
    	instance.setAttributeValue(OrderCheckPO.domainIDAttribute, domainID);
    	return instance;
    }
    

    /**
     * Create a new persistence capable object
     * 
     * @param aDomain the new persistent object belongs to this domain
     */
    public OrderCheckPO create(Domain aDomain)
    {
        // Create object and set basic attribute.
    	return this.create(UUIDMgr.getInstance().createUUIDString(), aDomain.getUUID());
    }
    

    /**
     * Remove the persistence capable object.
     * 
     * @param aKey primary key of to be removed object.
     */
    public void remove(OrderCheckPOKey aKey)
    {
        // Removing a key with no persisted object does nothing, since a null result is skipped.
        OrderCheckPO object = getObjectByPrimaryKey(aKey);
        if (object != null)
        {
            object.remove();
        }
    }




	/**
	 * Finds the persistent object with the specified primary key.
	 *
	 * @param aKey the primary key of the persistent object
	 * @return the found persistent instance
	 * @throws FinderException if the object can not be found
	 */
	public OrderCheckPO findByPrimaryKey(OrderCheckPOKey aKey) throws FinderException
	{
		// The find variants declare FinderException for a missing object. remove uses the get
		// variant and handles a null result instead.
		return (OrderCheckPO)super.findByPrimaryKeyObject(aKey);
	}

	/**
	 * Finds the persistent object with the specified primary key.
	 *
	 * @param aKey the primary key of the persistent object
	 * @return the found persistent instance
	 */
	public OrderCheckPO getObjectByPrimaryKey(OrderCheckPOKey aKey)
	{
		return (OrderCheckPO)super.getObjectByPrimaryKeyObject(aKey);
	}

	/**
	 * Finds the persistent object with the specified primary key.
	 *
	 * @param aKey the primary key of the persistent object
	 * @param findMode the findmode of the persistent object
	 * @return the found persistent instance
	 * @throws FinderException if the object can not be found
	 */
	public OrderCheckPO findByPrimaryKey(OrderCheckPOKey aKey, FindMode findMode) throws FinderException
	{
		return (OrderCheckPO)super.findByPrimaryKeyObject(aKey, findMode);
	}

	/**
	 * Finds the persistent object with the specified primary key.
	 *
	 * @param aKey the primary key of the persistent object
	 * @param findMode the findmode of the persistent object
	 * @return the found persistent instance
	 */
	public OrderCheckPO getObjectByPrimaryKey(OrderCheckPOKey aKey, FindMode findMode)
	{
		return (OrderCheckPO)super.getObjectByPrimaryKeyObject(aKey, findMode);
	}


	/**
	 * Finds a collection of persistent objects by domain ID 
	 */
	public Enumeration findByDomainID(String aDomainID)
	{
		// Same lookup as getObjectsByDomainID, wrapped as an Enumeration for callers expecting
		// one.
		return Collections.enumeration(getObjectsByDomainID(aDomainID));
	}

	/**
	 * Returns a collection of persistent objects by domain ID 
	 */
	public ORMObjectCollection getObjectsByDomainID(String aDomainID)
	{
		return getEngine().getPersistenceManager().getObjectsByAttribute(aDomainID, OrderCheckPO.domainIDAttribute, getClassDescription());
	}

	/**
	 * Returns a collection of persistent objects by domain ID 
	 */
	public ORMObjectCollection getObjectsByDomainID(String aDomainID, CacheMode cacheMode)
	{
		// The given cache mode is passed to the persistence manager for this lookup only.
		return getEngine().getPersistenceManager().getObjectsByAttribute(aDomainID, OrderCheckPO.domainIDAttribute, getClassDescription(), cacheMode);
	}




}
