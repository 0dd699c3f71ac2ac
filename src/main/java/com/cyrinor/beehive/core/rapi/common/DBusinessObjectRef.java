package com.cyrinor.beehive.core.rapi.common;

/**
 * Abstract base class for all business objects references.<BR>
 * It is derived from {@link com.cyrinor.beehive.core.common.DObjectRef}.
 */
public abstract class DBusinessObjectRef extends com.cyrinor.beehive.core.common.DObjectRef implements java.io.Serializable
{
	static final private long serialVersionUID = 1L;

	/**
	 * Unique ID of the object.
	 */
	private String UUID;


	/**
	 * Creates an instance of <CODE>DBusinessObjectRef</CODE>.
	 *
	 * @param UUID
	 * 			the unique id (primary key) of the object referenced.
	 */
	public DBusinessObjectRef(String UUID)
	{
		super();

		// The UUID is stored as given, including null. No method of this class changes it
		// afterwards.
		this.UUID = UUID;
	}

	
	/**
	 * Return the Unique Object ID.
	 *
	 * @return the unique id (primary key) of the object referenced.
	 */
	public String getUUID()
	{
		return UUID;
	}
}
