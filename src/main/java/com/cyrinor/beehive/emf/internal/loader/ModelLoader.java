package com.cyrinor.beehive.emf.internal.loader;

import com.cyrinor.beehive.emf.capi.loader.ElementCacheKeyProvider;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.core.RegistryElement;

import java.util.Collection;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Used in the implementation to load models / elements. Has methods for loading elements containing a name, elements
 * without names or better speaking without names through the ReferenceableElement.getQualifiedName().
 */
interface ModelLoader
{
    /**
     * Returns null when this loader has no match, and CompoundModelLoader relies on that to try
     * the next loader.
     */
    ReferenceableElement getReferencable(EClass eClass, String qualifiedName);

    <T extends ReferenceableElement> Collection<T> getReferencableElements(EClass eClass);

    /**
     * Same null contract as getReferencable. Returned collections are iterated without a null
     * check, so return an empty one rather than null.
     */
    EObject getElement(EClass eClass, String elementName);

    <T extends EObject> Collection<T> getElements(EClass eClass);

    <T extends EObject> Collection<T> getElements(EClass eClass, String qualifiedName);

    <T extends RegistryElement<?>> Collection<T> getModels();

    /**
     * Provide access to the CacheKeyProvider implementation or <code>null</code> if this ModelLoader does not support
     * cache keys
     * 
     * @return null or the CacheKeyProvider
     */
    ElementCacheKeyProvider getCacheKeyProvider();
}
