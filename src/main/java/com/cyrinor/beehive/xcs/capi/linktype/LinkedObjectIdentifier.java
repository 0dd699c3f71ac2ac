package com.cyrinor.beehive.xcs.capi.linktype;

import com.cyrinor.beehive.core.capi.common.SystemException;

/**
 * Utility class for generating unique identifiers for linked objects. The main use is in implementations of
 * links, where an object of an arbitrary type is referenced by ID and type string.
 */
public class LinkedObjectIdentifier
{
	public static final String delimiter = "@";
	protected String id;
	protected String typeCodeName;

	/**
	 * Class is only instantiated internally. Use the static methods to get
	 * an object of this class.
	 */
	private LinkedObjectIdentifier(String theId, String theTypeCodeName)
	{
		this.id = theId;
		this.typeCodeName = theTypeCodeName;
	}

	/**
	 * Class is only instantiated internally. Use the static methods to get
	 * an object of this class.
	 */
	private LinkedObjectIdentifier(String theSerializedLinkedObjectIdentifier) throws SystemException
	{
		// The delimiter is used as a regular expression, and "@" has no special meaning there.
		// split drops trailing empty tokens, so "id@" gives one token and is rejected. "@type"
		// gives an empty id and is accepted. Any second "@" is rejected.
		final String[] tokens = theSerializedLinkedObjectIdentifier.split(delimiter);
		if((null == tokens) || (2 != tokens.length))
		{
			throw new SystemException("LinkedObjectIdentifier did not ge a valid identifier string");
		}
		this.id = tokens[0];
		this.typeCodeName = tokens[1];
	}

	/**
	 * Returns the wrapped ID.
	 * @return	the ID
	 */
	public String getId()
	{
		return id;
	}

	public String getTypeCodeName()
	{
		return typeCodeName;
	}

	/**
	 * Just like {@link LinkedObjectIdentifier#getIdentifierString(String, String)} but
	 * works on the wrapped data.
	 */
	@Override
	public String toString()
	{
		return LinkedObjectIdentifier.getIdentifierString(this.id, this.typeCodeName);
	}
	
	/**
	 * Returns a LinkedObjectIdentifier representing the passed string. This string must consist of two parts delimited
	 * by the {@link #delimiter} parameter and must have the following order:
	 * -id
	 * -typeCodeName
	 * 
	 * @param theSerializedIdentifier	the serialized link object identifier
	 * @return	a LinkedObjectIdentifier representing the passed identifier
	 * @throws SystemException	if the passed string isn't a valid identifier
	 */
	public static LinkedObjectIdentifier getIdentifier(String theSerializedIdentifier)
	{
		// Throws SystemException unless the string holds exactly one "@" with a non-empty type
		// code name after it.
		return new LinkedObjectIdentifier(theSerializedIdentifier);
	}

	/**
	 * Returns a LinkedObjectIdentifier representing the passed ID and type code name.
	 * @param theId	the ID to wrap in this identifier
	 * @param theClassName	the type code name to wrap in this identifier
	 * @return	a LinkedObjectIdentifier representing the passed information
	 */
	public static LinkedObjectIdentifier getIdentifierFromIdAndTypeCode(String theId, String theClassName)
	{
		// No check is made here, so an id containing "@" will not parse back from toString().
		return new LinkedObjectIdentifier(theId, theClassName);
	}

	/**
	 * Returns an unique identifier for the passed ID and type code name.
	 * 
	 * @param theId	the ID of the object
	 * @param theClassName	the type code name of the object
	 * @return	a unique identifier for the passed ID and type code name
	 */
	public static String getIdentifierString(String theId, String theClassName)
	{
		// Null parts become empty strings. For example, (null, "Product") gives "@Product", which
		// parses back with an empty id. ("42", null) gives "42@", which getIdentifier rejects.
		return (null != theId ? theId : "") + delimiter + (null != theClassName ? theClassName : "");
	}

	/**
	 * Identical to {@link LinkedObjectIdentifier#getIdentifierString(String, String)} but
	 * using the object passed.
	 */
	public static String getIdentifierString(LinkedObjectIdentifier theIdentifier)
	{
		if(null != theIdentifier)
		{
			return LinkedObjectIdentifier.getIdentifierString(theIdentifier.getId(), theIdentifier.getTypeCodeName());
		}
		// A null identifier yields null, not the "@" that the two-string form would build from
		// null parts.
		return null;
	}
}
