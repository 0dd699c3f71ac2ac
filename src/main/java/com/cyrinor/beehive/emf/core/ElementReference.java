package com.cyrinor.beehive.emf.core;

import org.eclipse.emf.common.util.EList;

/**
 * An element reference acts as a wrapper element for a referenceable element. It comprises the two features
 * {@link ElementReference#getReferencedElementName()} and {@link ElementReference#getResolved()}.
 * 
 * @param <R>
 *            the type of the contained reference
 */
public interface ElementReference<R extends ReferenceableElement> extends ICoreElement {

    /**
     * Retrieves a collection that has at most one element in which the resolved {@link ReferenceableElement} can be
     * retrieved.
     * 
     * @return a collection with at most one element that will be the referenced element
     * @generated
     */
    EList<R> getResolved();

    /**
     * Retrieves the full-qualified name of the requested {@link ReferenceableElement} this reference is looking for.
     * 
     * @return the full-qualified name of the {@link ReferenceableElement} that has to be resolved.
     * @generated
     */
    String getReferencedElementName();
}
