package com.cyrinor.beehive.emf.core;

import org.eclipse.emf.common.util.EList;

/**
 * An element that may be defined by parameters relies on parameter bindings. This interface defines the return
 * parameter bindings of the element.
 * 
 * @param <P>
 *            the type of the parameter
 * @param <B>
 *            the type of the binding
 */
public interface ReturningParametersBindingElement<P extends Parameter, B extends ParameterBinding<P>> extends
                ICoreElement {

    /**
     * Gets a collection of return value bindings.
     * 
     * @return the parameter bindings
     */
    EList<B> getReturnValueBindings();

}
