/*
 * A persistent ORM object that holds a batch of cache clear keys under a UUID string, together
 * with a creation date, an optional desired clear date and an optional process ID. Its static
 * attribute descriptions are assigned by the CacheClearKeyBatchContainerPOFactory constructor, so
 * that factory must be built before any getter or setter here is used. Each setter calls onChange
 * only when setAttributeValue reports a change.
 */
package com.cyrinor.beehive.core.internal.cache;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.Collection;
import java.util.Date;

public class CacheClearKeyBatchContainerPO extends ORMObject
{
	/**
	 * Shared by every instance and assigned from the class description when the factory is
	 * constructed.
	 */
	public static AttributeDescription UUIDAttribute = null;
	public static AttributeDescription cacheClearKeysAttribute = null;
	public static AttributeDescription creationDateAttribute = null;
	public static AttributeDescription desiredCacheClearDateAttribute = null;
	public static AttributeDescription cacheClearProcessIDAttribute = null;
	public static AttributeDescription ocaAttribute = null;
	
	public CacheClearKeyBatchContainerPO(ORMObjectFactory factory, CacheClearKeyBatchContainerPOKey key)
	{
		super(factory, key);
	}

	public String getFactoryName()
	{
		// The returned class name equals CacheClearKeyBatchContainerPOFactory.FACTORY_NAME.
		return this.getClass().getName();
	}

	public void load()
	{
		// Loading is delegated to the inherited refresh.
		refresh();
	}

	public void onChange()
	{
	}

	/* property getter/setters */
		
	public String getUUID()
	{
		String value = (String) getAttributeValue(UUIDAttribute);
		// An unset UUID reads as an empty string rather than null.
		return (value != null) ? value : "";
	}
		
	public Collection getCacheClearKeys()
	{
		return (Collection) getAttributeValue(cacheClearKeysAttribute);
	}

	public void setCacheClearKeys(Collection aValue)
	{
		// onChange runs only when setAttributeValue returns true, and it is empty in this class.
		if (setAttributeValue(cacheClearKeysAttribute, aValue) ) onChange();
	}
	
	public Date getCreationDate()
	{
		return (Date) getAttributeValue(creationDateAttribute);
	}

	public void setCreationDate(Date aValue)
	{
		if (setAttributeValue(creationDateAttribute, aValue) ) onChange();
	}
	
	public Date getDesiredCacheClearDate()
	{
		return (Date) getAttributeValue(desiredCacheClearDateAttribute);
	}

	public void setDesiredCacheClearDate(Date aValue)
	{
		if (setAttributeValue(desiredCacheClearDateAttribute, aValue) ) onChange();
	}
	
	public boolean getDesiredCacheClearDateNull()
	{
		// Reads the raw attribute, because a null date here means no clear date has been
		// requested.
		return getAttributeValue(desiredCacheClearDateAttribute) == null;
	}

	/**
	 * The attribute is set to null when the flag is true.
	 */
	public void setDesiredCacheClearDateNull(boolean aFlag)
	{
		// A false flag leaves the attribute unchanged, and only a true flag clears it.
		if (aFlag && setAttributeValue(desiredCacheClearDateAttribute, null) ) onChange();
	}
	public String getCacheClearProcessID()
	{
		String value = (String) getAttributeValue(cacheClearProcessIDAttribute);
		// An unset process ID reads as an empty string, so use getCacheClearProcessIDNull to tell
		// unset from empty.
		return (value != null) ? value : "";
	}

	public void setCacheClearProcessID(String aValue)
	{
		if (setAttributeValue(cacheClearProcessIDAttribute, aValue) ) onChange();
	}
	
	public boolean getCacheClearProcessIDNull()
	{
		return getAttributeValue(cacheClearProcessIDAttribute) == null;
	}

	public void setCacheClearProcessIDNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(cacheClearProcessIDAttribute, null) ) onChange();
	}

	public int getOca()
	{
		Integer value = (Integer) getAttributeValue(ocaAttribute);
		// An unset oca reads as 0, and getOcaNull tells that case apart from a stored 0.
		return (value != null) ? value.intValue() : 0;
	}

	public void setOca(int aValue)
	{
	}
	
	public boolean getOcaNull()
	{
		return getAttributeValue(ocaAttribute) == null;
	}

	public void setOcaNull(boolean aFlag)
	{
	}

}
