/*
 * Unchecked exception for failed component validation; ComponentValidator.validate and
 * ComponentContext.getInstance declare it, and its constructors hand the message and cause on to
 * ComponentException.
 */
package com.cyrinor.beehive.component.capi.common;

/**
 * Thrown when validation of component init failed.
 *
 */
public class ComponentValidationException extends ComponentException {

    private static final long serialVersionUID = -5958945624991858086L;

    public ComponentValidationException(Exception cause) {
        super(cause);
    }

    public ComponentValidationException(String msg, Exception cause) {
        super(msg, cause);
    }

    public ComponentValidationException(String msg) {
        super(msg);
    }
}
