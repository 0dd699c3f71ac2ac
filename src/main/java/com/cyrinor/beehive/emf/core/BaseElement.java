package com.cyrinor.beehive.emf.core;

/**
 * Interface BaseElement.
 * 
 * @generated
 */
public interface BaseElement extends NamedElement, ReferenceableElement, NameableElement, DescribableElement,
        ModelElement {

}
