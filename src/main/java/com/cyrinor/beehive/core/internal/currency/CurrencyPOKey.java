package com.cyrinor.beehive.core.internal.currency;

/**
 * The key object for the persistent object
 * There is one key attribute which is involved
 * in computing equality and hash code
 *
 */

public class CurrencyPOKey
	extends com.cyrinor.beehive.orm.capi.common.ORMObjectKey
{
	/**
	 * For Serialization
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This is the only key field. A key built with the default constructor holds null here until
	 * setMnemonic is called.
	 */
	private String mnemonic;


	/**
	 * The default constructor
	 */
	public CurrencyPOKey()
	{
	}

	/**
	 * The constructor that sets all keys at once
	 */
	public CurrencyPOKey(String mnemonic)
	{
		this.mnemonic = mnemonic;
	}

	/**
	 * Get mnemonic
	 */
	public String getMnemonic()
	{
		return this.mnemonic;
	}
	/**
	 * Set mnemonic
	 */
	public void setMnemonic(String aValue)
	{
		// Changing the mnemonic of a key already stored in a hash collection changes its hash, and
		// the entry can no longer be found.
		mnemonic = aValue;
	}

	/**
	 * The hash code is used by the java.util.Hashtable class
	 */
	public int hashCode()
	{
		int hc = 0;
		// XOR into zero leaves exactly mnemonic.hashCode(). A null mnemonic throws
		// NullPointerException here and in equals.
		hc ^= mnemonic.hashCode();
		return hc;
	}


	/**
	 * Equality check also used by java.util.Hashtable class.
	 */
	public boolean equals(Object anObject)
	{
		if (this == anObject)
			return true;
		if (anObject == null || !(anObject instanceof CurrencyPOKey))
			return false;

		CurrencyPOKey that = (CurrencyPOKey) anObject;
		if (!this.mnemonic.equals(that.mnemonic))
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
		buf.append(this.mnemonic);
		buf.append("]");
		return buf.toString();
	}
};
