package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 ******************************************************************************************************************** 
 * Primary Key - Class of the {@link AcquisitionLogEntryResourceAssignmentPO}, this class is generated from the
 * object model.
 ******************************************************************************************************************** 
 */
public class AcquisitionLogEntryResourceAssignmentPOKey extends ORMObjectKey
{
	/**
	 * Keep this at 1 unless the serialized form changes incompatibly, so that stored keys can
	 * still be read.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The fields are mutable for the no-argument constructor and setters. Changing one on a key
	 * already held in a hash-based collection changes its hash code.
	 */
	private String acquisitionLogEntryID;
	private String resourceID;


	/**
	 * Default constructor.
	 * 
	 */
	public AcquisitionLogEntryResourceAssignmentPOKey()
	{
		// The default constructor for this class is needed for deserialization.
	}

	/**
	 * Creates the primary key of the ACQUISITIONLOGENTRYRESOURCEASSIGNMENT object.
	 * 
	 * @param acquisitionLogEntryID
	 * 		acquisitionLogEntryID	
	 * @param resourceID
	 * 		resourceID	
	 */
    public AcquisitionLogEntryResourceAssignmentPOKey(String acquisitionLogEntryID, String resourceID)
    {
    	this.acquisitionLogEntryID = acquisitionLogEntryID;
    	this.resourceID = resourceID;
	}


    /**
     * Getter for acquisitionLogEntryID
     * 
     * @return acquisitionLogEntryID
     */
    public String getAcquisitionLogEntryID()
    {
    	return this.acquisitionLogEntryID;
	}


    /**
     * Setter for acquisitionLogEntryID
     * 
     * @param value
     * 		value
     */
    public void setAcquisitionLogEntryID(String value)
    {
    	this.acquisitionLogEntryID = value;
	}


    /**
     * Getter for resourceID
     * 
     * @return resourceID
     */
    public String getResourceID()
    {
    	return this.resourceID;
	}


    /**
     * Setter for resourceID
     * 
     * @param value
     * 		value
     */
    public void setResourceID(String value)
    {
    	this.resourceID = value;
	}

	/**
	 * Returns a the hash code for the primary keys of the ACQUISITIONLOGENTRYRESOURCEASSIGNMENT object.
	 * 
	 * @return hash code of the primary keys
	 */
	public int hashCode()
	{
		int hash = 0;
		// Both fields must be non-null, because hashCode dereferences them. For IDs "a" and "b"
		// the hash is 97 ^ 98 = 3, and swapping the two IDs gives the same hash, which equals
		// still tells apart.
		hash ^= acquisitionLogEntryID.hashCode();
		hash ^= resourceID.hashCode();
		return hash;
	}

	/**
	 * Compares two objects of ACQUISITIONLOGENTRYRESOURCEASSIGNMENT.
	 * 
	 * @param anObject
	 * 		 object for comparison
	 * 
	 * @return true if the two objects are the same, false otherwise.
	 */
	public boolean equals(Object anObject)
	{
		boolean result = false;
		
		// An identical reference is equal without any field comparison.
		if (this == anObject) {
			result = true;
		} else if (anObject != null && anObject instanceof AcquisitionLogEntryResourceAssignmentPOKey) {
			AcquisitionLogEntryResourceAssignmentPOKey that = (AcquisitionLogEntryResourceAssignmentPOKey) anObject;

			// This side's fields must be non-null. A null field on the other key simply compares
			// unequal.
			if (!this.acquisitionLogEntryID.equals(that.acquisitionLogEntryID)) {
				return false;
			}
			if (!this.resourceID.equals(that.resourceID)) {
				return false;
			}
			result = true;
		}
		return result;
	}

	/**
	 *
	 * @return string representation of the primary key
	 */
	public String toString()
	{
		// For IDs "e1" and "r1" this gives the class name followed by "[e1, r1]".
		StringBuilder buf = new StringBuilder(getClass().getName());
		buf.append("[");
		buf.append(this.acquisitionLogEntryID);
		buf.append(", ");
		buf.append(this.resourceID);
		buf.append("]");
		return buf.toString();
	}
}
