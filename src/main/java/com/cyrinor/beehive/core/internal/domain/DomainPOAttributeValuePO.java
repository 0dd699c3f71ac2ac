package com.cyrinor.beehive.core.internal.domain;

/**
 * Attribute value row owned by a DomainPO; getOwner resolves the owner through ownerRelation.
 */
public class DomainPOAttributeValuePO extends com.cyrinor.beehive.core.capi.domain.AttributeValuePO
{

	public static com.cyrinor.beehive.orm.capi.description.RelationDescription ownerRelation = null;

	public DomainPOAttributeValuePO(com.cyrinor.beehive.orm.capi.common.ORMObjectFactory aFactory, DomainPOAttributeValuePOKey aKey)
	{
		super(aFactory, aKey);
	}

	/**
	 * @see com.cyrinor.beehive.orm.capi.common.ORMObject#getFactoryName()
	 */
	public String getFactoryName()
	{
		return getClass().getName();
	}

	/**
	 * @see com.cyrinor.beehive.orm.capi.common.ORMObject#load()
	 */
	public void load()
	{
		refresh();
	}

	/**
	 * This method invalidates the object's cache after the object has been modified.
	 */
	public void onChange()
	{
		// do not commit changes, but invalidate object's cache
		super.onChange();
	}

	/**
	 * The result is cast to DomainPO, so the relation must resolve to a domain.
	 */
	public DomainPO getOwner() {
		return (DomainPO)this.getRelatedObject(ownerRelation);
	}
}
