package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

 /**
  * This is persistent class of the BundledProductLineItemPOAttributeValue. 
  *
  */
 public class BundledProductLineItemPOAttributeValuePO
	extends AttributeValuePO
 {

	/**
	 * Filled in by the factory constructor from the "domainID" attribute description. It stays
	 * null until that factory has been built, so the domainID accessors need the factory to exist
	 * first.
	 */
	public static AttributeDescription domainIDAttribute = null;

	/**
	 * Filled in by the factory constructor from the "owner" relation description. Until then
	 * getOwner has no relation to look up.
	 */
	public static RelationDescription ownerRelation = null;

	/**
	 * Constructor of BundledProductLineItemPOAttributeValuePO.
	 *
	 * @param factory the associated ORMObjectFactory.
	 * @param key the related ORMObjectKey
	 */
	public BundledProductLineItemPOAttributeValuePO(ORMObjectFactory factory, BundledProductLineItemPOAttributeValuePOKey key)
	{
		super(factory, key);
	}


	/**
	 * Get factory name of this class.
	 *
	 * @return factory name of this class.
	 */
	public String getFactoryName()
	{
		return this.getClass().getName();
	}
	 
	/**
	 * This method will be invoked after the object is loaded into memory or
	 * after a new one has been inserted into data storage.
	*/
	public void load()
	{
		refresh();
	}
	 
	/**
	 * This method will be invoked when any attribute has been modified before
	 * configured.
	*/
	@Override
	public void onChange()
	{
	   super.onChange();
	}
	   
	/**
	 * Get domainID.
	 *
	 * @return domainID.
	 */
	public String getDomainID()
	{
		String value = (String) getAttributeValue(domainIDAttribute);
		// An unset domain ID is returned as an empty string, so use getDomainIDNull to tell unset
		// apart from empty.
		return value != null ? value : "";
	}
	
	/**
	 * Set domainID.
	 *
	 * @param aValue value of domainID.
	 */
	public void setDomainID(String aValue)
	{
		// onChange runs only when setAttributeValue returns true.
		if (setAttributeValue(domainIDAttribute, aValue))
			onChange();
	}

	/**
	 *  Get state value of domainID is null or not.
	 *
	 * @return  whether domainID is null.
	 */
	public boolean getDomainIDNull()
	{
		return getAttributeValue(domainIDAttribute) == null;
	}

	/**
	 *  Set domainID to null.
	 *
	 * @param  aFlag value of aFlag.
	 */
	public void setDomainIDNull(boolean aFlag)
	{
		// onChange runs only when setAttributeValue returns true.
		if (aFlag && setAttributeValue(domainIDAttribute, null))
			onChange();
	}
	/**
	* Get related object of owner.
	* 
	* @return related object of owner.
	*/
	@Override
	public BundledProductLineItemPO getOwner()
	{
		// Narrows the inherited owner to BundledProductLineItemPO. The factory sets this relation
		// when the value is created.
		return (BundledProductLineItemPO) getRelatedObject(ownerRelation);
	}
}
