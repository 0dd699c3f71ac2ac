/*
 * Creates, looks up and deletes BusinessEventDefinitionPO persistent objects through the ORM
 * engine's persistence manager, keyed by event class, event target and event name. The constructor
 * copies attribute and relation descriptors from the class description into the static fields of
 * BusinessEventDefinitionPO, which that class's getters, setters and relation accessors read, so a
 * factory must be constructed before those members are used. Because the descriptors are static,
 * constructing another factory overwrites them for every instance. Key lookups delegate to the
 * base Factory and cast the result, while the event-class queries go straight to the persistence
 * manager with the event-class descriptor.
 */
package com.cyrinor.beehive.core.internal.businessevent;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

/**
 * The BusinessEventDefinitionPO factory.
 */
public class BusinessEventDefinitionPOFactory extends Factory
{
    /**
     * Equals the fully qualified name of BusinessEventDefinitionPO, the same string that class's
     * getFactoryName returns for a direct instance.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.businessevent.BusinessEventDefinitionPO";

    /**
     * Constructor.
     */
    public BusinessEventDefinitionPOFactory(ORMEngine anORMEngine, ClassDescription aClassDescription)
    {
        super(anORMEngine, aClassDescription);
		// These lookups by name fill the static descriptors that later getAttributeValue,
		// setAttributeValue and getRelatedObject calls in BusinessEventDefinitionPO pass along.
		BusinessEventDefinitionPO.eventClassAttribute = aClassDescription.getAttributeDescription("eventClass");
		BusinessEventDefinitionPO.eventTargetAttribute = aClassDescription.getAttributeDescription("eventTarget");
		BusinessEventDefinitionPO.eventNameAttribute = aClassDescription.getAttributeDescription("eventName");
		BusinessEventDefinitionPO.permissionIDAttribute = aClassDescription.getAttributeDescription("permissionID");
		BusinessEventDefinitionPO.hiddenFlagAttribute = aClassDescription.getAttributeDescription("hiddenFlag");
		BusinessEventDefinitionPO.ocaAttribute = aClassDescription.getAttributeDescription("oca");
		BusinessEventDefinitionPO.businessEventPipelineInfoPOsRelation = aClassDescription.getRelationDescription("businessEventPipelineInfoPOs");
		BusinessEventDefinitionPO.businessEventInfoRelation = aClassDescription.getRelationDescription("businessEventInfo");
    }

	
    /**
     * This is the factory method.
     * @return the related object.
     */
    public BusinessEventDefinitionPO create(String eventClass, String eventTarget, String eventName)
    {
        // The key's equals and hashCode dereference all three parts, so each must be non-null once
        // the key is compared or hashed.
        BusinessEventDefinitionPOKey key = new BusinessEventDefinitionPOKey(eventClass, eventTarget, eventName);
        return (BusinessEventDefinitionPO) this.getEngine().getPersistenceManager().createObject(key, this.getClassDescription());
    }

    /**
     * Deletes object with specified primary key.
     */
    public void remove(BusinessEventDefinitionPOKey key)
    {
        // Uses the non-throwing lookup, and the null check makes removing an absent key do
        // nothing.
        BusinessEventDefinitionPO object = this.getObjectByPrimaryKey(key);
        if(object != null)
            object.remove();
    }

    public BusinessEventDefinitionPO findByPrimaryKey(BusinessEventDefinitionPOKey key) throws FinderException
    {
        return (BusinessEventDefinitionPO) super.findByPrimaryKeyObject(key);
    }

    public BusinessEventDefinitionPO getObjectByPrimaryKey(BusinessEventDefinitionPOKey key)
    {
        return (BusinessEventDefinitionPO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Same lookup as the one-argument form, with the FindMode passed through to the base Factory.
     */
    public BusinessEventDefinitionPO findByPrimaryKey(BusinessEventDefinitionPOKey key, FindMode findMode) throws FinderException
    {
        return (BusinessEventDefinitionPO) super.findByPrimaryKeyObject(key, findMode);
    }

    public BusinessEventDefinitionPO getObjectByPrimaryKey(BusinessEventDefinitionPOKey key, FindMode findMode)
    {
        return (BusinessEventDefinitionPO) super.getObjectByPrimaryKeyObject(key, findMode);
    }

    /**
     * Wraps the result of getObjectsByEventClass so callers can walk it as an Enumeration.
     */
    public Enumeration findByEventClass(String value)
    {
        return Collections.enumeration(this.getObjectsByEventClass(value));
    }

    public ORMObjectCollection getObjectsByEventClass(String value)
    {
        return this.getEngine().getPersistenceManager().getObjectsByAttribute(value, BusinessEventDefinitionPO.eventClassAttribute, this.getClassDescription());
    }

    /**
     * Same query as the one-argument form, with the given CacheMode passed through to the
     * persistence manager.
     */
    public ORMObjectCollection getObjectsByEventClass(String value, CacheMode cacheMode)
    {
        return this.getEngine().getPersistenceManager().getObjectsByAttribute(value, BusinessEventDefinitionPO.eventClassAttribute, this.getClassDescription(), cacheMode);
    }

}
