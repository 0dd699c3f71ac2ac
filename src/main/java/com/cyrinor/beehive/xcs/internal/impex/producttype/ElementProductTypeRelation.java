package com.cyrinor.beehive.xcs.internal.impex.producttype;

import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.xcs.capi.producttype.ProductType;

/**
* <P><B>Description:</B><BR>
* This element represents a relation between a productType object and another productType object.
****************************************************************************/
public class ElementProductTypeRelation extends Element
{
	protected String name; // the relation name

	//
	// the unique referencing ID of the productType to which this relation
	// points
	//
	protected String refID;

	//
	// the above will cause a virtual reference to take place. This
	// name will refer to a previous or later productType specificed by
	// and element productType .
	//
	protected String refName;

	//
	// this is the name of the parent productType
	//
	protected String parentName;
		
	//
	// this is the unique id of the parent productType
	// 
	protected String parentID;
	
	//
	// this is the name of the domain of the parent productType
	// 
	protected String parentDomainName;

	//
	// the is the parent of the referenced productType which will be
	// updated 
	//
	protected String updateParentID;

	//
	// This is the productType to be modified.
	//
	protected ProductType existingProductType;
	
	
/******************************************************************************
* clear all variables of the object.
*
* @return none
*
* @exception none
****************************************************************************/
public void clear()
{
    // The base element is cleared first, then every field below, so one instance can be reused for
    // the next parsed relation without carrying values over. A field added to this class must also
    // be reset here.
    super.clear();

    // clear the variables

    name = null;
    // Both reference keys are reset together, so a reused instance never pairs an ID from the
    // previous relation with a name from the current one.
    refID = null;
    refName = null;

    // All parent keys are reset as a group, because any one of them left over would describe a
    // parent of the earlier relation.
    parentName = null;
    parentID = null;
    parentDomainName = null;
    updateParentID = null;    
    
    // The resolved product type is released too, so a cleared element no longer holds a reference
    // to a persistent object.
    existingProductType = null;
}

/******************************************************************************
*
* @return a textual representation of the relation
*
* @exception none
****************************************************************************/
public String toString()
{	
    StringBuffer sb = new StringBuffer(1024);

    // StringBuffer.append(String) writes "null" for an unset field, so every label always appears,
    // for example "refID: null".
    sb.append("name: ").append(name).append("\n");
    sb.append("refID: ").append(refID).append("\n");
    sb.append("refName: ").append(refName).append("\n");
    sb.append("parentName: ").append(parentName).append("\n");
    sb.append("parentDomainName: ").append(parentDomainName).append("\n");
    sb.append("parentRefName: ").append(parentID).append("\n");
	// The existing product type is appended only when one was set, and its own text follows on a
	// line of its own.
	if (existingProductType != null)
	{
	    sb.append("existingProductType:\n").append(existingProductType.toString()).append("\n");
	}

    return sb.toString();
}

//
// access methods
//
/******************************************************************************
* set a productType.
*
* @param aProductType the existing productType.
*
* @return none
*
* @exception none
****************************************************************************/
public void setExistingProductType(ProductType aProductType)
{
    // Null is accepted and leaves the relation with no existing product type.
    existingProductType = aProductType;
}

/******************************************************************************
* get a productType.
*
* @return the productType.
*
* @exception none
****************************************************************************/
public ProductType getExistingProductType()
{
    // Null until a product type has been set, and null again after clear().
    return existingProductType;
}

/******************************************************************************
* set a name.
*
* @param aName the name of the relation.
*
* @return none
*
* @exception none
****************************************************************************/
public void setName(String aName)
{
    name = aName;
}

/******************************************************************************
* get a name.
*
* @return the name of the relation.
*
* @exception none
****************************************************************************/
public String getName()
{
    return name;
}

/******************************************************************************
* set a productType id.
*
* @param aID the id of the productType.
*
* @return none
*
* @exception none
****************************************************************************/
public void setRefID(String aID)
{
    // The ID and the reference name are stored independently, and either may stay null.
    refID = aID;
}

/******************************************************************************
* get a productType id.
*
* @return the productType id.
*
* @exception none
****************************************************************************/
public String getRefID()
{
    return refID;
}

/******************************************************************************
* set a productType reference name.
*
* @param aName the reference name of the productType.
*
* @return none
*
* @exception none
****************************************************************************/
public void setRefName(String aName)
{
    // Kept separate from the ID, so a relation can name its target without knowing its ID.
    refName = aName;
}

/******************************************************************************
* get a productType reference name.
*
* @return the productType reference name.
*
* @exception none
****************************************************************************/
public String getRefName()
{
    return refName;
}

/******************************************************************************
* set a parent productType name.
*
* @param aName the reference name of the parent productType.
*
* @return none
*
* @exception none
****************************************************************************/
public void setParentName(String aName)
{
    parentName = aName;
}

/******************************************************************************
* get a parent productType name.
*
* @return the parent productType name.
*
* @exception none
****************************************************************************/
public String getParentName()
{
    return parentName;
}

/******************************************************************************
* set a parent domain name.
*
* @param aName the reference name of the parent domain.
*
* @return none
*
* @exception none
****************************************************************************/
public void setParentDomainName(String aName)
{
    parentDomainName = aName;
}

/******************************************************************************
* get a parent domain name.
*
* @return the parent domain name.
*
* @exception none
****************************************************************************/
public String getParentDomainName()
{
    return parentDomainName;
}

/******************************************************************************
* set a parent ID
*
* @param aID the ID of the parent productType.
*
* @return none
*
* @exception none
****************************************************************************/
public void setParentID(String aID)
{
    parentID = aID;
}


/******************************************************************************
* get a parent ID
*
* @return the parent ID
*
* @exception none
****************************************************************************/
public String getParentID()
{
    return parentID;
}

/******************************************************************************
* set a parent ID to update
*
* @param aID the ID of the parent productType.
*
* @return none
*
* @exception none
****************************************************************************/
public void setUpdateParentID(String aID)
{
    updateParentID = aID;
}


/******************************************************************************
* get a parent ID to update
*
* @return the parent ID
*
* @exception none
****************************************************************************/
public String getUpdateParentID()
{
    return updateParentID;
}



}
