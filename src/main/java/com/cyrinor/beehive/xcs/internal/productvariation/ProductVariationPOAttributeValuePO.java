package com.cyrinor.beehive.xcs.internal.productvariation;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Persistent attribute value of a product variation.
 */
public class ProductVariationPOAttributeValuePO extends AttributeValuePO  
{	
	/**
	 * domain id attribute.
	 */
	public static AttributeDescription domainIDAttribute = null;

	/**
	 * owner relation.
	 */
	public static RelationDescription ownerRelation = null;
			
	/** 
	 * INTERNAL: Construct a new instance.
	 *
	 * @param anORMObjectFactory   this object's factory
	 * @param anORMObjectKey       this object's key
	 */
	public ProductVariationPOAttributeValuePO(ORMObjectFactory anORMObjectFactory, ProductVariationPOAttributeValuePOKey anORMObjectKey)
	{
		// The key is a ProductVariationPOAttributeValuePOKey; domainIDAttribute and ownerRelation
		// start as null and must be assigned before the accessors below work.
		super(anORMObjectFactory, anORMObjectKey);
	}

	
	/**
	 * Return the name of the factory.
	 *
	 * @return  String  classname of object's factory class
	 */
	public String getFactoryName()
	{
	    return this.getClass().getName();
	}

	/**
	 * (Re)-load this object from the database.
	 */
	public void load()
	{
	    this.refresh();
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.domain.AttributeValuePO#onChange
	 */
	public void onChange()
	{
	    super.onChange();
	}		
	
	
    /** 
     * Returns the domain ID, or an empty string if not set.
     */
	public String getDomainID()
	{
	    String attributeValue = (String)this.getAttributeValue(domainIDAttribute);	   
	    // An unset domain ID reads as an empty string; getDomainIDNull tells the two cases apart.
	    return attributeValue != null ? attributeValue : "";
	}
	
	/** 
	 * Sets the domain ID.
	 */
	public void setDomainID(String aValue)
	{
	    // onChange, and with it AttributeValuePO.onChange, runs only when the stored value
	    // actually changed.
	    if (this.setAttributeValue(domainIDAttribute, aValue))
	    {
	        this.onChange();
	    }
	}
	
	/** 
	 * Returns whether the domain ID is not set.
	 */
	public boolean getDomainIDNull()
	{
	    Object attributeValue = this.getAttributeValue(domainIDAttribute);	   
	    return attributeValue != null ? false : true;
	}

	/** 
	 * Clears the domain ID.
	 */
	public void setDomainIDNull(boolean aFlag)
	{
	    if (aFlag && this.setAttributeValue(domainIDAttribute, null))
	    {
	        this.onChange();
	    }
	}	
	
	/**
	 * Return the owner.
	 *
	 * @return ProductVariationPO   owner
	 */
	public ProductVariationPO getOwner()
	{
	    // Returns null while no owner is related; the cast assumes the owner is a
	    // ProductVariationPO.
	    return (ProductVariationPO)this.getRelatedObject(ownerRelation);
	}

}
