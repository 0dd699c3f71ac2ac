package com.cyrinor.beehive.xcs.internal.productvariation;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Date;

/**
 * PO implementation of an assignment between a product variation value and a product variation.
 */
public class ProductVariationAssignmentPO extends ORMObject implements ProductVariationAssignment
{
    /**
     * the product variation value id attribute.
     */
    public static AttributeDescription productVariationValueIDAttribute = null;
    
    /**
     * the product variation id attribute.
     */
    public static AttributeDescription productVariationIDAttribute = null;
    
    /**
     * the domainID attribute.
     */
    public static AttributeDescription domainIDAttribute = null;
        
    /**
     * the lastModified attribute.
     */
    public static AttributeDescription lastModifiedAttribute = null;
    
 	/**
     * the oca attribute.  
 	 */
    public static AttributeDescription ocaAttribute = null;

    /**
     * the product variation relation.
     */
    public static RelationDescription productVariationPORelation = null;
    
    /**
     * the product variation value relation.
     */
    public static RelationDescription productVariationValuePORelation = null;       
        
    /**
     * Constructor for this object.
     *
     * @param anObjectFactory   this object's factory
     * @param anObjectKey       this object's key
     */
    public ProductVariationAssignmentPO(ORMObjectFactory anObjectFactory,
                                        ProductVariationAssignmentPOKey anObjectKey)
    {
        // The key is the pair of product variation value ID and product variation ID, so there is
        // at most one assignment per value and variation.
        super(anObjectFactory, anObjectKey);
    }
    
    /**
     * Return the name of the factory.
     *
     * @return  String  classname of object's factory class
     */
    public String getFactoryName()
    {
        // Returns the runtime class name; for this class it equals
        // ProductVariationAssignmentPOFactory.FACTORY_NAME.
        return this.getClass().getName();
    }
    
    /**
     * (Re)-load this object from the database.
     */
    public void load()
    {
        // Loading is the same as refreshing the attribute values through the ORM layer.
        refresh();
    }
   
    /**
     * Called after an attribute value has changed; does nothing here.
     */
    public void onChange()
    {
    }
   	    
    /** 
     * Returns the product variation value ID.
     * 
     * @return String the product variation value ID, or an empty string if not set.
     */
    public String getProductVariationValueID() 
	{
	    // The static attribute descriptions start as null and are filled in by the
	    // ProductVariationAssignmentPOFactory constructor, so every accessor here needs that
	    // factory to have been built first.
	    String attributeValue = (String)this.getAttributeValue(productVariationValueIDAttribute);	   
	    // An unset ID reads as an empty string, so callers never see null here.
	    return attributeValue != null ? attributeValue : "";
	}
    
    /** 
     * Returns the product variation ID.
     * 
     * @return String the product variation ID, or an empty string if not set.
     */
    public String getProductVariationID()
	{
	    String attributeValue = (String)this.getAttributeValue(productVariationIDAttribute);	   
	    return attributeValue != null ? attributeValue : "";
	}
		    
    /** 
     * Returns the domain ID, or an empty string if not set.
     */
    public String getDomainID()
	{
	    String attributeValue = (String)this.getAttributeValue(domainIDAttribute);	   
	    return attributeValue != null ? attributeValue : "";
	}
	
	/** 
	 * Sets the domain ID.
	 */
	public void setDomainID(String aValue)
	{
	    // onChange runs only when setAttributeValue reports that the stored value changed; setting
	    // an equal value triggers nothing.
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
	    // Only this method tells an unset domain ID apart from an empty one, because getDomainID
	    // maps null to an empty string.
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
	 * Returns the last modification date of the assignment.
	 * 
	 * @return Date the last modification date of the assignment.
	 */
	public Date getLastModified() 
	{
		// Unlike the string getters, this may return null; check getLastModifiedNull or test the
		// result.
		return (Date)this.getAttributeValue(lastModifiedAttribute);
	}
	
	
    /**
     * Sets the last modification date of the assignment.
     * 
     * @param aValue the last modification date of the assignment.
     */
	public void setLastModified(Date aValue)
	{
		if (this.setAttributeValue(lastModifiedAttribute,aValue))
		{
			this.onChange();
		}
	}
	
	
	/**
     * Returns whether the last modification date of the assignment is not yet set.
     * 
     * @return boolean whether the last modification date of the assignment is not yet set.
     */
	public boolean getLastModifiedNull() 
	{	
	    Object attributeValue = this.getAttributeValue(lastModifiedAttribute);	   
	    return attributeValue != null ? false : true;
	}
	
	
	/**
     * Clears the last modification date of the assignment.
     * 
     * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
     */
	public void setLastModifiedNull(boolean aFlag)
    {
		if (aFlag && this.setAttributeValue(lastModifiedAttribute, null))
		{
			this.onChange();
		}
	}
	
	
    /** 
     * Return the value of the attribute OCA.
     * 
     * @return int the value of the attribute OCA.
     */
    public int getOca() 
	{
	    Integer attributeValue = (Integer)this.getAttributeValue(ocaAttribute);	  
	    // An unset OCA reads as 0, which can be told apart from a stored 0 only through
	    // getOcaNull.
	    return attributeValue != null ? attributeValue.intValue() : 0;
	 	
	}
    
    
    /** 
     * Does nothing; the OCA value is not set through this method.
     *
     * @param aValue   ignored
     */
    public void setOca(int aValue) 
    {
    }
    
    /**
     * Return true if the value of the attribute OCA is null.
     * @return boolean if the attribute is null.
     */
    public boolean getOcaNull()
    {
        Object attributeValue = this.getAttributeValue(ocaAttribute);	   
	    return attributeValue != null ? false : true;
    }
    
    /** 
     * Does nothing; the OCA value is not cleared through this method.
     * 
     * @param aFlag				<code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setOcaNull(boolean aFlag)
    {
    }
    
    
    /**
     * Return the product variation.
     *
     * @return the product variation
     */
    public ProductVariationPO getProductVariationPO()
    {
        // Returns null while no product variation is related; the cast assumes the relation holds
        // ProductVariationPO objects.
        return (ProductVariationPO)getRelatedObject(productVariationPORelation);
    }    
        
      
    /**
     * Return the assigned product variation value as PO.
     *
     * @return the assigned product variation value
     */
    public ProductVariationValuePO getProductVariationValuePO()
    {
        return (ProductVariationValuePO)this.getRelatedObject(productVariationValuePORelation);
    }
    
    /**
	 * Returns the product variation of this assignment.
	 */
	public com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation getProductVariation() 
	{
		// The cast succeeds because ProductVariationPO implements ProductVariation; a missing
		// relation yields null.
		return (com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation)this.getProductVariationPO();
	}
	/**
	 * Returns the product variation value of this assignment.
	 */
	public com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationValue getProductVariationValue() 
	{
		return (com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationValue)this.getProductVariationValuePO();
	}
    
    
}
