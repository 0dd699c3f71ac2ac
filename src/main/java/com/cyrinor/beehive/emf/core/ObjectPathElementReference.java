package com.cyrinor.beehive.emf.core;

/**
 * A object path element reference is a named element reference that also carries an object path.
 * 
 * @param <R>
 *            the type of the referenced definition element.
 */
public interface ObjectPathElementReference<R extends ReferenceableElement> extends ObjectPathElement,
                NamedElementReference<R> {

}
