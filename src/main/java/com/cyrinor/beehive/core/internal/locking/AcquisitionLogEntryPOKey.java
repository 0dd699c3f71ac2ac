package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 ******************************************************************************************************************** 
 * Primary Key - Class of the {@link AcquisitionLogEntryPO}, this class is generated from the
 * object model.
 ******************************************************************************************************************** 
 */
public class AcquisitionLogEntryPOKey extends ExtensibleObjectPOKey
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
	public AcquisitionLogEntryPOKey()
	{
		// The default constructor for this class is needed for deserialization.
	}

	/**
	 * 
	 * @param UUID 
	 * 		unique object id
	 */
    public AcquisitionLogEntryPOKey(String UUID)
    {
    	// The UUID is the only key part. Through the domain-based create method it comes from
    	// UUIDMgr.
    	super(UUID);
	}

}
