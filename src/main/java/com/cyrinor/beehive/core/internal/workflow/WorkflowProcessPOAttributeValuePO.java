package com.cyrinor.beehive.core.internal.workflow;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Extension attribute value owned by a WorkflowProcessPO. Its key combines the owner UUID, the
 * name and the locale ID.
 */
public class WorkflowProcessPOAttributeValuePO extends AttributeValuePO {

    /**
     * This is static and is assigned by the WorkflowProcessPOAttributeValuePOFactory constructor.
     * getOwner cannot work until that factory exists.
     */
    public static RelationDescription ownerRelation;

    /**
     * Instantiates a new workflow process po attribute value po.
     *
     * @param objectFactory
     *            the object factory
     * @param primaryKey
     *            the primary key
     */
    public WorkflowProcessPOAttributeValuePO(final ORMObjectFactory objectFactory,
            final WorkflowProcessPOAttributeValuePOKey primaryKey) {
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
    public WorkflowProcessPO getOwner() {
        // This is a covariant override returning the concrete process type. The cast fails if the
        // relation holds another type.
        return (WorkflowProcessPO) getRelatedObject(ownerRelation);
    }



}
