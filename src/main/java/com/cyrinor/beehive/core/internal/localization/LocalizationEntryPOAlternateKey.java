/*
 * Alternate key for localization entries, made of domain ID, locale ID and localization key.
 * Equality treats null parts as matching only null, and the hash combines the parts with XOR.
 */
package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey;

public class LocalizationEntryPOAlternateKey
	extends ORMObjectAlternateKey
{
	//
	// Private Constants
	//

	private static final long serialVersionUID = 1L;

	//
	// Private Members
	//

	private String	domainID;
	private String	localeID;
	private String	locKey;

	//
	// Public Methods
	//

	public LocalizationEntryPOAlternateKey()
	{
	}

	public LocalizationEntryPOAlternateKey(String domainID, String localeID, String locKey)
	{
		this.domainID	= domainID;
		this.localeID	= localeID;
		this.locKey	= locKey;
	}

	public String getDomainID()
	{
		return this.domainID;
	}


	public void setDomainID(String value)
	{
		this.domainID = value;
	}

	public String getLocaleID()
	{
		return this.localeID;
	}


	public void setLocaleID(String value)
	{
		this.localeID = value;
	}

	public String getLocKey()
	{
		return this.locKey;
	}


	public void setLocKey(String value)
	{
		this.locKey = value;
	}

	public boolean isNullKey()
	{
		// Only a key with all three parts null counts as null; partly filled keys still take part
		// in comparisons.
		return domainID==null && localeID==null && locKey==null;
	}

	//
	// Standard Methods
	//

	@Override
    public int hashCode()
	{
		// XOR of the non-null parts ignores which field holds which value, e.g. domain "a" with
		// locale "b" hashes like domain "b" with locale "a"; equals still tells them apart.
		int hash = 0;

		if (domainID!=null)
		{
			hash ^= domainID.hashCode();
		}

		if (localeID!=null)
		{
			hash ^= localeID.hashCode();
		}

		if (locKey!=null)
		{
			hash ^= locKey.hashCode();
		}

		return hash;
	}

	@Override
    public boolean equals(Object anObject)
	{
		if (this==anObject)
		{
			return true;
		}

		// An all-null key is equal only to its own instance, not to another all-null key.
		if (isNullKey())
		{
			return false;
		}

		if (anObject!=null && anObject instanceof LocalizationEntryPOAlternateKey)
		{
			final LocalizationEntryPOAlternateKey that = (LocalizationEntryPOAlternateKey)anObject;

			// Each part must be equal or null on both sides, e.g. (d, null, k) equals (d, null, k)
			// but not (d, "de_DE", k).
			if (this.domainID!=null && !this.domainID.equals(that.domainID))
			{
				return false;
			}

			if (this.domainID==null && that.domainID!=null)
			{
				return false;
			}

			if (this.localeID!=null && !this.localeID.equals(that.localeID))
			{
				return false;
			}

			if (this.localeID==null && that.localeID!=null)
			{
				return false;
			}

			if (this.locKey!=null && !this.locKey.equals(that.locKey))
			{
				return false;
			}

			if (this.locKey==null && that.locKey!=null)
			{
				return false;
			}

			return true;
		}

		return false;
	}


	@Override
    public String toString()
	{
		final StringBuilder buf = new StringBuilder();

		// The class name is written out in full, and unset parts print as "null", e.g.
		// "...LocalizationEntryPOAlternateKey[d, null, k]".
		buf.append("com.cyrinor.beehive.core.internal.localization.LocalizationEntryPOAlternateKey");
		buf.append("[");
		buf.append(this.domainID);
		buf.append(", ");
		buf.append(this.localeID);
		buf.append(", ");
		buf.append(this.locKey);
		buf.append("]");

		return buf.toString();
	}
}
