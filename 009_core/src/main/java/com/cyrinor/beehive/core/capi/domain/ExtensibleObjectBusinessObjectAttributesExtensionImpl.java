/*
 * Exposes the custom attributes of the extensible object behind an AbstractExtensibleObjectBO as
 * business object attributes confined to one name prefix. Every create and get call builds a fresh
 * wrapper over bo.getExtensibleObject() with the caller's name and the prefix, so the create and
 * get variants return equivalent objects and nothing is cached here. Name listing and the
 * localization check apply the same prefix directly to the stored attribute names.
 */
package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectAttribute;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectAttributes;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectLocalizedAttribute;
import com.cyrinor.beehive.core.internal.domain.BusinessObjectAttributeImpl;
import com.cyrinor.beehive.core.internal.domain.BusinessObjectLocalizedAttributeImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ExtensibleObjectBusinessObjectAttributesExtensionImpl 
	extends AbstractBusinessObjectExtension<AbstractExtensibleObjectBO<?>> 
	implements BusinessObjectAttributes
{

	/**
	 * Namespace for this extension's attributes; it is applied to every name passed to or listed
	 * from the extensible object.
	 */
	private final String prefix;
	
	public ExtensibleObjectBusinessObjectAttributesExtensionImpl(
		String extensionID, AbstractExtensibleObjectBO<?> extendedObject, String prefix)
	{
		// The super constructor takes a BusinessObject; the cast throws ClassCastException if the
		// given object does not implement it.
		super(extensionID, (BusinessObject) extendedObject);
		this.prefix = prefix;
	}
	
	/**
	 * @see com.cyrinor.beehive.businessobject.capi.BusinessObjectAttributes#createAttribute(java.lang.String)
	 */
	public <T> BusinessObjectAttribute<T> createAttribute(String name)
	{
		AbstractExtensibleObjectBO<?> bo = getExtendedObject();
		// Same construction as getAttribute; a new wrapper is built on every call.
		return new BusinessObjectAttributeImpl<T>(bo.getExtensibleObject(), name, prefix);
	}

	/**
	 * @see com.cyrinor.beehive.businessobject.capi.BusinessObjectAttributes#getAttribute(java.lang.String)
	 */
	public <T> BusinessObjectAttribute<T> getAttribute(String name)
	{
		AbstractExtensibleObjectBO<?> bo = getExtendedObject();
		return new BusinessObjectAttributeImpl<T>(bo.getExtensibleObject(), name, prefix);
	}

	/**
	 * @see com.cyrinor.beehive.businessobject.capi.BusinessObjectAttributes#createLocalizedAttribute(java.lang.String)
	 */
	public <T> BusinessObjectLocalizedAttribute<T> createLocalizedAttribute(String name)
	{
		AbstractExtensibleObjectBO<?> bo = getExtendedObject();
		return new BusinessObjectLocalizedAttributeImpl<T>(bo.getExtensibleObject(), name, prefix);
	}

	/**
	 * @see com.cyrinor.beehive.businessobject.capi.BusinessObjectAttributes#getLocalizedAttribute(java.lang.String)
	 */
	public <T> BusinessObjectLocalizedAttribute<T> getLocalizedAttribute(String name)
	{
		AbstractExtensibleObjectBO<?> bo = getExtendedObject();
		return new BusinessObjectLocalizedAttributeImpl<T>(bo.getExtensibleObject(), name, prefix);
	}

	/**
	 * @see com.cyrinor.beehive.businessobject.capi.BusinessObjectAttributes#getAttributeNames()
	 */
	public Collection<String> getAttributeNames()
	{
		AbstractExtensibleObjectBO<?> bo = getExtendedObject();
		List<String> lstAttrNames = new ArrayList<String>();
		Iterator<String> itAttrNames = bo.getExtensibleObject().createAttributeNamesIterator();
		while (itAttrNames.hasNext())
		{
			String name = itAttrNames.next();
			// Names without the prefix are skipped, so the result lists only this extension's
			// attributes.
			if (name.startsWith(prefix))
			{
				// For example "BusinessObjectAttributes#size" becomes "size"; replace drops each
				// occurrence of the prefix, not only the leading one.
				lstAttrNames.add(name.replace(prefix, "")); //$NON-NLS-1$
			}
		}
		return lstAttrNames;
	}

	/**
	 * @see com.cyrinor.beehive.businessobject.capi.BusinessObjectAttributes#isLocalized(java.lang.String)
	 */
	public boolean isLocalized(String name)
	{
		// Maps the short name back to its stored form, e.g. "size" to
		// "BusinessObjectAttributes#size" when this extension came from the factory.
		return getExtendedObject().getExtensibleObject().isAttributeLocalized(prefix + name);
	}
}
