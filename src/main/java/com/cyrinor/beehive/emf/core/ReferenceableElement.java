package com.cyrinor.beehive.emf.core;

/**
 * The <code>ReferenceableElement</code> interface is the most base interface for referenceable objects. A
 * {@link ReferenceableElement} is an {@link NamedElement} as well as a {@link LocalReferenceableElement}: it is not
 * referenced by an id, but by it's name. Besides that, it still has a local id.
 * 
 */
public interface ReferenceableElement extends NamedElement, LocalReferenceableElement {

    /**
     * Retrieves the qualified name of the referenceable element in the scope of an element registry.
     * 
     * @return the qualified name of the referenceable element as unique identifier for the referenceable element. This
     *         name is constructed in the concatenation of the container names. .
     * @generated
     */
    String getQualifiedName();

    /**
     * Sets the qualified name of the referenceable element.
     * 
     * @param value
     *            the qualified name of the referenceable element. This name is constructed in the concatenation of the
     *            container names.
     * @generated
     */
    void setQualifiedName(String value);

}
