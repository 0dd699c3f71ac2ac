package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 ******************************************************************************************************************** 
 * Primary Key - Class of the {@link AcquisitionLogEntryPOAttributeValuePO}, this class 
 * is generated from the object model.
 ******************************************************************************************************************** 
 */
public class AcquisitionLogEntryPOAttributeValuePOKey extends AttributeValuePOKey
{
	/**
	 * Keep this at 1 unless the serialized form changes incompatibly, so that stored keys can
	 * still be read.
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * Default constructor.
	 * 
	 */
	public AcquisitionLogEntryPOAttributeValuePOKey()
	{
		// The default constructor for this class is needed for deserialization.
	}

	/**
	 * 
	 * @param ownerID owner
	 * @param name attribute name
	 * @param localeID locale id
	 */
    public AcquisitionLogEntryPOAttributeValuePOKey(String ownerID, String name, String localeID)
    {
    	// All three key parts are held by the base key, and this class adds no fields of its own.
    	super(ownerID, name, localeID);
	}

}
