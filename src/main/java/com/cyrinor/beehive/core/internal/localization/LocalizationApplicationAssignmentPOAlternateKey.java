/*
 * Alternate key for application assignments, made of the domain ID alone, with value-based equals
 * and hashCode for hashed lookups.
 */
package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey;

public class LocalizationApplicationAssignmentPOAlternateKey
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

	//
	// Public Methods
	//

	public LocalizationApplicationAssignmentPOAlternateKey()
	{
	}

	public LocalizationApplicationAssignmentPOAlternateKey(String domainID)
	{
		this.domainID	= domainID;
	}

	public String getDomainID()
	{
		return this.domainID;
	}


	public void setDomainID(String value)
	{
		this.domainID = value;
	}

	public boolean isNullKey()
	{
		// A key counts as null when its domainID is null.
		return domainID==null;
	}

	//
	// Standard Methods
	//

	@Override
    public int hashCode()
	{
		int hash = 0;

		if (domainID!=null)
		{
			// The hash is the domainID hash, or 0 when it is null.
			hash ^= domainID.hashCode();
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

		// A null key equals only its own instance, so two separately built empty keys are unequal.
		if (isNullKey())
		{
			return false;
		}

		if (anObject!=null && anObject instanceof LocalizationApplicationAssignmentPOAlternateKey)
		{
			final LocalizationApplicationAssignmentPOAlternateKey that = (LocalizationApplicationAssignmentPOAlternateKey)anObject;

			// Past the null-key check domainID is set, so keys match exactly when both domain IDs
			// are equal.
			if (this.domainID!=null && !this.domainID.equals(that.domainID))
			{
				return false;
			}

			if (this.domainID==null && that.domainID!=null)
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

		// The class name is written out in full, e.g.
		// "...LocalizationApplicationAssignmentPOAlternateKey[d1]".
		buf.append("com.cyrinor.beehive.core.internal.localization.LocalizationApplicationAssignmentPOAlternateKey");
		buf.append("[");
		buf.append(this.domainID);
		buf.append("]");

		return buf.toString();
	}
}
