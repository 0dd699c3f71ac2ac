package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Persistent attribute value of a service line item.
 */
public class ServiceLineItemPOAttributeValuePO extends 	AttributeValuePO
{
    /**
     * Stored attribute: id of the domain the attribute value belongs to. -- the PK of the domain.
     */
    public static AttributeDescription domainIDAttribute = null;

    /**
     * Inverse side of the relation:
     * The service line item this object is associated to.
     * The direction from the service line item to the attribute value is managed via
     * attributeValuePOs (a list ref field in the service line item). The inverse side is managed by the owner
     * defined here.
     */
    public static RelationDescription ownerRelation = null;

    /**
     * Constructor
     *
     * @param factory the associated factory that creates the object
     * @param key the key of the object.
     */
    public ServiceLineItemPOAttributeValuePO(ORMObjectFactory factory, ServiceLineItemPOAttributeValuePOKey key)
    {
        // The key carries owner ID, name and locale ID; see ServiceLineItemPOAttributeValuePOKey.
        super(factory,key);
    }

    /** @ejb.interface-method */
    public String getFactoryName()
    {
        // Must equal ServiceLineItemPOAttributeValuePOFactory.FACTORY_NAME, this class's fully
        // qualified name.
        return getClass().getName();
    }

    /** @ejb.interface-method */
    public void load()
    {
        refresh();
    }

    /** @ejb.interface-method */
    @Override
    public void onChange()
    {
        super.onChange();
    }


  	/**
   	 * Get the value of domainID.
   	 * Get the PK of the Domain to which the attribute value belongs.
	 * @return value of domainID
	 * @ejb.attribute-field name-column="DOMAIN_ID" name-attribute="domainID" column-not-null="true" modification-strategy="create"
	 */
  	public String getDomainID()
	{
 		// Null reads as an empty string; the attribute-field tag declares the column not-null.
 		String value = (String)getAttributeValue(domainIDAttribute);
        return value != null ? value : "";
	}

    /**
	 * Set the value of domainID.
	 * @param aValue the new value of domainID
	 */
  	public void setDomainID(String aValue)
	{
   		if (setAttributeValue(domainIDAttribute, aValue))
 		{   onChange();    }
	}

  	/**
   	 * Get whether the value of domainID is null.
   	 * @return whether domainID is null
	 */
  	public boolean getDomainIDNull()
	{
 		return getAttributeValue(domainIDAttribute) == null;
	}


  	/**
   	 * Set the value of domainID to null.
   	 * @param aFlag the flag indicating if the value of domainID is set to null
	 */
  	public void setDomainIDNull(boolean aFlag)
	{
   		// true sets the value to null, false leaves it.
   		if (aFlag && setAttributeValue(domainIDAttribute, null))
 		{   onChange();    }
	}

	/**
	 * The service line item this object is related to.
	 * @return the service line item that is the owner of this attribute value object.
	 * @ejb.interface-method
	 * @ejb.transient
	 * @ejb.relation-description name="owner" description="The owner of this attribute value."
	 */
    public ServiceLineItemPO getOwner()
    {
        // The owner is set only through ownerRelation, which the factory's create assigns.
        return (ServiceLineItemPO)getRelatedObject(ownerRelation);
    }

}
