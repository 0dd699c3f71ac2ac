package com.cyrinor.beehive.emf.core;

import org.eclipse.emf.common.util.EList;

/**
 * Any element that contains parameters must implement this interface.
 * 
 * @param <P>
 *            the type of the parameter in the collection.
 */
public interface ParameterizedElement<P extends Parameter> extends ICoreElement {

    /**
     * Gets the list of associated parameters.
     * 
     * @return the parameters
     * @generated
     */
    EList<P> getParameters();

}
