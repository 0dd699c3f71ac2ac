package com.cyrinor.beehive.emf.core;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;

/**
 * An element that serves as container for referenceable element implements this feature.
 * 
 */
public interface ReferenceableElementContainer<R extends ReferenceableElement> extends ICoreElement {

    /**
     * Gets a list of referenceable elements.
     * 
     * @param monitor
     *            Optional progress monitor for long running operations.
     * @return the referenceable elements that are contained in this container element
     * @generated
     */
    EList<R> getReferenceables(IProgressMonitor monitor);

}
