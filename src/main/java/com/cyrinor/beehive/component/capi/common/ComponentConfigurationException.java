/*
 * Unchecked exception for failed component configuration; as a subclass of ComponentException, and
 * so of RuntimeException, it needs no catch even where ComponentContext.getInstance declares it.
 */
package com.cyrinor.beehive.component.capi.common;

/**
 * Thrown when configuration fails.
 */
public class ComponentConfigurationException extends ComponentException {

    private static final long serialVersionUID = 1987213899315022763L;

    public ComponentConfigurationException(Exception cause) {
        super(cause);
    }

    public ComponentConfigurationException(String msg, Exception cause) {
        super(msg, cause);
    }

    public ComponentConfigurationException(String msg) {
        super(msg);
    }
}
