package com.cyrinor.beehive.xcs.internal.producttype;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * One attribute value row of a product attribute, keyed by the owner UUID, the name and the locale
 * ID.
 */
public class ProductAttributePOAttributeValuePO extends AttributeValuePO {

	/**
	 * Assigned by the factory constructor and null until a factory has been created.
	 */
	public static AttributeDescription domainIDAttribute = null;
	public static RelationDescription ownerRelation = null;

	/**
	* Constructor of the product attribute value class
	* @param factory the factory that created this object 
	* @param key the primary key of this object 
	*/
	public ProductAttributePOAttributeValuePO(ORMObjectFactory factory, ProductAttributePOAttributeValuePOKey key) {
		super(factory, key);
	}
	/**
	* Gets the name of the factory class, that created this object
	* @see com.cyrinor.beehive.orm.capi.common.ORMObject#getFactoryName()
	*/
	public String getFactoryName() {
		return this.getClass().getName();
	}
	
	/**
	* Explicitly initiates a load of this ORMObject.
	*/
	public void load() {
		refresh();
	}
	
	@Override
	public void onChange() {
		super.onChange();
	}
	
	/**
	* Gets the domain ID attribute.
	*/
	public String getDomainID() {
		String value = (String) getAttributeValue(domainIDAttribute);
		// A NULL domain ID is returned as "". Use getDomainIDNull to tell the two apart.
		return (value != null) ? value : "";
	}
	/**
	* Sets a new value for the domain ID attribute.
	*/
	public void setDomainID(String aValue) {
		// onChange fires only when the stored value actually changes.
		if (setAttributeValue(domainIDAttribute, aValue))
		{
			onChange();
		}
	}
	/**
	* Returns <code>true</code> if DomainID is NULL (SQL term NULL) and
	* <code>false</code> otherwise.
	*/
	public boolean getDomainIDNull() {
		return (getAttributeValue(domainIDAttribute) == null);
	}
	/**
	* Sets a NULL value (SQL term NULL) for value of DomainID attribute
	* if aFlag is set to <code>true</code>.
	*/
	public void setDomainIDNull(boolean aFlag) {
		if (aFlag && setAttributeValue(domainIDAttribute, null))
		{
			onChange();
		}
	}
	public ProductAttributePO getOwner() {
		// The owner is the product attribute whose UUID forms part of this row's key.
		return (ProductAttributePO) getRelatedObject(ownerRelation);
	}
}
