package com.cyrinor.beehive.emf.core;

/**
 * The <code>ParameterBinding</code> interface is the base interface for a binding of a specific parameter.
 * 
 * @param <P>
 *            the parameter type
 */
public interface ParameterBinding<P extends Parameter> extends NamedElement, ModelElement, ElementReference<P> {

}
