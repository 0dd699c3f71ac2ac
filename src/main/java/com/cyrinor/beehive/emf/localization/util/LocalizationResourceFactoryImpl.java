package com.cyrinor.beehive.emf.localization.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;

/**
 * EMF-Resource-Factory delivering resources supporting the localization.
 * <p>
 * @see LocalizationResourceImpl
 */
public class LocalizationResourceFactoryImpl extends ResourceFactoryImpl
{

	/**
	 * Creates an instance of the resource factory.
	 */
	public LocalizationResourceFactoryImpl()
	{
		super();
	}

	/**
	 * @see org.eclipse.emf.ecore.resource.Resource.Factory#createResource(org.eclipse.emf.common.util.URI)
	 */
	@Override
	public Resource createResource(final URI uri)
	{
		// Every URI, whatever its scheme or extension, gets an XMI-backed localization resource,
		// and no state is kept between calls.
		return new LocalizationResourceImpl(uri);
	}
}
