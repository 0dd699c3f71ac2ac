package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

/**
 * Persistent object holding assignment information of a catalog category.
 * @generated
 */
public class CategoryAssignmentInfoPO extends ORMObject
{
	/**
	 * Attribute description for property catalogCategoryID.
	 * @generated
	 */
	static public AttributeDescription catalogCategoryIDAttribute = null;


	
	/**
	 * Attribute description for property itemCount.
	 * @generated
	 */
	static public AttributeDescription itemCountAttribute = null;
	
	
	/**
	 * Attribute description for property maxPosition.
	 * @generated
	 */
	static public AttributeDescription maxPositionAttribute = null;
	
	/**
	 * Attribute description for property minPosition.
	 * @generated
	 */
	static public AttributeDescription minPositionAttribute = null;

	
	/**
	 * @generated
	 * @param aFactory
	 * @param aKey
	 */
	public CategoryAssignmentInfoPO (ORMObjectFactory aFactory, CategoryAssignmentInfoPOKey aKey)
	{
		super(aFactory, aKey);
	}



	/**
	 * @see com.cyrinor.beehive.orm.capi.common.ORMObject#getFactoryName()
	 * @generated
	 */
	public String getFactoryName()
	{
		return getClass().getName();	
	}

	/**
	 * @see com.cyrinor.beehive.orm.capi.common.ORMObject#load()
	 * @generated
	 */
	public void load()
	{
		refresh();
	}

	/**
	 * @generated
	 * @see com.cyrinor.beehive.orm.capi.common.ORMObject#onChange()
	 */
	public void onChange()
	{
	}



	/**
	 * Returns the catalogCategoryID (attribute of type string).
	 * @generated
	 */
	public String getCatalogCategoryID()
	{
		String catalogCategoryID = (String) getAttributeValue(catalogCategoryIDAttribute);
		return (catalogCategoryID != null) ? catalogCategoryID : ""; //$NON-NLS-1$						
	}


	

	/**
	 * Returns the itemCount (attribute of type int).
	 * @generated
	 */
	public int getItemCount()
	{
		Integer itemCount = (Integer) getAttributeValue(itemCountAttribute);
		return (itemCount != null) ? itemCount.intValue() : 0;
	}

	/**
	 * Sets the itemCount.  
	 * @generated
	 */
	public void setItemCount(int aValue)
	{
		if(setAttributeValue(itemCountAttribute, new Integer(aValue)))
		{
			onChange();			
		}		
	}


	/**
	 * Returns true, if the attribute itemCount is undefined.
	 * @generated
	 */
	public boolean getItemCountNull()
	{
		return (getAttributeValue(itemCountAttribute) == null);
	}

	/**
	 * Sets the itemCount to undefined.
	 * @generated
	 */
	public void setItemCountNull(boolean aFlag)
	{
		if(aFlag && setAttributeValue(itemCountAttribute, null))
		{
			onChange();			
		}
	}


	
	/**
	 * Returns the maxPosition (attribute of type double).
	 * @generated
	 */
	public double getMaxPosition()
	{
		Double maxPosition = (Double) getAttributeValue(maxPositionAttribute);
		return (maxPosition != null) ? maxPosition.doubleValue() : 0.0;
	}

	/**
	 * Sets the maxPosition.  
	 * @generated
	 */
	public void setMaxPosition(double aValue)
	{
		if(setAttributeValue(maxPositionAttribute, new Double(aValue)))
		{
			onChange();			
		}		
	}


	/**
	 * Returns true, if the attribute maxPosition is undefined.
	 * @generated
	 */
	public boolean getMaxPositionNull()
	{
		return (getAttributeValue(maxPositionAttribute) == null);
	}

	/**
	 * Sets the maxPosition to undefined.
	 * @generated
	 */
	public void setMaxPositionNull(boolean aFlag)
	{
		if(aFlag && setAttributeValue(maxPositionAttribute, null))
		{
			onChange();			
		}
	}


	/**
	 * Returns the minPosition (attribute of type double).
	 * @generated
	 */
	public double getMinPosition()
	{
		Double minPosition = (Double) getAttributeValue(minPositionAttribute);
		return (minPosition != null) ? minPosition.doubleValue() : 0.0;
	}

	/**
	 * Sets the minPosition.  
	 * @generated
	 */
	public void setMinPosition(double aValue)
	{
		if(setAttributeValue(minPositionAttribute, new Double(aValue)))
		{
			onChange();			
		}		
	}

	/**
	 * Returns true, if the attribute minPosition is undefined.
	 * @generated
	 */
	public boolean getMinPositionNull()
	{
		return (getAttributeValue(minPositionAttribute) == null);
	}

	/**
	 * Sets the minPosition to undefined.
	 * @generated
	 */
	public void setMinPositionNull(boolean aFlag)
	{
		if(aFlag && setAttributeValue(minPositionAttribute, null))
		{
			onChange();			
		}
	}

}
