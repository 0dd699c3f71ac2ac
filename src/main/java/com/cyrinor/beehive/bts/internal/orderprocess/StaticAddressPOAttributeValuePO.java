package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Implementation for a class StaticAddressPOAttributeValuePO. 
 */
@SuppressWarnings("serial")
public class StaticAddressPOAttributeValuePO extends AttributeValuePO
{
	/**
	 * Static reference to the domainIDAttribute attribute.
	 */
	public static AttributeDescription domainIDAttribute = null;

	/**
	 * Static reference to the ownerRelation relation.
	 */
	public static RelationDescription ownerRelation = null;

	/**
	 * Constructor of the class.
	 * 
	 * @param factory the associated ORMObjectFactory
	 * @param key the associated ORMObjectKey
	 */
	public StaticAddressPOAttributeValuePO(ORMObjectFactory factory, StaticAddressPOAttributeValuePOKey key)
	{
		super(factory, key);
	}

	/**
	 * Returns the factory name.
	 * 
	 * @return the name of the factory as string
	 */
	public String getFactoryName()
	{
		// The factory name is the runtime class name, so it equals
		// StaticAddressPOAttributeValuePOFactory.FACTORY_NAME only while this class is not
		// subclassed.
		return this.getClass().getName();
	}

	/**
	 * Loads this object by refreshing it.
	 */
	public void load()
	{
		super.refresh();
	}

	/**
	 * Method is called when this object was changed. Do not call this method
	 * directly.
	 */
	@Override
	public void onChange()
	{
		super.onChange();
	}
	/**
	 * This methods returns the attribute domainID.
	 * 
	 * @return value of the attribute
	 */
	public String getDomainID()
	{
		// An unset domainID is returned as an empty string, never null. Use getDomainIDNull to
		// tell an unset value from an empty one.
		String value = (String)getAttributeValue(domainIDAttribute);
		return (value != null) ? value : "";
	}


	/**
	 * This methods sets the attribute domainID.
	 * 
	 * @param aValue the value
	 */
	public void setDomainID(String aValue)
	{
		// onChange fires only when setAttributeValue returns true.
		if (setAttributeValue(domainIDAttribute, aValue))
		{
			onChange();
		}
	}


	/**
	 * This methods returns the attribute domainID.
	 * 
	 * @return value NULL status
	 */
	public boolean getDomainIDNull()
	{
		return getAttributeValue(domainIDAttribute) == null;
	}


	/**
	 * This methods sets the attribute domainID to NULL.
	 * 
	 * @param aFlag the value
	 */
	public void setDomainIDNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(domainIDAttribute, null))
		{
			onChange();
		}
	}


	/**
	 * This method returns the associated object for the 
	 * relation owner.
	 * 
	 * @return the related object
	 */
	@Override
	public StaticAddressPO getOwner()
	{
		// The cast requires the owner relation to point to a StaticAddressPO. Any other type
		// throws ClassCastException.
		return (StaticAddressPO) getRelatedObject(ownerRelation);
	}


}
