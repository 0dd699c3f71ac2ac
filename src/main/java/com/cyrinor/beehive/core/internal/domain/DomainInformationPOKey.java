package com.cyrinor.beehive.core.internal.domain;

/**
 * The key object for the persistent object DomainInformationPO:
 * the unique name of the domain.
 *
 */

public class DomainInformationPOKey
	extends com.cyrinor.beehive.orm.capi.common.ORMObjectKey
{
	/**
	 * For Serialization
	 */
	private static final long serialVersionUID = 1L;

	private String domainName;


	/**
	 * The default constructor
	 */
	public DomainInformationPOKey()
	{
	}

	/**
	 * The constructor that sets all keys at once
	 */
	public DomainInformationPOKey(String domainName)
	{
		this.domainName = domainName;
	}

	/**
	 * Get domainName
	 */
	public String getDomainName()
	{
		return this.domainName;
	}
	/**
	 * Set domainName
	 */
	public void setDomainName(String aValue)
	{
		domainName = aValue;
	}

	/**
	 * The hash code is used by the java.util.Hashtable class; a key of no name (a lookup of no
	 * name, which finds nothing) has the hash code 0
	 */
	public int hashCode()
	{
		return java.util.Objects.hashCode(domainName);
	}


	/**
	 * Equality check also used by java.util.Hashtable class.
	 */
	public boolean equals(Object anObject)
	{
		if (this == anObject)
			return true;
		if (anObject == null || !(anObject instanceof DomainInformationPOKey))
			return false;

		DomainInformationPOKey that = (DomainInformationPOKey) anObject;
		return java.util.Objects.equals(this.domainName, that.domainName);
	}

	/**
	 * Create a user-friendly string representation of this key.
	 */
	public String toString()
	{
		StringBuilder buf = new StringBuilder(getClass().getName());
		buf.append("[");
		buf.append(this.domainName);
		buf.append("]");
		return buf.toString();
	}
};
