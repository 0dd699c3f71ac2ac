package com.cyrinor.beehive.emf.capi.loader;

import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Interface ResourceSetFactory.
 * 
 * @generated
 */
public interface ResourceSetFactory {
    ResourceSet createResourceSet();
}
