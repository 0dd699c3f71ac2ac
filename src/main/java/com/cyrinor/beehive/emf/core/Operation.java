package com.cyrinor.beehive.emf.core;

/**
 * An operation is an element with parameters and return values.
 * 
 * @param <P> the parameter type.
 */
public interface Operation<P extends Parameter> extends ParameterizedElement<P>, ReturningParametersElement<P> {

}
