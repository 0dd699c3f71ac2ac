/*
 * Unchecked exception for a failure to create a component instance;
 * ComponentFactory.createComponent and ComponentContext.getInstance declare it, but as a
 * RuntimeException subclass it needs no catch.
 */
package com.cyrinor.beehive.component.capi.common;

/**
 * Thrown when initialisation of a class fails.
 *
 */
public class ComponentInstantiationException extends ComponentException {

    private static final long serialVersionUID = 1987213899315022763L;

    public ComponentInstantiationException(Exception cause) {
        super(cause);
    }

    public ComponentInstantiationException(String msg, Exception cause) {
        super(msg, cause);
    }

    public ComponentInstantiationException(String msg) {
        super(msg);
    }
}
