package com.cyrinor.beehive.bts.internal.impex;

import org.xml.sax.Attributes;

/**
	This class is a helper class for the import. It holds temporary references
	to attributes which can be used for this.
*/
public class ElementAddressReference
{
	protected String refID = null;
	protected String id = null;

	public ElementAddressReference()
	{
	}

	/**
		Resets the references.
	 */
	public void clear()
	{
		this.refID = null;
		this.id = null;
	}

	/**
		Sets the references
	 */
	public void setReferences(String _refID, String _id)
	{
		this.refID = _refID;
		this.id    = _id;
	}

	/**
		Sets the reference id
	 */
	public void setRefID(String _refID)
	{
		this.refID = _refID;
	}

	/**
		Sets the id
	 */
	public void setID(String _id)
	{
		this.id = _id;
	}

	/**
		Returns the reference id
	 */
	public String getRefID()
	{
		return this.refID;
	}

	/**
		Returns the id
	 */
	public String getID()
	{
		return this.id;
	}
	
	/**
	 * Copies the "refid" and "id" attributes into the given reference.
	 */ 
	public static void saveReferences( ElementAddressReference eElementAddressReference, Attributes attr)
	{
		// A null attr throws here. Only attributes whose qualified name is exactly "refid" or "id"
		// are copied, and all others are ignored.
		int iSize = attr.getLength();
		for (int i=0; i<iSize; ++i)
		{
			// A missing attribute leaves the earlier value in place. Call clear() first when a
			// fresh reference is wanted.
			if ("refid".equals(attr.getQName(i)))
				eElementAddressReference.setRefID(attr.getValue(i));
			else if ("id".equals(attr.getQName(i)))
				eElementAddressReference.setID(attr.getValue(i));
		}
	}
}
