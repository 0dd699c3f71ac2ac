package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Objects of this class represent rows from the UserGroupInformationPOAttributeValue table.
 * Do not store any objects.
 */
@SuppressWarnings("nls")
public class UserGroupInformationPOAttributeValuePO extends AttributeValuePO
{

	/**
	 *  Relation definitions (names, types and cardinality)
	 */

	/** Defines the relation to UserGroupInformationPO. */
	public static RelationDescription ownerRelation = null;

	/**
	 * A new UserGroupInformationPOAttributeValuePO instance is created. Attributes and relations are bound to a special object context.
	 * Attributes which are part of the primary key cannot be changed.
	 * The instance is not available immediately.  An object factory
	 * object must be used for this propose.
	 * @param myFactory the object factory is created instances.
	 * @param aPrimaryKey primary key for a new object.
	 */
	public UserGroupInformationPOAttributeValuePO(ORMObjectFactory myFactory, UserGroupInformationPOAttributeValuePOKey aPrimaryKey) 
	{
        // ownerRelation is filled in by the UserGroupInformationPOAttributeValuePOFactory
        // constructor and is null before one exists.
        super(myFactory, aPrimaryKey);
    }

	/**
	 * Returns the name of the object factory
	 * @return java.lang.String
	 */
	@Override
	public String getFactoryName() 
	{
        // This matches that factory's FACTORY_NAME as long as the class is not subclassed.
        return this.getClass().getName();
    }

	/**
	 * Initializes an object and loads the data from the database into the object instance.
	 * Associated object keys are initialized.
	 */
	@Override
	public void load() 
	{
		// Loading does nothing beyond refresh.
		refresh();
	}

	/**
	 * Is called when null or nested relations are updated or removed.
	 */
	@Override
	public void onChange()
	{
		super.onChange();
	}

	/**
	 * Returns the related UserGroupInformationPO.
	 * @return UserGroupInformationPO
	 */
	@Override
	public UserGroupInformationPO getOwner()
	{
		// Returns the owner as the concrete information PO. This only works once the factory has
		// set ownerRelation.
		return (UserGroupInformationPO) getRelatedObject(ownerRelation);
	}
	
}
