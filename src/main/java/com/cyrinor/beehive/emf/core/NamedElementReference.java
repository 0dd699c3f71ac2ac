package com.cyrinor.beehive.emf.core;

/**
 * A named element reference contains the name of the referenced named element as plain string.
 * 
 * @param <R>
 *            the type of the referenced definition element.
 * 
 */
public interface NamedElementReference<R extends ReferenceableElement> extends ElementReference<R> {

    /**
     * Retrieves the plain name of the element this reference is ought to resolve.
     * 
     * @return the plain name of the element that has to be resolved
     */
    String getReferencedName();


    /**
     * Sets the plain name of the element this reference is ought to resolve.
     * 
     * @param value
     *            the plain name of the element that has to be resolved.
     */
    void setReferencedName(String value);

}
