package com.cyrinor.beehive.core.internal.pxi;

/**
 * A member of a rendered dictionary item: the name of a field of the item value and the string value of
 * the field.
 */
public class DictionaryItemMember
{
	private final String memberName;
	private final String memberValue;

	public DictionaryItemMember(String memberName, String memberValue)
	{
		this.memberName = memberName;
		this.memberValue = memberValue;
	}

	public String getMemberName()
	{
		return memberName;
	}

	public String getMemberValue()
	{
		return memberValue;
	}
}
