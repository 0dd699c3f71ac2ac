package com.cyrinor.beehive.core.internal.workflow;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * The WorkflowActivityPOAttributeValuePOFactory is generated factory class of the 
 * WorkflowActivityPOAttributeValuePO persistence object.
 */
public class WorkflowActivityPOAttributeValuePOFactory extends Factory
{
	/**
	 * factory name of this factory
	 */
	public final static String FACTORY_NAME = "com.cyrinor.beehive.core.internal.workflow.WorkflowActivityPOAttributeValuePO";

	/**
	 * constructor; resolves the relation descriptions of WorkflowActivityPOAttributeValuePO
	 */
	public WorkflowActivityPOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription)
	{
		super(engine, classDescription);
		// This publishes the owner relation into a static field shared by all instances. A later
		// factory construction overwrites it.
		WorkflowActivityPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
	}

	/**
	 * create a new instance of WorkflowActivityPOAttributeValuePO
	 */
	 public WorkflowActivityPOAttributeValuePO create(String name, String localeID, int type, WorkflowActivityPO owner) {
		 // build the key of the object
		 String ownerID = owner.getUUID();
		 // The key combines the owner's UUID with name and localeID, so owner must not be null.
		 // The same owner, name and localeID always give the same key fields.
		 WorkflowActivityPOAttributeValuePOKey key = new WorkflowActivityPOAttributeValuePOKey(ownerID, name, localeID);

		 // create the object
		 WorkflowActivityPOAttributeValuePO instance = (WorkflowActivityPOAttributeValuePO) getEngine().getPersistenceManager().createObject(key,  getClassDescription());

		 // initialize the object
		 instance.setAttributeValue(WorkflowActivityPOAttributeValuePO.typeAttribute, new Integer(type));
		 // set tail of n:1 rel owner
		 instance.setRelatedObject(WorkflowActivityPOAttributeValuePO.ownerRelation, owner);

		 // return a full initialized object
		 return instance;
	 }

	/**
	 * remove an existing instance of WorkflowActivityPOAttributeValuePO
	 */
	 public void remove(WorkflowActivityPOAttributeValuePOKey key)
	 {
		 // A missing key is not an error, because remove does nothing when no object is found.
		 WorkflowActivityPOAttributeValuePO object = getObjectByPrimaryKey(key);

		 if (object != null) {
			 object.remove();
		 }
	 }

	/**
	 * find an existing instance of WorkflowActivityPOAttributeValuePO by a primary key
	 * @throws FinderException
	 */
	 public WorkflowActivityPOAttributeValuePO findByPrimaryKey(WorkflowActivityPOAttributeValuePOKey key) throws FinderException {
		 // Unlike getObjectByPrimaryKey, this form declares FinderException. remove uses the get
		 // form and checks its result for null.
		 return (WorkflowActivityPOAttributeValuePO) super.findByPrimaryKeyObject(key);
	 }

	/**
	 * get an existing instance of WorkflowActivityPOAttributeValuePO by a primary key
	 */
	 public WorkflowActivityPOAttributeValuePO getObjectByPrimaryKey(WorkflowActivityPOAttributeValuePOKey key) {
		 return (WorkflowActivityPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key);
	 }

	/**
	 * find an existing instance of WorkflowActivityPOAttributeValuePO by a primary key
	 * @throws FinderException
	 */
	 public WorkflowActivityPOAttributeValuePO findByPrimaryKey(WorkflowActivityPOAttributeValuePOKey key,  FindMode mode) throws FinderException {
		 return (WorkflowActivityPOAttributeValuePO) super.findByPrimaryKeyObject(key, mode);
	 }

	/**
	 * get an existing instance of WorkflowActivityPOAttributeValuePO by a primary key
	 */
	 public WorkflowActivityPOAttributeValuePO getObjectByPrimaryKey(WorkflowActivityPOAttributeValuePOKey key,  FindMode mode) {
		 return (WorkflowActivityPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key, mode);
	 }
}
