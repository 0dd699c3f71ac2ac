package com.cyrinor.beehive.emf.core;

/**
 * The <code>ParameterObjectPathBinding</code> interface binds a parameter to an object path.
 * 
 */
public interface ParameterObjectPathBinding<P extends Parameter> extends ParameterBinding<P>, ObjectPathElement {}
