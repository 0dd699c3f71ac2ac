package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 ***************************************************************************************************************** 
 * Persistent entity class of AcquisitionLogEntryResourceAssignmentPO, this class is generated from the 
 * object model.
 ***************************************************************************************************************** 
 */
public class AcquisitionLogEntryResourceAssignmentPO extends ORMObject
{
	/**
	 * These stay null until AcquisitionLogEntryResourceAssignmentPOFactory's constructor assigns
	 * them from the class description, and they are shared by every instance.
	 */
	static public AttributeDescription acquisitionLogEntryIDAttribute = null;
	static public AttributeDescription resourceIDAttribute = null;
	static public AttributeDescription ocaAttribute = null;
	static public RelationDescription acquisitionLogEntryPORelation = null;
	static public RelationDescription resourcePORelation = null;


	/**
	 * Creates a new object of this class.
	 *
	 * @param factory 
	 * 		factory
	 * @param key
	 * 		primary key
	 * 
	 */
	public AcquisitionLogEntryResourceAssignmentPO (ORMObjectFactory factory, AcquisitionLogEntryResourceAssignmentPOKey key)
    {
        super (factory, key);   
    }

   
	public String getFactoryName()
	{
		// Returns the runtime class name, which for this class equals the factory's FACTORY_NAME.
		return getClass().getName();
	}
	

	/**
	 * Called if the persistent object has been loaded from the database.
	 * 
	 */
	public void load()
	{
		// object will be refreshed from db on access
		refresh();
	}


	/**
	 * Called if some attribute has changed.
	 * 
	 */
	public void onChange()
	{
		// no action required
	}


	/**
	 * Getter method for acquisitionLogEntryID attribute
	 * 
	 * @return acquisitionLogEntryID
	 */
	public String getAcquisitionLogEntryID ()
	{
		String value = (String) getAttributeValue(acquisitionLogEntryIDAttribute);
		// A null value reads as the empty string, so unset and empty cannot be told apart here.
		return (value != null) ? value : "";
	}


	/**
	 * Getter method for resourceID attribute
	 * 
	 * @return resourceID
	 */
	public String getResourceID ()
	{
		String value = (String) getAttributeValue(resourceIDAttribute);
		// A null value reads as the empty string, so unset and empty cannot be told apart here.
		return (value != null) ? value : "";
	}


	/**
	 * Getter method for oca attribute
	 * 
	 * @return oca
	 */
	public int getOca ()
	{
		Integer value = (Integer) getAttributeValue(ocaAttribute);
		// A null value reads as 0. Use getOcaNull to tell a missing value from a stored 0.
		return (value != null) ? value.intValue() : 0;
	}


	/**
	 * Setter method for oca attribute; currently does nothing.
	 * 
	 * @param aValue oca
	 */
	public void setOca (int aValue)
	{
		// TODO implementation
	}


	/**
	 * Returns <code>true</code> if the oca attribute is null.
	 * 
	 * @return <code>true</code> if oca attribute is null
	 */
	public boolean getOcaNull ()
	{
		// This is the only accessor that tells a null oca from a stored 0.
		return (getAttributeValue(ocaAttribute) == null);
	}


	/**
	 * Null-setter for the oca attribute; currently does nothing.
	 * 
	 * @param aFlag <code>true</code> means set to null, <code>false</code> means set to not-null
	 */
	public void setOcaNull (boolean aFlag)
	{
		// TODO implementation
	}


	/**
	 * Getter method for acquisitionLogEntryPORelation relation
	 * 
	 * @return AcquisitionLogEntryPO for the acquisitionLogEntryPORelation
	 */
	public AcquisitionLogEntryPO getAcquisitionLogEntryPO ()
	{
		return (AcquisitionLogEntryPO) getRelatedObject(acquisitionLogEntryPORelation);
	}


	/**
	 * Getter method for resourcePORelation relation
	 * 
	 * @return ResourcePO for the resourcePORelation
	 */
	public ResourcePO getResourcePO ()
	{
		return (ResourcePO) getRelatedObject(resourcePORelation);
	}


}
