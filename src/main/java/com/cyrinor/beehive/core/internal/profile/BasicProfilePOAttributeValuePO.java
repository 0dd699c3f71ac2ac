package com.cyrinor.beehive.core.internal.profile;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Attribute value owned by a BasicProfilePO. Its key combines the owner ID, the attribute name and
 * the locale ID, as built in its factory.
 */
public class BasicProfilePOAttributeValuePO extends AttributeValuePO
{
	// CONSTRUCTORS
	/**
	* Constructor for the new object.
	*/
	public BasicProfilePOAttributeValuePO(
		ORMObjectFactory aFactory,
		BasicProfilePOAttributeValuePOKey aKey)
	{
		super(aFactory, aKey);
	}

	/**
	* get the name of the factory for optimized access
	*/
	public String getFactoryName()
	{
		// Returns the runtime class name, which for this class equals its factory's FACTORY_NAME.
		return getClass().getName();
	}

	/**
	* reloads the object by refreshing it
	*/
	public void load()
	{
		this.refresh();
	}

	/**
	* callbackmethod called before changes are stored in the database.
	*/
	public void onChange()
	{
		super.onChange();
	}

	 //ATTRIBUTE DECLARATIONS	
	/**
	* member variable for attribute description for P_domainID.
	*/
	public static AttributeDescription domainIDAttribute = null;

	/**
	* Return the value of the property 'domainID' for P_domainID.
	* 
	* @return the domain ID, or an empty string if it is not set
	*/
	public String getDomainID()
	{
		// variable declaration
		String _Value = null;

		// get value from disk
		_Value = (String) getAttributeValue(domainIDAttribute);

		// A null stored value is reported as an empty string. Use getDomainIDNull to tell an unset
		// domain ID from an empty one.
		return (_Value != null) ? _Value : "";
	}

	/**
	* Sets the value of the property 'domainID' for P_domainID.
	*
	* @param	aValue
	*/
	public void setDomainID(String aValue)
	{
		// everything is set - notify object
		if (setAttributeValue(domainIDAttribute, aValue))
			onChange();
	}

	/**
	* Returns the field P_domainID for the 'domainID' property.
	* 	Value can be NULL.
	*
	* @return 
	*/
	public boolean getDomainIDNull()
	{
		// True only when no value is stored at all.
		return (getAttributeValue(domainIDAttribute) == null);
	}

	/**
	* Sets the field P_domainID for the 'domainID' property
	* 	to NULL.
	*/
	public void setDomainIDNull(boolean aFlag)
	{
		// onChange fires only when setAttributeValue reports a change, so clearing an already null
		// value triggers no callback.
		if (aFlag && setAttributeValue(domainIDAttribute, null))
			onChange();
	}

	/**
	* member variable for relation description for owner.
	*/
	public static RelationDescription ownerRelation = null;

	/**
	* Returns the value of the relation
	* owner property.
	* 
	* @return owner related BasicProfilePO object
	*/
	public BasicProfilePO getOwner()
	{
		// Resolved through ownerRelation, which stays unset until a
		// BasicProfilePOAttributeValuePOFactory has been constructed.
		return (BasicProfilePO) getRelatedObject(ownerRelation);
	}
}
