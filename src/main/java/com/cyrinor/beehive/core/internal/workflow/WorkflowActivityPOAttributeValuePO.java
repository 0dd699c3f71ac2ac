package com.cyrinor.beehive.core.internal.workflow;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * The WorkflowActivityPOAttributeValuePO is implementation class of the 
 * WorkflowActivityPOAttributeValuePO persistence object.
 */
public class WorkflowActivityPOAttributeValuePO extends AttributeValuePO
{
	/**
	 * constant for the owner relation
	 */
	public static RelationDescription ownerRelation = null;
	
	
	/**
	 * Constructor of WorkflowActivityPOAttributeValuePO. For creation of
	 * WorkflowActivityPOAttributeValuePO objects use create() function within the
	 * corresponding factory.
	 *
	 * @param factory the objects factory
	 * @param key the objects primary key
	 */
	public WorkflowActivityPOAttributeValuePO(ORMObjectFactory factory, WorkflowActivityPOAttributeValuePOKey key)
	{
		// Create instances through WorkflowActivityPOAttributeValuePOFactory.create, which also
		// sets the type and the owner relation.
		super(factory, key);
	}

	/**
	 * Returns the fully qualified class name of this object as factory name.
	 *
	 * @return the factory name of this object
	 */
	public String getFactoryName()
	{
		return getClass().getName();
	}

	/**
	 * Loads the persistent object from the database.
	 */
	public void load()
	{
		refresh();
	}

	/**
	 * This method is called whenever the object is changed.
	 */
	public void onChange()
	{
		super.onChange();
	}

	
	/**
	 * Returns the owner object (subtype reference).
	 *
	 * @return the owner
	 */
	public WorkflowActivityPO getOwner() {
		// ownerRelation stays null until a WorkflowActivityPOAttributeValuePOFactory has been
		// constructed.
		return (WorkflowActivityPO) getRelatedObject(ownerRelation);
	}
}
