package com.cyrinor.beehive.emf.core;

import org.eclipse.emf.common.util.EList;

/**
 * An element that returns values implements this interface.
 * 
 * @param <R> the return parameter type.
 */
public interface ReturningParametersElement<R extends Parameter> extends ICoreElement {

    /**
     * Gets a collection of returned values.
     * 
     * @return the parameters
     * @generated
     */
    EList<R> getReturnValues();

}
