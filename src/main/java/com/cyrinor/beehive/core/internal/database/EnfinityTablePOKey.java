package com.cyrinor.beehive.core.internal.database;

/**
 * The key object for the persistent object EnfinityTablePO.
 * There are two key attributes which are involved
 * in computing equality and hash code
 *
 */

public class EnfinityTablePOKey
	extends com.cyrinor.beehive.orm.capi.common.ORMObjectKey
{
	/**
	 * For Serialization
	 */
	private static final long serialVersionUID = 1L;

	private String tableName;
	private String version;


	/**
	 * The default constructor
	 */
	public EnfinityTablePOKey()
	{
	}

	/**
	 * The constructor that sets all keys at once
	 */
	public EnfinityTablePOKey(String tableName,
	                          String version)
	{
		this.tableName = tableName;
		this.version = version;
	}

	/**
	 * Get tableName
	 */
	public String getTableName()
	{
		return this.tableName;
	}
	/**
	 * Set tableName
	 */
	public void setTableName(String aValue)
	{
		tableName = aValue;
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
	 * The hash code is used by the java.util.Hashtable class
	 */
	public int hashCode()
	{
		int hc = 0;
		hc ^= tableName.hashCode();
		hc ^= version.hashCode();
		return hc;
	}


	/**
	 * Equality check also used by java.util.Hashtable class.
	 */
	public boolean equals(Object anObject)
	{
		if (this == anObject)
			return true;
		if (anObject == null || !(anObject instanceof EnfinityTablePOKey))
			return false;

		EnfinityTablePOKey that = (EnfinityTablePOKey) anObject;
		if (!this.tableName.equals(that.tableName))
			return false;
		if (!this.version.equals(that.version))
			return false;
		return true;
	}

	/**
	 * Create a user-friendly string representation of this key.
	 */
	public String toString()
	{
		StringBuilder buf = new StringBuilder(getClass().getName());
		buf.append("[");
		buf.append(this.tableName);
		buf.append(", ");
		buf.append(this.version);
		buf.append("]");
		return buf.toString();
	}
};
