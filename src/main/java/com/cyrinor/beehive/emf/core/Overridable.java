package com.cyrinor.beehive.emf.core;

/**
 * Marker interface for elements that may be overridden; see {@link InheritingOverridable}.
 * 
 */
public interface Overridable extends ICoreElement {
}
