package com.cyrinor.beehive.emf.core;

import java.util.Map;

import org.eclipse.emf.common.util.DiagnosticChain;

/**
 * The base interface of the current package. It represents a structural feature that must be commonly implemented by
 * all elements that are validatable.
 * 
 */
public interface ModelElement extends ICoreElement {

    /**
     * Validates the current element. The implementation of the method should be capable to resolve references.
     * References may be resolved with the help of the context properties.
     * 
     * @param diagnostics
     *            the {@link DiagnosticChain} used for validation.
     * @param context
     *            the context
     * @return true if the element is a valid implementation of the specific interface.
     */
    boolean validateElement(DiagnosticChain diagnostics, Map<Object, Object> context);
}
