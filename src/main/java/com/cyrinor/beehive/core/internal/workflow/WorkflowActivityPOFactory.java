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
 * The WorkflowActivityPOFactory is generated factory class of the 
 * WorkflowActivityPO persistence object.
 */
public class WorkflowActivityPOFactory extends Factory
{
	/**
	 * factory name of this factory
	 */
	public final static String FACTORY_NAME = "com.cyrinor.beehive.core.internal.workflow.WorkflowActivityPO";

	/**
	 * constructor; resolves the attribute and relation descriptions of WorkflowActivityPO
	 */
	public WorkflowActivityPOFactory(ORMEngine engine, ClassDescription classDescription)
	{
		// This must run before any WorkflowActivityPO accessor is used. Those static descriptions
		// are null until this point, and each new factory overwrites them for all instances.
		super(engine, classDescription);
		// Names are passed exactly as spelled in the class description, and nothing here checks
		// the returned descriptions for null.
		WorkflowActivityPO.processIDAttribute = classDescription.getAttributeDescription("processID");
		WorkflowActivityPO.threadIDAttribute = classDescription.getAttributeDescription("threadID");
		WorkflowActivityPO.acceptorIDAttribute = classDescription.getAttributeDescription("acceptorID");
		WorkflowActivityPO.senderIDAttribute = classDescription.getAttributeDescription("senderID");
		WorkflowActivityPO.stateAttribute = classDescription.getAttributeDescription("state");
		WorkflowActivityPO.pipelineAttribute = classDescription.getAttributeDescription("pipeline");
		WorkflowActivityPO.systemActivityFlagAttribute = classDescription.getAttributeDescription("systemActivityFlag");
		WorkflowActivityPO.subjectTemplateAttribute = classDescription.getAttributeDescription("subjectTemplate");
		WorkflowActivityPO.notificationTemplateAttribute = classDescription.getAttributeDescription("notificationTemplate");
		WorkflowActivityPO.notificationStateAttribute = classDescription.getAttributeDescription("notificationState");
		WorkflowActivityPO.creationDateAttribute = classDescription.getAttributeDescription("creationDate");
		WorkflowActivityPO.timerDeadlineAttribute = classDescription.getAttributeDescription("timerDeadline");
		WorkflowActivityPO.timerPipelineAttribute = classDescription.getAttributeDescription("timerPipeline");
		WorkflowActivityPO.processPORelation = classDescription.getRelationDescription("processPO");
		WorkflowActivityPO.userGroupAssignmentsRelation = classDescription.getRelationDescription("userGroupAssignments");
		WorkflowActivityPO.threadPORelation = classDescription.getRelationDescription("threadPO");
		WorkflowActivityPO.userAssignmentsRelation = classDescription.getRelationDescription("userAssignments");
		WorkflowActivityPO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");
	}

	/**
	 * create a new instance of WorkflowActivityPO
	 */
	 public WorkflowActivityPO create(String UUID, String domainID, WorkflowProcessPO processPO) {
		 // build the key of the object
		 WorkflowActivityPOKey key = new WorkflowActivityPOKey(UUID);

		 // create the object
		 WorkflowActivityPO instance = (WorkflowActivityPO) getEngine().getPersistenceManager().createObject(key,  getClassDescription());

		 // initialize the object
		 instance.setAttributeValue(WorkflowActivityPO.domainIDAttribute, domainID);
		 // set tail of n:1 rel processPO
		 instance.setRelatedObject(WorkflowActivityPO.processPORelation, processPO);

		 // return a full initialized object
		 return instance;
	 }
	 /**
	  * Every call draws a new UUID from UUIDMgr. The domain is used only for its UUID, so it must
	  * not be null.
	  */
	 public WorkflowActivityPO create(Domain domain, WorkflowProcessPO processPO) {
		 return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), processPO);
	 }

	/**
	 * remove an existing instance of WorkflowActivityPO
	 */
	 public void remove(WorkflowActivityPOKey key)
	 {
		 // Removing a key that matches no object is a no-op, not an error.
		 WorkflowActivityPO object = getObjectByPrimaryKey(key);

		 if (object != null) {
			 object.remove();
		 }
	 }

	/**
	 * find an existing instance of WorkflowActivityPO by a primary key
	 * @throws FinderException
	 */
	 public WorkflowActivityPO findByPrimaryKey(WorkflowActivityPOKey key) throws FinderException {
		 // This form declares FinderException. getObjectByPrimaryKey is the form remove uses,
		 // checking its result for null.
		 return (WorkflowActivityPO) super.findByPrimaryKeyObject(key);
	 }

	/**
	 * get an existing instance of WorkflowActivityPO by a primary key
	 */
	 public WorkflowActivityPO getObjectByPrimaryKey(WorkflowActivityPOKey key) {
		 return (WorkflowActivityPO) super.getObjectByPrimaryKeyObject(key);
	 }

	/**
	 * find an existing instance of WorkflowActivityPO by a primary key
	 * @throws FinderException
	 */
	 public WorkflowActivityPO findByPrimaryKey(WorkflowActivityPOKey key,  FindMode mode) throws FinderException {
		 return (WorkflowActivityPO) super.findByPrimaryKeyObject(key, mode);
	 }

	/**
	 * get an existing instance of WorkflowActivityPO by a primary key
	 */
	 public WorkflowActivityPO getObjectByPrimaryKey(WorkflowActivityPOKey key,  FindMode mode) {
		 return (WorkflowActivityPO) super.getObjectByPrimaryKeyObject(key, mode);
	 }

	/**
	 * finder method for query property domainID
	 */
	 public Enumeration findByDomainID(String value) {
		 // Collections.enumeration walks the returned collection's iterator; it does not copy the
		 // result.
		 return Collections.enumeration(getObjectsByDomainID(value));
	 }

	/**
	 * finder method for query property domainID
	 */
	 public ORMObjectCollection getObjectsByDomainID(String value) {
		 // domainIDAttribute is inherited and is not among the descriptions this constructor
		 // resolves.
		 return getEngine().getPersistenceManager().getObjectsByAttribute(value, WorkflowActivityPO.domainIDAttribute, getClassDescription());
	 }

	/**
	 * finder method for query property domainID using the specified cache mode
	 */
	 public ORMObjectCollection getObjectsByDomainID(String value,  CacheMode cacheMode) {
		 return getEngine().getPersistenceManager().getObjectsByAttribute(value, WorkflowActivityPO.domainIDAttribute, getClassDescription(), cacheMode);
	 }

	/**
	 * finder method for query property acceptorID
	 */
	 public Enumeration findByAcceptorID(String value) {
		 return Collections.enumeration(getObjectsByAcceptorID(value));
	 }

	/**
	 * finder method for query property acceptorID
	 */
	 public ORMObjectCollection getObjectsByAcceptorID(String value) {
		 return getEngine().getPersistenceManager().getObjectsByAttribute(value, WorkflowActivityPO.acceptorIDAttribute, getClassDescription());
	 }

	/**
	 * finder method for query property acceptorID using the specified cache mode
	 */
	 public ORMObjectCollection getObjectsByAcceptorID(String value,  CacheMode cacheMode) {
		 return getEngine().getPersistenceManager().getObjectsByAttribute(value, WorkflowActivityPO.acceptorIDAttribute, getClassDescription(), cacheMode);
	 }

	/**
	 * finder method for query property senderID
	 */
	 public Enumeration findBySenderID(String value) {
		 return Collections.enumeration(getObjectsBySenderID(value));
	 }

	/**
	 * finder method for query property senderID
	 */
	 public ORMObjectCollection getObjectsBySenderID(String value) {
		 return getEngine().getPersistenceManager().getObjectsByAttribute(value, WorkflowActivityPO.senderIDAttribute, getClassDescription());
	 }

	/**
	 * finder method for query property senderID using the specified cache mode
	 */
	 public ORMObjectCollection getObjectsBySenderID(String value,  CacheMode cacheMode) {
		 return getEngine().getPersistenceManager().getObjectsByAttribute(value, WorkflowActivityPO.senderIDAttribute, getClassDescription(), cacheMode);
	 }

	/**
	 * finder method for query property notificationState
	 */
	 public Enumeration findByNotificationState(int value) {
		 return Collections.enumeration(getObjectsByNotificationState(value));
	 }

	/**
	 * finder method for query property notificationState
	 */
	 public ORMObjectCollection getObjectsByNotificationState(int value) {
		 // The int is boxed to Integer to match how setNotificationState stores the value.
		 return getEngine().getPersistenceManager().getObjectsByAttribute(new Integer(value), WorkflowActivityPO.notificationStateAttribute, getClassDescription());
	 }

	/**
	 * finder method for query property notificationState using the specified cache mode
	 */
	 public ORMObjectCollection getObjectsByNotificationState(int value,  CacheMode cacheMode) {
		 return getEngine().getPersistenceManager().getObjectsByAttribute(new Integer(value), WorkflowActivityPO.notificationStateAttribute, getClassDescription(), cacheMode);
	 }
}
