package com.cyrinor.beehive.emf.core;

import org.eclipse.emf.common.util.EList;

/**
 * An element that may be defined by parameters relies on parameter bindings. This interface defines the parameter
 * bindings of the element.
 * 
 * @param <P>
 *            the parameter type
 * @param <B>
 *            the binding type
 */
public interface ParametersBindingElement<P extends Parameter, B extends ParameterBinding<P>> extends ICoreElement {

    /**
     * Gets a collection of parameter binding definitions.
     * 
     * @return the parameter bindings
     * @generated
     */
    EList<B> getParameterBindings();

}
