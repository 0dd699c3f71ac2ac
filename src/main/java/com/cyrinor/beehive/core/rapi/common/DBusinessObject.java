package com.cyrinor.beehive.core.rapi.common;

/**
 * Abstract base class for all business objects.<BR>
 * It is derived from {@link com.cyrinor.beehive.core.common.DObject}.
 */
public abstract class DBusinessObject extends com.cyrinor.beehive.core.common.DObject implements java.io.Serializable
{
	/**
	 * A fixed serialVersionUID keeps the serialized form of subclasses readable across compatible
	 * changes. Change it only to reject previously serialized instances.
	 */
	static final private long serialVersionUID = 1L;

	/**
	 * Domain reference, to which this object belongs
	 */
	private com.cyrinor.beehive.core.rapi.common.DDomainRef domainRef;

	/**
	 * Creates an instance of <CODE>DBusinessObject</CODE>.
	 */
	public DBusinessObject()
	{
	}

	/**
	 * Set the domain associated with this object.
	 *
	 * @param domainRef
	 * 			the domain reference of the business object.
	 */
	public void setDomainRef(com.cyrinor.beehive.core.rapi.common.DDomainRef domainRef)
	{
		// No check is made, so null is stored as given.
		this.domainRef = domainRef;
	}
	
	/**
	 * Gets the domain associated with this object.
	 *
	 * @return the domain reference of the business object.
	 */
	public com.cyrinor.beehive.core.rapi.common.DDomainRef getDomainRef()
	{
		return domainRef;
	}

}
