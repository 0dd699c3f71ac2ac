package com.cyrinor.beehive.emf.core;

/**
 * Dynamic parameter element is a core element that can hold some
 * dynamic parameters and some dynamic return parameters.
 */
public interface DynamicReturningParametersElement<R extends Parameter> extends ICoreElement {

}
