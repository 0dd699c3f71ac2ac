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
import java.util.Enumeration;

/**
 * Factory to access weekday conditions directly by the database
 * to write and read them.
 */
public class WeekdayConditionPOFactory extends Factory
{
    /**
     * the Factory name
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.rule.WeekdayConditionPO";

/**
 * A factory instance is bound to an ORM engine.
 * 
 * @param orm	instance of the ORM engine.
 * @param cd the class description to be initialized.
 */
public WeekdayConditionPOFactory(ORMEngine orm, ClassDescription cd)
{
	super(orm, cd);

	// The day and type descriptions are static on WeekdayConditionPO. getDay, getType and this
	// create method stay unusable until a factory has been constructed, and each new factory
	// overwrites them.
	WeekdayConditionPO.dayAttribute = cd.getAttributeDescription("day");	
	WeekdayConditionPO.typeAttribute = cd.getAttributeDescription("type");
}

/**
 * The create method for this factory. The objects created by this factory are
 * unique with regards to:
 *	key (an auto generated UUID)
 */
public WeekdayConditionPO create(String UUID, String domainID, int day, int type)
{
    // create the primary key
	WeekdayConditionPOKey key
		= new WeekdayConditionPOKey(UUID);

	// get the persisted rule condition object instance for the specified UUID
	WeekdayConditionPO po = (WeekdayConditionPO)getEngine().getPersistenceManager().createObject(key, getClassDescription());

	// set domain ID
	po.setAttributeValue(WeekdayConditionPO.domainIDAttribute, domainID);
	
	// set weekday of condition
	po.setAttributeValue(WeekdayConditionPO.dayAttribute, new Integer(day));
	
	// set type of condition
	po.setAttributeValue(WeekdayConditionPO.typeAttribute, new Integer(type));
	
	// The day and type are stored as given, without a range check. A day outside the Calendar
	// weekday range or a type outside WeekdayConditionConstants is kept, and isSatisfied then
	// always returns false.
	return po;
}

/**
 * The create method for this factory. The objects created by this factory are
 * unique with regards to:
 *	key (an auto generated UUID)
 */
public WeekdayConditionPO create(Domain ruleGroupDomain, int day, int type)
{
	// create unique ID
	String UUID = UUIDMgr.getInstance().createUUIDString();

	// create the rule condition
	return create(UUID, ruleGroupDomain.getUUID(), day, type);
}

/**
 * The remove method.
 */
public void remove(WeekdayConditionPOKey key)
{
	// get object by primary key and remove it from persistence
	WeekdayConditionPO po = getObjectByPrimaryKey(key);
	// A key with no stored object is ignored rather than reported.
	if (po != null)
		po.remove();
}

/**
 * The finder method for the primary key.
 */
public WeekdayConditionPO findByPrimaryKey(WeekdayConditionPOKey key)
	throws FinderException
{
	// This variant throws FinderException when nothing is found, whereas getObjectByPrimaryKey
	// returns null.
	return (WeekdayConditionPO)super.findByPrimaryKeyObject(key);
}

/**
 * Convenience method. The finder method for the primary key
 * throws no exceptions
 *
 * @return	<code>null</code> if no persistent instance can be found
 */
public WeekdayConditionPO getObjectByPrimaryKey(WeekdayConditionPOKey key)
{
	return (WeekdayConditionPO)super.getObjectByPrimaryKeyObject(key);
}

/**
 * The finder method for the primary key.
 */
public WeekdayConditionPO findByPrimaryKey(WeekdayConditionPOKey key, FindMode mode)
	throws FinderException
{
	// The FindMode is handed unchanged to the base class lookup.
	return (WeekdayConditionPO)super.findByPrimaryKeyObject(key, mode);
}

/**
 * Convenience method. The finder method for the primary key
 * throws no exceptions
 *
 * @return	<code>null</code> if no persistent instance can be found
 */
public WeekdayConditionPO getObjectByPrimaryKey(WeekdayConditionPOKey key, FindMode mode)
{
	return (WeekdayConditionPO)super.getObjectByPrimaryKeyObject(key, mode);
}

/**
 * This adapts the collection from getObjectsByDomainID to an Enumeration.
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
	// domainIDAttribute is not assigned by this factory, unlike day and type. The query returns
	// all weekday conditions with the given domain ID.
	return getEngine().getPersistenceManager().getObjectsByAttribute(domainID, WeekdayConditionPO.domainIDAttribute, getClassDescription());
}

/**
 * Convenience method for performance reasons.
 */
public ORMObjectCollection getObjectsByDomainID(String domainID, CacheMode mode)
{
	// This is the same query, with the CacheMode passed through.
	return getEngine().getPersistenceManager().getObjectsByAttribute(domainID, WeekdayConditionPO.domainIDAttribute, getClassDescription(), mode);
}
}
