package com.cyrinor.beehive.core.internal.database;

/**
 * The key object for the persistent object
 * There are four key attributes which are involved
 * in computing equality and hash code
 *
 */

public class PreparationStepPOKey
	extends com.cyrinor.beehive.orm.capi.common.ORMObjectKey
{
	/**
	 * For Serialization
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * All four fields take part in equals and hashCode, so they must be non-null before either is
	 * called.
	 */
	private String cartridgeUUID;
	private String ID;
	private String version;
	private String type;


	/**
	 * The default constructor
	 */
	public PreparationStepPOKey()
	{
	}

	/**
	 * The constructor that sets all keys at once
	 */
	public PreparationStepPOKey(String cartridgeUUID,
	                            String ID,
	                            String version,
	                            String type)
	{
		this.cartridgeUUID = cartridgeUUID;
		this.ID = ID;
		this.version = version;
		this.type = type;
	}

	/**
	 * Get cartridgeUUID
	 */
	public String getCartridgeUUID()
	{
		return this.cartridgeUUID;
	}
	/**
	 * Set cartridgeUUID
	 */
	public void setCartridgeUUID(String aValue)
	{
		cartridgeUUID = aValue;
	}

	/**
	 * Get ID
	 */
	public String getID()
	{
		return this.ID;
	}
	/**
	 * Set ID
	 */
	public void setID(String aValue)
	{
		ID = aValue;
	}

	/**
	 * Get version
	 */
	public String getVersion()
	{
		return this.version;
	}
	/**
	 * Set version
	 */
	public void setVersion(String aValue)
	{
		version = aValue;
	}

	/**
	 * Get type
	 */
	public String getType()
	{
		return this.type;
	}
	/**
	 * Set type
	 */
	public void setType(String aValue)
	{
		type = aValue;
	}

	/**
	 * The hash code is used by the java.util.Hashtable class
	 */
	public int hashCode()
	{
		int hc = 0;
		// Plain XOR lets equal values cancel. When ID and version are both "1", their hashes
		// cancel and the result is cartridgeUUID.hashCode() ^ type.hashCode().
		hc ^= cartridgeUUID.hashCode();
		hc ^= ID.hashCode();
		hc ^= version.hashCode();
		hc ^= type.hashCode();
		return hc;
	}


	/**
	 * Equality check also used by java.util.Hashtable class.
	 */
	public boolean equals(Object anObject)
	{
		if (this == anObject)
			return true;
		if (anObject == null || !(anObject instanceof PreparationStepPOKey))
			return false;

		PreparationStepPOKey that = (PreparationStepPOKey) anObject;
		// Only this key's fields are dereferenced, so they must be non-null. A null field on the
		// other key just yields false.
		if (!this.cartridgeUUID.equals(that.cartridgeUUID))
			return false;
		if (!this.ID.equals(that.ID))
			return false;
		if (!this.version.equals(that.version))
			return false;
		if (!this.type.equals(that.type))
			return false;
		return true;
	}

	/**
	 * Create a user-friendly string representation of this key.
	 */
	public String toString()
	{
		// For field values u1, s1, 2 and t, the output is the class name followed by "[u1, s1, 2,
		// t]".
		StringBuilder buf = new StringBuilder(getClass().getName());
		buf.append("[");
		buf.append(this.cartridgeUUID);
		buf.append(", ");
		buf.append(this.ID);
		buf.append(", ");
		buf.append(this.version);
		buf.append(", ");
		buf.append(this.type);
		buf.append("]");
		return buf.toString();
	}
};
