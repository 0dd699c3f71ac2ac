/*
 * Builds the attribute extension for extensible-object business objects, giving each one the fixed
 * identifier and the prefix derived from it, so all extensions from this factory share one
 * attribute namespace.
 */
package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

public class ExtensibleObjectBusinessObjectAttributesExtensionFactory extends
AbstractBusinessObjectExtensionFactory<AbstractExtensibleObjectBO<?>>
{
	/**
	 * The identifier of the extension. Must be unique within an extended business object.
	 */
	public static final String EXTENSION_ID = "BusinessObjectAttributes"; //$NON-NLS-1$
	
	private static final String SEPERATOR = "#"; //$NON-NLS-1$
	/**
	 * Evaluates to "BusinessObjectAttributes#"; the extension lists only stored names that start
	 * with it.
	 */
	private static final String PREFIX = EXTENSION_ID + SEPERATOR;


	/**
	 * @see com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory#createExtension(BusinessObject)
	 */
	@Override
	public BusinessObjectExtension<AbstractExtensibleObjectBO<?>> createExtension(
		AbstractExtensibleObjectBO<?> extendedObject)
	{
		return new ExtensibleObjectBusinessObjectAttributesExtensionImpl(EXTENSION_ID, extendedObject, PREFIX);
	}

	/**
	 * @see BusinessObjectExtensionFactory#getExtendedType()
	 */
	@Override
	public Class<AbstractExtensibleObjectBO<?>> getExtendedType()
	{
        // A generic class literal cannot be written, so the raw literal is widened to Class<?> and
        // cast; erasure makes both the same Class object.
        Class<?> c = AbstractExtensibleObjectBO.class;
        return (Class<AbstractExtensibleObjectBO<?>>)c;
	}
}
