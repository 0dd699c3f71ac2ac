package com.cyrinor.beehive.xcs.internal.rule;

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
 * 
 * Factory class that implements factory methods for persistent objects
 *
 * @see com.cyrinor.beehive.xcs.internal.rule.TimeIntervalConditionPO
 * @see com.cyrinor.beehive.xcs.internal.rule.TimeIntervalConditionPOKey
 *
 */
public class TimeIntervalConditionPOFactory extends Factory
{
    /**
     * the Factory name
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.rule.TimeIntervalConditionPO";


/**
 * A factory instance is bound to an ORM engine.
 * 
 * @param orm	instance of the ORM engine.
 */
public TimeIntervalConditionPOFactory(ORMEngine orm, ClassDescription cd)
{
	super(orm, cd);

	// These attribute descriptions are static fields on TimeIntervalConditionPO, so they stay null
	// until this constructor runs. The create method and the PO accessors read them. Each new
	// factory instance overwrites them with the descriptions from cd.
	TimeIntervalConditionPO.startTimeAttribute = cd.getAttributeDescription("startTime");
	TimeIntervalConditionPO.endTimeAttribute = cd.getAttributeDescription("endTime");
	TimeIntervalConditionPO.significanceAttribute = cd.getAttributeDescription("significance");									
}


/**
 * The create method for this factory. The objects created by this factory are
 * unique with regards to:
 *	key (an auto generated UUID)
 */
public TimeIntervalConditionPO create(String UUID, String domainID, Date startTime, Date endTime, int significance)
{
    // create the primary key
	TimeIntervalConditionPOKey key 
		= new TimeIntervalConditionPOKey(UUID);

	// get the persistet timeInterval object instance for the specified UUID
	TimeIntervalConditionPO po = (TimeIntervalConditionPO)getEngine().getPersistenceManager().createObject(key, getClassDescription());

	// set domain ID
	po.setAttributeValue(TimeIntervalConditionPO.domainIDAttribute, domainID);
	
	// set start time
	po.setAttributeValue(TimeIntervalConditionPO.startTimeAttribute, startTime);

	// set end time
	po.setAttributeValue(TimeIntervalConditionPO.endTimeAttribute, endTime);
	
	// set significance
	po.setAttributeValue(TimeIntervalConditionPO.significanceAttribute, new Integer(significance));
	
	// Values are written with setAttributeValue directly, so this method never calls onChange. The
	// significance is stored boxed as an Integer.
	return po;
}

/**
 * The create method for this factory. The objects created by this factory are
 * unique with regards to:
 *	key (an auto generated UUID)
 */
public TimeIntervalConditionPO create(Domain ruleGroupDomain, Date startTime, Date endTime, int significance)
{
	// create unique ID
	String UUID = UUIDMgr.getInstance().createUUIDString();

	// create the timeInterval
	return create(UUID, ruleGroupDomain.getUUID(), startTime, endTime, significance);
}

/**
 * The remove method.
 */
public void remove(TimeIntervalConditionPOKey key)
{
	// get object by primary key and remove it from persistance
	TimeIntervalConditionPO po = getObjectByPrimaryKey(key);
	// Removing a key with no stored object does nothing, because the lookup returns null instead
	// of throwing.
	if (po != null)
		po.remove();
}

/**
 * The finder method for the primary key.
 */
public TimeIntervalConditionPO findByPrimaryKey(TimeIntervalConditionPOKey key)
	throws FinderException
{
	// Unlike getObjectByPrimaryKey, this variant throws FinderException when no object exists for
	// the key.
	return (TimeIntervalConditionPO)super.findByPrimaryKeyObject(key);
}

/**
 * Convenience method. The finder method for the primary key
 * throws no exceptions
 *
 * @return	<code>null</code> if no persistent instance can be found
 */
public TimeIntervalConditionPO getObjectByPrimaryKey(TimeIntervalConditionPOKey key)
{
	// This method returns null where findByPrimaryKey would throw, which lets remove skip unknown
	// keys.
	return (TimeIntervalConditionPO)super.getObjectByPrimaryKeyObject(key);
}

/**
 * The finder method for the primary key.
 */
public TimeIntervalConditionPO findByPrimaryKey(TimeIntervalConditionPOKey key, FindMode mode)
	throws FinderException
{
	// The FindMode is passed unchanged to the base class lookup.
	return (TimeIntervalConditionPO)super.findByPrimaryKeyObject(key, mode);
}

/**
 * Convenience method. The finder method for the primary key
 * throws no exceptions
 *
 * @return	<code>null</code> if no persistent instance can be found
 */
public TimeIntervalConditionPO getObjectByPrimaryKey(TimeIntervalConditionPOKey key, FindMode mode)
{
	return (TimeIntervalConditionPO)super.getObjectByPrimaryKeyObject(key, mode);
}

/**
 * This wraps the collection from getObjectsByDomainID. Callers that can use the collection
 * directly avoid the extra Enumeration adapter.
 */
public Enumeration findByDomainID(String domainID)
{
	// the finder returns an Enumeration of objects
	return Collections.enumeration(getObjectsByDomainID(domainID));	
}

/**
 * Convenience method for performance reasons.
 */
public ORMObjectCollection getObjectsByDomainID(String domainID)
{
	// Unlike the three attributes assigned in the constructor, domainIDAttribute is not set by
	// this factory. The query matches every object whose domain ID equals the given value.
	return getEngine().getPersistenceManager().getObjectsByAttribute(domainID, TimeIntervalConditionPO.domainIDAttribute, getClassDescription());
}

/**
 * Convenience method for performance reasons.
 */
public ORMObjectCollection getObjectsByDomainID(String domainID, CacheMode mode)
{
	// This is the same query as above, with the CacheMode passed through to the persistence
	// manager.
	return getEngine().getPersistenceManager().getObjectsByAttribute(domainID, TimeIntervalConditionPO.domainIDAttribute, getClassDescription(), mode);
}
}
