package com.cyrinor.beehive.core.internal.bos.pxi;

import com.cyrinor.beehive.core.bos.util.EntityCtnr;

/**
 * The transport container for an item of a pipeline dictionary: its key, the type and string value of its
 * value and the members of the value.
 */
public class DictionaryItemCtnr extends EntityCtnr
{
	private static final long serialVersionUID = 1L;

	/**
	 * The key of the item.
	 */
	private String itemKey = null;

	/**
	 * The type of the item value.
	 */
	private String itemType = null;

	/**
	 * The string value of the item value.
	 */
	private String toStringValue = null;

	/**
	 * The members of the item value.
	 */
	private DictionaryItemMemberCtnr[] itemMembers = null;

	/**
	 * Constructs an uninitialized DictionaryItemCtnr instance.
	 */
	public DictionaryItemCtnr()
	{
	}

	@Override
	public boolean equals( Object obj )
	{
		if (!(obj instanceof DictionaryItemCtnr))
		{
			return false;
		}
		DictionaryItemCtnr that = (DictionaryItemCtnr) obj;
		return
			java.util.Objects.equals( itemKey, that.itemKey ) &&
			java.util.Objects.equals( itemType, that.itemType ) &&
			java.util.Objects.equals( toStringValue, that.toStringValue ) &&
			java.util.Objects.deepEquals( itemMembers, that.itemMembers );
	}

	@Override
	public int hashCode()
	{
		return java.util.Arrays.deepHashCode( new Object[] { itemKey, itemType, toStringValue, itemMembers } );
	}

	/**
	 * Returns the key of the item.
	 */
	public String getItemKey()
	{
		return itemKey;
	}

	/**
	 * Sets the key of the item.
	 */
	public void setItemKey( String itemKey )
	{
		this.itemKey = itemKey;
	}

	/**
	 * Returns the type of the item value.
	 */
	public String getItemType()
	{
		return itemType;
	}

	/**
	 * Sets the type of the item value.
	 */
	public void setItemType( String itemType )
	{
		this.itemType = itemType;
	}

	/**
	 * Returns the string value of the item value.
	 */
	public String getToStringValue()
	{
		return toStringValue;
	}

	/**
	 * Sets the string value of the item value.
	 */
	public void setToStringValue( String toStringValue )
	{
		this.toStringValue = toStringValue;
	}

	/**
	 * Returns the members of the item value.
	 */
	public DictionaryItemMemberCtnr[] getItemMembers()
	{
		return itemMembers;
	}

	/**
	 * Sets the members of the item value.
	 */
	public void setItemMembers( DictionaryItemMemberCtnr[] itemMembers )
	{
		this.itemMembers = itemMembers;
	}
}
