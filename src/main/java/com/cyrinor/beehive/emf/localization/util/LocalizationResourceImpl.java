package com.cyrinor.beehive.emf.localization.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

/**
 * This is the resource implementation for localization model resources.
 */
public class LocalizationResourceImpl extends XMIResourceImpl
{

	/**
	 * Creates an instance of the resource.
	 * <!-- begin-user-doc --> This constructor is used by the factory. <!-- end-user-doc -->
	 * @generated
	 * @param uri The initial URL the resource points to.
	 */
	public LocalizationResourceImpl(final URI uri)
	{
		super(uri);
	}
}
