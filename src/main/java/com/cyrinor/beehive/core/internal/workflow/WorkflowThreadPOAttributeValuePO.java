package com.cyrinor.beehive.core.internal.workflow;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Extension attribute value owned by a WorkflowThreadPO. It is built the same way as
 * WorkflowProcessPOAttributeValuePO.
 */
public class WorkflowThreadPOAttributeValuePO extends AttributeValuePO {

    /**
     * This is static and null until assigned from the class description. getOwner depends on it
     * being set.
     */
    public static RelationDescription ownerRelation;

    /**
     * Instantiates a new workflow thread po attribute value po.
     *
     * @param objectFactory
     *            the object factory
     * @param primaryKey
     *            the primary key
     */
    public WorkflowThreadPOAttributeValuePO(final ORMObjectFactory objectFactory,
            final WorkflowThreadPOAttributeValuePOKey primaryKey) {
        super(objectFactory, primaryKey);

    }

    /**
     * Returns the factory name of the implemented factory.
     *
     * @return technical name of the factory
     */
    @Override
    public String getFactoryName() {
        return this.getClass().getName();
    }

    //
    // -- load()/onChange() Methods
    //

	/**
	 * (TechDoc). Overwritten to Refresh all persistent RelationDescription objects and
	 * their new values held locally in a cache. This ensures that an object
	 * loaded by getObjectByPrimaryKey will contain any saved values refresh
	 * objects from database
	 */
	@Override
	public void load() {
		refresh();
	}

	/**
	 * (TechDoc). Overwritten to enable the call of oberservers that
	 * care if the current object has changed. Will be called by super class.
	 */
	@Override
	public void onChange() {
		super.onChange();
	}

    //
    // -- Related Objects
    //

    /**
     * Gets the owner.
     *
     * @return the owner
     */
    @Override
    public WorkflowThreadPO getOwner() {
        // This is a covariant return of the thread type. The cast fails if the relation holds
        // another type.
        return (WorkflowThreadPO) getRelatedObject(ownerRelation);
    }



}
