package com.cyrinor.beehive.emf.core;

/**
 * The <code>NamedElement</code> interface is the most base interface for named objects. It represents the base for all
 * elements that are identifiable by a name in the context of their containing model element.
 * 
 */
public interface NamedElement extends ICoreElement {

    /**
     * Name of the element in the context of its containing element.
     * 
     * @return the name of the element.
     * @generated
     */
    String getName();

    /**
     * Sets the name of the element in the context of its containing element.
     * 
     * @param value
     *            the name of the element.
     * @generated
     */
    void setName(final String value);

}
