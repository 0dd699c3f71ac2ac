package com.cyrinor.beehive.core.internal.workflow;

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
 * This class is the factory for {@link com.cyrinor.beehive.core.internal.workflow.WorkflowThreadPO}
 * and it extends {@link com.cyrinor.beehive.core.capi.common.Factory}.
 *
 * @see com.cyrinor.beehive.core.internal.workflow.WorkflowThreadPO
 */
public class WorkflowThreadPOFactory extends Factory
{
	 /**
     * The id which can be used with {@code CartridgeFactoryMgr} to get
     * this factory. The get method to be used is
     * {@code getFactory(WorkflowThreadPOFactory.FACTORY_NAME)}.
     */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.workflow.WorkflowThreadPO";

	/**
	 * Instances must be obtained from the
	 * {@link com.cyrinor.beehive.core.capi.common.CartridgeFactoryMgr CartridgeFactoryMgr}
	 * only.
	 *
	 * @param engine                the ORM engine this factory should be used with
	 * @param classDescription      the class description this factory should be used with
	 */
	public WorkflowThreadPOFactory (ORMEngine engine, ClassDescription classDescription)
	{
		// The superclass constructor runs first, so the class description passed here is the one
		// this factory works with.
		super (engine, classDescription);

		// preload attribute descriptions for POC attributes
		WorkflowThreadPO.stateAttribute          = classDescription.getAttributeDescription("state");
		// These static description fields are shared by every WorkflowThreadPO and are overwritten
		// each time a factory is built. The names must match the attribute names in the class
		// description.
		WorkflowThreadPO.processIDAttribute      = classDescription.getAttributeDescription("processID");
		WorkflowThreadPO.parentIDAttribute       = classDescription.getAttributeDescription("parentID");
		WorkflowThreadPO.joinStateAttribute      = classDescription.getAttributeDescription("joinState");

		// preload relation descriptions for POC relations
		WorkflowThreadPO.currentActivityPORelation = classDescription.getRelationDescription("currentActivityPO");
		// Relation descriptions are also static and filled only here. create() uses
		// processPORelation, so a thread can only be linked to its process after this constructor
		// has run.
		WorkflowThreadPO.childrenRelation          = classDescription.getRelationDescription("children");
		WorkflowThreadPO.processPORelation         = classDescription.getRelationDescription("processPO");
		WorkflowThreadPO.parentRelation            = classDescription.getRelationDescription("parent");
		// Relation name for the thread's attribute values, which are themselves keyed by this
		// thread's UUID.
		WorkflowThreadPO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");
	}

    /**
     *  This creator creates an object of the POC WorkflowThreadPO and sets some attribute values.</br>
     *  Attributes are set to it's default values automatically by the persistence manager during the
     *  create phase. This method sets required attributes. Required attributes are for example
     * primary key attributes.
     *
     * @param   UUID				the UUID of the new WorkflowThreadPO object.
     * @param   domainID			the 'domainID' attribute value of the new WorkflowThreadPO object.
     * @param   processPO			the process that this thread goes with.
     *
     * @return an object of type WorkflowThreadPO.
     */
	public WorkflowThreadPO create (String UUID, String domainID, WorkflowProcessPO processPO)
	{
		// create a new primary key
		WorkflowThreadPOKey key = new WorkflowThreadPOKey(UUID);

		// create a new persistent object (POC) and return its corresponding PO
		WorkflowThreadPO instance = (WorkflowThreadPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
		// The UUID goes only into the key. The domain ID is an ordinary attribute, so it is set on
		// the created object.
		instance.setAttributeValue(WorkflowThreadPO.domainIDAttribute, domainID);

		// relations
		instance.setRelatedObject (WorkflowThreadPO.processPORelation, processPO);

		return instance;
	}

	/**
	 * This creator creates an object of the POC WorkflowThreadPO in a domain.</br>
	 *
	 * @param	p_domain			the domain to which this Thread belongs.
	 * @param	p_processPO			the process that this Thread goes with.
	 *
	 * @return an object of type WorkflowThreadPO.
	 */
	public WorkflowThreadPO create( Domain p_domain, WorkflowProcessPO p_processPO)
	{
		// A fresh UUID is drawn on every call, so repeated calls always create distinct threads.
		// Only the domain's UUID is stored, and a null domain throws NullPointerException here.
		return this.create(UUIDMgr.getInstance().createUUIDString(), p_domain.getUUID(), p_processPO);
	}

   	/**
     * This method removes an object of the POC WorkflowThreadPO.</br>
     *
     * @param	key							the primary key for the object to be removed.
     */
	public void remove (WorkflowThreadPOKey key)
	{
		// Uses the lookup without FinderException, so an unknown key is ignored instead of being
		// reported.
		WorkflowThreadPO threadPO = this.getObjectByPrimaryKey (key);

		if (threadPO != null)
		{
			threadPO.remove();
		}
	}

    /**
     *
     *  Finds an object by primary key
     *
     *  @param	key		the primary key of an object
     *
     *  @return an object of type WorkflowThreadPO.
     *
     *  @exception				com.cyrinor.beehive.core.capi.common.FinderException
     */
    public WorkflowThreadPO findByPrimaryKey (WorkflowThreadPOKey key) throws FinderException
    {
        // Declares FinderException, unlike getObjectByPrimaryKey, whose result remove() checks for
        // null.
        return (WorkflowThreadPO) super.findByPrimaryKeyObject (key);
    }

    /**
     *
     *  Gets an object by primary key
     *
     *  @param	key		the primary key of an object
     *
     *  @return an object of type WorkflowThreadPO.
     *
     */
    public WorkflowThreadPO getObjectByPrimaryKey (WorkflowThreadPOKey key)
    {
        return (WorkflowThreadPO) super.getObjectByPrimaryKeyObject (key);
    }

    /**
     *
     *  Finds an object by key using the given find mode.
     *
     *  @param	p_key		the primary key of an object
     *  @param  p_findMode  search mode, search database or cache or both
     *
     *  @return an object of type WorkflowThreadPO.
     *
     *  @exception				com.cyrinor.beehive.core.capi.common.FinderException
     *
     *  @see com.cyrinor.beehive.orm.capi.common.FindMode
     */
    public WorkflowThreadPO findByPrimaryKey(WorkflowThreadPOKey p_key, FindMode p_findMode) throws FinderException
    {
        // The find mode selects whether the database, the cache or both are searched.
        return (WorkflowThreadPO) super.findByPrimaryKeyObject(p_key, p_findMode);
    }

    /**
     *
     *  Gets an object by key using the given find mode.
     *
     *  @param	p_key		the primary key of an object
     *  @param  p_findMode  search mode, search database or cache or both
     *
     *  @return an object of type WorkflowThreadPO.
     *
     *  @see com.cyrinor.beehive.orm.capi.common.FindMode
     */
    public WorkflowThreadPO getObjectByPrimaryKey(WorkflowThreadPOKey p_key, FindMode p_findMode)
    {
        return (WorkflowThreadPO) super.getObjectByPrimaryKeyObject(p_key, p_findMode);
    }

	//------------------------------------------------------------------------
	//	Find and get methods for attributes and relations

	/**
	 * This finder finds the WorkflowThreadPOs using the 'domainID' attribute.
	 *
	 * @param	p_value				the value of the 'domainID' attribute.
	 *
	 * @return an enumeration of the matching wf threads.
	 */
	public Enumeration findByDomainID(String p_value)
	{
		// Same matches as getObjectsByDomainID, wrapped in an Enumeration for callers that expect
		// one.
		return Collections.enumeration(this.getObjectsByDomainID(p_value));
	}

	/**
     * This finder finds the WorkflowThreadPOs using the 'domainID' attribute.
     *
     * @param	p_value				the value of the 'domainID' attribute.
     *
     * @return the matching wf threads.
     */
	public ORMObjectCollection getObjectsByDomainID(String p_value)
	{
	    // Without a cache mode argument, the persistence manager's default cache behaviour
	    // applies.
	    return getEngine().getPersistenceManager().getObjectsByAttribute(p_value, WorkflowThreadPO.domainIDAttribute, getClassDescription());
	}

    /**
     * This finder finds the WorkflowThreadPOs using the 'domainID' attribute.
     *
     * @param p_value          the value of the 'domainID' attribute.
     * @param p_cacheMode      cache mode
     *
     * @return the matching wf threads.
     *
     * @see com.cyrinor.beehive.orm.capi.common.CacheMode
     */
    public ORMObjectCollection getObjectsByDomainID(String p_value, CacheMode p_cacheMode)
    {
        // Same query as the overload above, with the cache mode chosen by the caller.
        return getEngine().getPersistenceManager().getObjectsByAttribute(p_value, WorkflowThreadPO.domainIDAttribute, getClassDescription(), p_cacheMode);
    }

}
// class WorkflowThreadPOFactory
