/*
 * Creates, removes and finds WorkflowProcessPO objects through the ORM engine's persistence
 * manager. The constructor copies the attribute and relation descriptions for WorkflowProcessPO
 * from the class description into that class's static fields. The instance getters and setters
 * depend on those fields, as do the domain and state queries here. A new process gets a generated
 * or given UUID, a domain ID and an empty workflow dictionary. Lookups go by primary key, domain
 * ID or state, each with an optional find or cache mode.
 */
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
import java.util.Hashtable;

public class WorkflowProcessPOFactory extends Factory {

	/**
	 * Matches the fully qualified name of WorkflowProcessPO, which is the value its getFactoryName
	 * returns for instances of that class.
	 */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.workflow.WorkflowProcessPO";

	/**
	 * Instantiates a new workflow process po factory.
	 *
	 * @param persistenceManager
	 *            the ORM engine
	 * @param classDescription
	 *            the class description
	 */
	public WorkflowProcessPOFactory(final ORMEngine persistenceManager,
			final ClassDescription classDescription) {
		super(persistenceManager, classDescription);

		// These static fields are shared by all WorkflowProcessPO instances; until a factory has
		// been constructed they are null, so a read such as getState would pass a null description
		// to getAttributeValue.
		WorkflowProcessPO.stateAttribute = classDescription
				.getAttributeDescription("state");
		WorkflowProcessPO.serializedDictionaryAttribute = classDescription
				.getAttributeDescription("serializedDictionary");
		WorkflowProcessPO.nameAttribute = classDescription
				.getAttributeDescription("name");
		WorkflowProcessPO.notificationTemplateAttribute = classDescription
				.getAttributeDescription("notificationTemplate");
		WorkflowProcessPO.completionDateAttribute = classDescription
				.getAttributeDescription("completionDate");

		// These relation descriptions back getActivities, getThreadPOs and getAttributeValuePOs on
		// the process.
		WorkflowProcessPO.activitiesRelation = classDescription
				.getRelationDescription("activities");
		WorkflowProcessPO.threadPOsRelation = classDescription
				.getRelationDescription("threadPOs");
		WorkflowProcessPO.attributeValuePOsRelation = classDescription
				.getRelationDescription("attributeValuePOs");

	}

	/**
	 * Method create
	 *
	 * @param UUID
	 * @param domainID
	 * @return WorkflowProcessPO
	 */
	public WorkflowProcessPO create(final String UUID, final String domainID) {
		final WorkflowProcessPOKey key = new WorkflowProcessPOKey(UUID);
		final WorkflowProcessPO instance = (WorkflowProcessPO) getEngine()
				.getPersistenceManager().createObject(key,
						getClassDescription());
		// The domain ID goes through the generic setter and is the attribute that
		// getObjectsByDomainID later queries on.
		instance.setAttributeValue(
				WorkflowProcessPO.domainIDAttribute, domainID);
		// setWorkflowDictionary clears the value first and then stores the new table, so a fresh
		// process holds an empty, non-null dictionary and getWorkflowDictionary returns that table
		// rather than null.
		instance.setWorkflowDictionary(new Hashtable());
		return instance;
	}

	/**
	 * Method create
	 *
	 * @param domain
	 * @return WorkflowProcessPO
	 */
	public WorkflowProcessPO create(final Domain domain) {
		// Each call generates a new UUID string; a null domain fails with a NullPointerException.
		return this.create(UUIDMgr.getInstance().createUUIDString(),
				domain.getUUID());
	}

	/**
	 * Method remove
	 *
	 * @param key
	 */
	public void remove(final WorkflowProcessPOKey key) {
		final WorkflowProcessPO object = this.getObjectByPrimaryKey(key);
		// An unknown key yields null, and the call then does nothing.
		if (object != null) {
			object.remove();
		}
	}

	/**
	 * Method findByPrimaryKey
	 *
	 * @param key
	 * @return WorkflowProcessPO
	 */
	public WorkflowProcessPO findByPrimaryKey(final WorkflowProcessPOKey key)
			throws FinderException {
		return (WorkflowProcessPO) super.findByPrimaryKeyObject(key);
	}

	/**
	 * Method getObjectByPrimaryKey
	 *
	 * @param key
	 * @return WorkflowProcessPO
	 */
	public WorkflowProcessPO getObjectByPrimaryKey(
			final WorkflowProcessPOKey key) {
		return (WorkflowProcessPO) super.getObjectByPrimaryKeyObject(key);
	}

	/**
	 * Method findByPrimaryKey
	 *
	 * @param key
	 * @param findMode
	 * @return WorkflowProcessPO
	 */
	public WorkflowProcessPO findByPrimaryKey(
			final WorkflowProcessPOKey key, final FindMode findMode)
			throws FinderException {
		return (WorkflowProcessPO) super.findByPrimaryKeyObject(key, findMode);
	}

	/**
	 * Method getObjectByPrimaryKey
	 *
	 * @param key
	 * @param findMode
	 * @return WorkflowProcessPO
	 */
	public WorkflowProcessPO getObjectByPrimaryKey(
			final WorkflowProcessPOKey key, final FindMode findMode) {
		return (WorkflowProcessPO) super.getObjectByPrimaryKeyObject(key,
				findMode);
	}

	/**
	 * Method findByDomainID
	 *
	 * @param value
	 * @return Enumeration
	 */
	@SuppressWarnings("unchecked")
	public Enumeration findByDomainID(final String value) {
		// Wraps the same query result in an Enumeration for callers that use that older interface.
		return Collections.enumeration(getObjectsByDomainID(value));
	}

	/**
	 * Method getObjectsByDomainID
	 *
	 * @param value
	 * @return ORMObjectCollection
	 */
	public ORMObjectCollection getObjectsByDomainID(final String value) {
		return getEngine().getPersistenceManager().getObjectsByAttribute(value,
				WorkflowProcessPO.domainIDAttribute, getClassDescription());
	}

	/**
	 * Method getObjectsByDomainID
	 *
	 * @param value
	 * @param cacheMode
	 * @return ORMObjectCollection
	 */
	public ORMObjectCollection getObjectsByDomainID(final String value,
			final CacheMode cacheMode) {
		return getEngine().getPersistenceManager().getObjectsByAttribute(value,
				WorkflowProcessPO.domainIDAttribute, getClassDescription(),
				cacheMode);
	}

	/**
	 * Method findByState
	 *
	 * @param value
	 * @return Enumeration
	 */
	@SuppressWarnings("unchecked")
	public Enumeration findByState(final int value) {
		return Collections.enumeration(getObjectsByState(value));
	}

	/**
	 * Method getObjectsByState
	 *
	 * @param value
	 * @return ORMObjectCollection
	 */
	public ORMObjectCollection getObjectsByState(final int value) {
		// The int is boxed to Integer because the state attribute holds Integer values, as the
		// cast in getState shows; findByState(3) queries for a state equal to Integer 3.
		return getEngine().getPersistenceManager().getObjectsByAttribute(
				new Integer(value), WorkflowProcessPO.stateAttribute,
				getClassDescription());
	}

	/**
	 * Method getObjectsByState
	 *
	 * @param value
	 * @param cacheMode
	 * @return ORMObjectCollection
	 */
	public ORMObjectCollection getObjectsByState(final int value,
			final CacheMode cacheMode) {
		// Runs the same query, passing the caller's CacheMode through to the persistence manager.
		return getEngine().getPersistenceManager().getObjectsByAttribute(
				new Integer(value), WorkflowProcessPO.stateAttribute,
				getClassDescription(), cacheMode);
	}
}
