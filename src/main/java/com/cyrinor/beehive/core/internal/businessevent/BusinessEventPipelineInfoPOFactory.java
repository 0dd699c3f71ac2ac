package com.cyrinor.beehive.core.internal.businessevent;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * A factory that is able to create new <code>BusinessEventPipelineInfoPO</code> objects.
 * 
 */
public class BusinessEventPipelineInfoPOFactory extends Factory
{
    /**
     * The name of the factory.
     */
    public final static String FACTORY_NAME = "com.cyrinor.beehive.core.internal.businessevent.BusinessEventPipelineInfoPO";
    /**
    * The Constructor.
    * @param  anORMEngine         The ORM engine.
    * @param  aClassDesc          The ClassDescription for this object.
    */
    public BusinessEventPipelineInfoPOFactory(final ORMEngine anORMEngine, final ClassDescription aClassDesc)
    {
        // These descriptions go into static fields of BusinessEventPipelineInfoPO, so every
        // instance reads the ones from the most recently constructed factory. The string names
        // must match the class description's attribute and relation names exactly.
        super(anORMEngine, aClassDesc);
        BusinessEventPipelineInfoPO.eventClassAttribute = aClassDesc.getAttributeDescription("eventClass");
        BusinessEventPipelineInfoPO.eventTargetAttribute = aClassDesc.getAttributeDescription("eventTarget");
        BusinessEventPipelineInfoPO.eventNameAttribute = aClassDesc.getAttributeDescription("eventName");
        BusinessEventPipelineInfoPO.domainIDAttribute = aClassDesc.getAttributeDescription("domainID");
        BusinessEventPipelineInfoPO.pipelineNameAttribute = aClassDesc.getAttributeDescription("pipelineName");
        BusinessEventPipelineInfoPO.startNodeAttribute = aClassDesc.getAttributeDescription("startNode");
        BusinessEventPipelineInfoPO.ocaAttribute = aClassDesc.getAttributeDescription("oca");

        BusinessEventPipelineInfoPO.businessEventDefinitionPORelation = aClassDesc.getRelationDescription("businessEventDefinitionPO");
    }
    
    /**
     * Creates a new <code>BusinessEventPipelineInfoPO</code> object.
     * @param domainID The domainID.
     * @param eventDef Reference to the <code>BusinessEventDefinitionPO</code>.
     * @return A new object of <code>BusinessEventPipelineInfoPO</code>.
     */
    public BusinessEventPipelineInfoPO create(final String domainID,
                                              final BusinessEventDefinitionPO eventDef)
    {
    	// create the business event pipeline info key
    	String eventClass = eventDef.getEventClass();
    	// Class, target and name come from the event definition; only the domain comes from the
    	// caller. So each definition and domain pair maps to exactly one primary key.
    	String eventTarget = eventDef.getEventTarget();
    	String eventName = eventDef.getEventName();
    	BusinessEventPipelineInfoPOKey key = new BusinessEventPipelineInfoPOKey(eventClass, eventTarget, eventName, domainID);
    	// There is no lookup first. What happens when an object with this key already exists is
    	// left to the persistence manager.
    	BusinessEventPipelineInfoPO infoPO = (BusinessEventPipelineInfoPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
    	// The relation is set only after creation, so the new object briefly exists without a
    	// linked definition.
    	infoPO.setRelatedObject(BusinessEventPipelineInfoPO.businessEventDefinitionPORelation, eventDef);
    	return infoPO;
    }
    /**
     * Removes the <code>BusinessEventPipelineInfoPO</code> from the persistent store.
     * @param aKey The primary key from the <code>BusinessEventPipelineInfoPO</code> object.
     */
    public void remove(final BusinessEventPipelineInfoPOKey aKey)
    {
        // The lookup goes through the cache-based getter. If it returns null, the call does
        // nothing and reports nothing.
        BusinessEventPipelineInfoPO object = getObjectByPrimaryKey(aKey);
        if (object != null)
        {
            object.remove();
        }
    }
    
    /**
     * Load the <code>BusinessEventPipelineInfoPO</code> with the specified key from the persistent store.
     *    
     * @param aKey The primary key from the <code>BusinessEventPipelineInfoPO</code> object.
     * @return The <code>BusinessEventPipelineInfoPO</code> with the specified key.
     * @exception com.cyrinor.beehive.core.capi.common.FinderException
     */
    public BusinessEventPipelineInfoPO findByPrimaryKey(final BusinessEventPipelineInfoPOKey aKey) throws com.cyrinor.beehive.core.capi.common.FinderException
    {
        // Unlike getObjectByPrimaryKey, this reads from the persistent store and can throw
        // FinderException.
        return (BusinessEventPipelineInfoPO)super.findByPrimaryKeyObject(aKey);
    }

    /**
     * Gets a BusinessEventPipelineInfoPO object from the cache by it's key.
     *    
     * @param aKey The primary key from the BusinessEventPipelineInfoPO object.
     * @return The BusinessEventPipelineInfoPO object with the specified key or null.
     */
    public BusinessEventPipelineInfoPO getObjectByPrimaryKey(final BusinessEventPipelineInfoPOKey aKey)
    {
         return (BusinessEventPipelineInfoPO)super.getObjectByPrimaryKeyObject(aKey);
    }

    /**
     * Load the <code>BusinessEventPipelineInfoPO</code> with the specified key from the persistent store.
     *    
     * @param aKey The primary key from the <code>BusinessEventPipelineInfoPO</code> object.
     * @param mode the find mode
     * @return The <code>BusinessEventPipelineInfoPO</code> object with the specified key or null if no such object exists.
     * @throws com.cyrinor.beehive.core.capi.common.FinderException in case of persistence errors
     */
    public BusinessEventPipelineInfoPO findByPrimaryKey(final BusinessEventPipelineInfoPOKey aKey, FindMode mode) throws com.cyrinor.beehive.core.capi.common.FinderException
    {
        // The find mode is passed unchanged to the base factory.
        return (BusinessEventPipelineInfoPO)super.findByPrimaryKeyObject(aKey, mode);
    }
 
    /**
     * Gets a <code>BusinessEventPipelineInfoPO</code> object from the cache by it's key.
     *    
     * @param aKey The primary key from the <code>BusinessEventPipelineInfoPO</code> object.
     * @param mode the find mode
     * @return The <code>BusinessEventPipelineInfoPO</code> object with the specified key or null.
     */
    public BusinessEventPipelineInfoPO getObjectByPrimaryKey(final BusinessEventPipelineInfoPOKey aKey, FindMode mode)
    {
        return (BusinessEventPipelineInfoPO)super.getObjectByPrimaryKeyObject(aKey, mode);
    }

    
}
