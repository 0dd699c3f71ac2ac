package com.cyrinor.beehive.core.internal.workflow;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * This class is the factory for {@link com.cyrinor.beehive.core.internal.workflow.WorkflowThreadPOAttributeValuePO}
 * and it extends {@link com.cyrinor.beehive.core.capi.common.Factory}.
 */
public class WorkflowThreadPOAttributeValuePOFactory extends Factory
{
    /**
     * The id which can be used with {@code CartridgeFactoryMgr} to get
     * this factory. The get method to be used is
     * {@code getFactory(WorkflowThreadPOAttributeValuePOFactory.FACTORY_NAME)}.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.workflow.WorkflowThreadPOAttributeValuePO";

    /**
     * Instances must be obtained from the
     * {@link com.cyrinor.beehive.core.capi.common.CartridgeFactoryMgr CartridgeFactoryMgr}
     * only.
     *
     * @param p_engine              the ORM engine this factory should be used with
     * @param p_classDescription    the class description this factory should be used with
     */
    public WorkflowThreadPOAttributeValuePOFactory(ORMEngine p_engine, ClassDescription p_classDescription)
    {
        // The superclass constructor runs first, so the engine and class description are in place
        // before the owner relation is read below.
        super (p_engine, p_classDescription);

        // The owner relation description is kept in a static field of
        // WorkflowThreadPOAttributeValuePO, so each new factory overwrites it. create() reads it,
        // so this constructor must run before any value object is linked to its owner.
        WorkflowThreadPOAttributeValuePO.ownerRelation = p_classDescription.getRelationDescription("owner");
    }

    /**
     *  This creator creates an object of the POC WorkflowThreadPOAttributeValuePO and sets some attribute values.</br>
     *  Attributes are set to it's default values automatically by the persistence manager during the
     *  create phase. This method sets required attributes. Required attributes are for example
     *  primary key attributes.
     *
     *  @param	p_name      the 'name' attribute value of the new WorkflowThreadPOAttributeValuePO object.
     *  @param  p_localeID  the 'localeID' attribute value of the new WorkflowThreadPOAttributeValuePO object.
     *  @param  p_type      the 'type' attribute value of the new WorkflowThreadPOAttributeValuePO object.
     *  @param  p_owner     the 'owner' object which owns the WorkflowThreadPOAttributeValuePOs.
     *
     *  @return an object of type WorkflowThreadPOAttributeValuePO.
     */
    public WorkflowThreadPOAttributeValuePO create( String p_name, String p_localeID, int p_type, WorkflowThreadPO p_owner)
    {
        // determine the ownerID
        String ownerID = p_owner.getUUID();

        // create a new primary key
        WorkflowThreadPOAttributeValuePOKey key = new WorkflowThreadPOAttributeValuePOKey(ownerID, p_name, p_localeID);

        // create a new persistent object (POC) and return its corresponding PO
        WorkflowThreadPOAttributeValuePO instance = (WorkflowThreadPOAttributeValuePO) getEngine().getPersistenceManager().createObject(key, getClassDescription());

        // The key holds only owner ID, name and locale ID, so the type must be set on the created
        // object. A null owner has already failed with NullPointerException at getUUID().
        instance.setAttributeValue(WorkflowThreadPOAttributeValuePO.typeAttribute, new Integer(p_type));

        // The owner linked here is the same thread whose UUID went into the key, so the key's
        // owner ID and the relation agree.
        instance.setRelatedObject(WorkflowThreadPOAttributeValuePO.ownerRelation, p_owner);

        return instance;
    }

    /**
     * This method removes an object of the POC WorkflowThreadPOAttributeValuePO.</br>
     *
     * @param p_key    the primary key for the object to be removed.
     */
    public void remove (WorkflowThreadPOAttributeValuePOKey p_key)
    {
        // Uses the lookup without FinderException, so removing a key with no stored object does
        // nothing.
        WorkflowThreadPOAttributeValuePO valuePO = this.getObjectByPrimaryKey (p_key);

        if (valuePO != null)
        {
            valuePO.remove();
        }
    }

    /**
     *
     *  Finds an object by primary key
     *
     *  @param	p_key		the primary key of an object
     *
     *  @return an object of type WorkflowThreadPOAttributeValuePO.
     *
     *  @exception				com.cyrinor.beehive.core.capi.common.FinderException
     */
    public WorkflowThreadPOAttributeValuePO findByPrimaryKey (WorkflowThreadPOAttributeValuePOKey p_key) throws FinderException
    {
        // Unlike getObjectByPrimaryKey, whose result remove() checks for null, this variant
        // declares FinderException.
        return (WorkflowThreadPOAttributeValuePO) super.findByPrimaryKeyObject (p_key);
    }

    /**
     *
     *  Gets an object by primary key
     *
     *  @param	p_key		the primary key of an object
     *
     *  @return an object of type WorkflowThreadPOAttributeValuePO.
     */
    public WorkflowThreadPOAttributeValuePO getObjectByPrimaryKey (WorkflowThreadPOAttributeValuePOKey p_key)
    {
        return (WorkflowThreadPOAttributeValuePO) super.getObjectByPrimaryKeyObject (p_key);
    }

    /**
     *
     *  Finds an object by key using the given find mode.
     *
     *  @param	p_key		the primary key of an object
     *  @param  p_findMode  search mode, search database or cache or both
     *
     *  @return an object of type WorkflowThreadPOAttributeValuePO.
     *
     *  @exception				com.cyrinor.beehive.core.capi.common.FinderException
     *
     *  @see com.cyrinor.beehive.orm.capi.common.FindMode
     */
    public WorkflowThreadPOAttributeValuePO findByPrimaryKey(WorkflowThreadPOAttributeValuePOKey p_key, FindMode p_findMode) throws FinderException
    {
        // The find mode selects whether the database, the cache or both are searched.
        return (WorkflowThreadPOAttributeValuePO) super.findByPrimaryKeyObject(p_key, p_findMode);
    }

    /**
     *
     *  Gets an object by key using the given find mode.
     *
     *  @param	p_key		the primary key of an object
     *  @param  p_findMode  search mode, search database or cache or both
     *
     *  @return an object of type WorkflowThreadPOAttributeValuePO.
     *
     *  @see com.cyrinor.beehive.orm.capi.common.FindMode
     */
    public WorkflowThreadPOAttributeValuePO getObjectByPrimaryKey(WorkflowThreadPOAttributeValuePOKey p_key, FindMode p_findMode)
    {
        return (WorkflowThreadPOAttributeValuePO) super.getObjectByPrimaryKeyObject(p_key, p_findMode);
    }
}
