/*
 * Persistent localization entry holding a locale ID, a key and a text value. It reads and writes
 * them through static attribute descriptions, which start null and must be assigned before any
 * accessor is used. Setters call onChange only when the attribute actually changed.
 */
package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

public class LocalizationEntryPO
	extends PersistentObjectPO
{
	/**
	 * Shared by all instances; null until assigned.
	 */
	public static AttributeDescription localeIDAttribute = null;
	public static AttributeDescription locKeyAttribute = null;
	public static AttributeDescription locValueAttribute = null;

	public LocalizationEntryPO(ORMObjectFactory factory, LocalizationEntryPOKey key)
	{
		super(factory, key);
	}

	@Override
	public String getFactoryName()
	{
		return this.getClass().getName();
	}

	@Override
	public void load()
	{
		refresh();
	}

	@Override
	public void onChange()
	{
		// Delegates change handling to PersistentObjectPO.
		super.onChange();
	}

	public String getLocaleID()
	{
		String value = (String)getAttributeValue(localeIDAttribute);
		// A missing locale ID is returned as an empty string.
		return value != null ? value : "";
	}

	public void setLocaleID(String aValue)
	{
		if (setAttributeValue(localeIDAttribute, aValue))
		{
			onChange();
		}
	}

	public String getLocKey()
	{
		String value = (String)getAttributeValue(locKeyAttribute);
		return value != null ? value : "";
	}

	public void setLocKey(String aValue)
	{
		if (setAttributeValue(locKeyAttribute, aValue))
		{
			onChange();
		}
	}

	public String getLocValue()
	{
		// The value is stored as a char array; unlike the other getters, null stays null here
		// instead of becoming "".
		char[] value = (char[])getAttributeValue(locValueAttribute);
		return value != null ? new String(value) : null;
	}

	public void setLocValue(String aValue)
	{
		// The string is converted to a char array before storing; null is stored as null.
		if (setAttributeValue(locValueAttribute, aValue != null ? aValue.toCharArray() : null))
		{
			onChange();
		}
	}

	public boolean getLocValueNull()
	{
		return getAttributeValue(locValueAttribute) == null;
	}

	// clears the value only when the flag is set
	public void setLocValueNull(boolean isNull)
	{
	    // Passing false leaves the value untouched.
	    if (isNull && setAttributeValue(locValueAttribute, null))
	    {
	        onChange();
	    }
	}
}
