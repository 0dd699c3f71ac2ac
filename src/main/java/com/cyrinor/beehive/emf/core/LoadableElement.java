package com.cyrinor.beehive.emf.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;

/**
 * The <code>LoadableElement</code> interface is used to support the load on demand for model elements. It comprises
 * the methods {@link LoadableElement#isLoaded()} and {@link LoadableElement#load(EObject, IProgressMonitor)} which can
 * be used to ask for loading status and to start the loading procedure.
 * 
 */
public interface LoadableElement extends ICoreElement {

    /**
     * Gets the loaded state of an element.
     * 
     * @return true if the element was loaded, otherwise false
     * @generated
     */
    boolean isLoaded();

    /**
     * Sets the loaded state of the element.
     * 
     * @param value
     *            the loaded state of the element
     * @generated
     */
    void setLoaded(boolean value);

    /**
     * Gets the loading state of an element.
     * 
     * @return true if the element is loading, otherwise false
     * @generated
     */
    boolean isLoading();

    /**
     * Sets the loading state of the element.
     * 
     * @param value
     *            the loading state of the element
     * @generated
     */
    void setLoading(boolean value);

    /**
     * Load the element from the specific implementation source.
     * 
     * @param context
     *            the context source
     * @param monitor
     *            the monitor
     * 
     * @throws CoreException
     *             If an error occured while loading the element.
     */
    void load(EObject context, IProgressMonitor monitor) throws CoreException;

}
