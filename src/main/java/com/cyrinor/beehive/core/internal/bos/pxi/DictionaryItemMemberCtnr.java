package com.cyrinor.beehive.core.internal.bos.pxi;

import com.cyrinor.beehive.core.bos.util.EntityCtnr;

/**
 * The transport container for a member (a field name and its value) of a pipeline dictionary item.
 */
public class DictionaryItemMemberCtnr extends EntityCtnr
{
	private static final long serialVersionUID = 1L;

	/**
	 * The name of the member.
	 */
	private String memberName = null;

	/**
	 * The string value of the member.
	 */
	private String memberValue = null;

	/**
	 * Constructs an uninitialized DictionaryItemMemberCtnr instance.
	 */
	public DictionaryItemMemberCtnr()
	{
	}

	@Override
	public boolean equals( Object obj )
	{
		if (!(obj instanceof DictionaryItemMemberCtnr))
		{
			return false;
		}
		DictionaryItemMemberCtnr that = (DictionaryItemMemberCtnr) obj;
		return
			java.util.Objects.equals( memberName, that.memberName ) &&
			java.util.Objects.equals( memberValue, that.memberValue );
	}

	@Override
	public int hashCode()
	{
		return java.util.Arrays.deepHashCode( new Object[] { memberName, memberValue } );
	}

	/**
	 * Returns the name of the member.
	 */
	public String getMemberName()
	{
		return memberName;
	}

	/**
	 * Sets the name of the member.
	 */
	public void setMemberName( String memberName )
	{
		this.memberName = memberName;
	}

	/**
	 * Returns the string value of the member.
	 */
	public String getMemberValue()
	{
		return memberValue;
	}

	/**
	 * Sets the string value of the member.
	 */
	public void setMemberValue( String memberValue )
	{
		this.memberValue = memberValue;
	}
}
