/*
 * Supplies EMF with XMI resources: each call to createResource returns a new XMIResourceImpl bound
 * to the given URI, with no options set and nothing cached.
 */
package com.cyrinor.platform.extension.emf.extensionpoint.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

/**
 * Creates the XMI resources extension files are read from.
 */
public class ExtensionPointResourceFactoryImpl extends ResourceFactoryImpl
{
    @Override
    public Resource createResource(URI uri)
    {
        return new XMIResourceImpl(uri);
    }
}
