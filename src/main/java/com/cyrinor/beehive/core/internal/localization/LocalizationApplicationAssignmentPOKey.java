/*
 * Primary key for application assignments, consisting only of the application ID, compared and
 * hashed by that ID.
 */
package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

public class LocalizationApplicationAssignmentPOKey
	extends ORMObjectKey
{
	//
	// Private Constants
	//

	private static final long serialVersionUID = 1L;

	//
	// Private Members
	//

	private String applicationID;

	//
	// Public Methods
	//

	public LocalizationApplicationAssignmentPOKey()
	{
	}

	public LocalizationApplicationAssignmentPOKey(String applicationID)
	{
		this.applicationID = applicationID;
	}

	public String getApplicationID()
	{
		return this.applicationID;
	}


	public void setApplicationID(String value)
	{
		this.applicationID = value;
	}

	//
	// Standard Methods
	//

	@Override
    public int hashCode()
	{
		int hash = 0;

		// Requires a non-null applicationID; the no-argument constructor leaves it null, so it
		// must be set before hashing.
		hash ^= this.applicationID.hashCode();

		return hash;
	}

	@Override
    public boolean equals(Object anObject)
	{
		if (this==anObject)
		{
			return true;
		}

		if (anObject!=null && anObject instanceof LocalizationApplicationAssignmentPOKey)
		{
			final LocalizationApplicationAssignmentPOKey that = (LocalizationApplicationAssignmentPOKey)anObject;

			// Two separate keys with equal application IDs compare equal; this also needs a
			// non-null ID on this side.
			if (!this.applicationID.equals(that.applicationID))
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
		// Uses the runtime class name, so a subclass shows its own name, e.g.
		// "...LocalizationApplicationAssignmentPOKey[abc]".
		StringBuilder buf = new StringBuilder(this.getClass().getName());
		buf.append("[");
		buf.append(this.applicationID);
		buf.append("]");

		return buf.toString();
	}
}
