package com.cyrinor.beehive.core.internal.bos.pxi;

import com.cyrinor.beehive.core.bos.util.EntityCtnr;

/**
 * The transport container for a member of an inspected object: its key, its type and its string value.
 */
public class ObjectMemberCtnr extends EntityCtnr
{
	private static final long serialVersionUID = 1L;

	/**
	 * The key of the member.
	 */
	private String key = null;

	/**
	 * The type of the member.
	 */
	private String type = null;

	/**
	 * The string value of the member.
	 */
	private String toStringValue = null;

	/**
	 * Constructs an uninitialized ObjectMemberCtnr instance.
	 */
	public ObjectMemberCtnr()
	{
	}

	/**
	 * Constructs a ObjectMemberCtnr instance with initializing values.
	 */
	public ObjectMemberCtnr( String key, String type, String toStringValue )
	{
		this.key = key;
		this.type = type;
		this.toStringValue = toStringValue;
	}

	@Override
	public boolean equals( Object obj )
	{
		if (!(obj instanceof ObjectMemberCtnr))
		{
			return false;
		}
		ObjectMemberCtnr that = (ObjectMemberCtnr) obj;
		return
			java.util.Objects.equals( key, that.key ) &&
			java.util.Objects.equals( type, that.type ) &&
			java.util.Objects.equals( toStringValue, that.toStringValue );
	}

	@Override
	public int hashCode()
	{
		return java.util.Arrays.deepHashCode( new Object[] { key, type, toStringValue } );
	}

	/**
	 * Returns the key of the member.
	 */
	public String getKey()
	{
		return key;
	}

	/**
	 * Sets the key of the member.
	 */
	public void setKey( String key )
	{
		this.key = key;
	}

	/**
	 * Returns the type of the member.
	 */
	public String getType()
	{
		return type;
	}

	/**
	 * Sets the type of the member.
	 */
	public void setType( String type )
	{
		this.type = type;
	}

	/**
	 * Returns the string value of the member.
	 */
	public String getToStringValue()
	{
		return toStringValue;
	}

	/**
	 * Sets the string value of the member.
	 */
	public void setToStringValue( String toStringValue )
	{
		this.toStringValue = toStringValue;
	}
}
