/*
 * Unchecked exception for starting a context that is already started; its constructors take a
 * cause, a message with a cause, or a message alone, and pass each to ComponentException.
 */
package com.cyrinor.beehive.component.capi.common;

/**
 * Thrown when starting already started context.
 */
public class ComponentDuplicateContextException extends ComponentException {

    private static final long serialVersionUID = -6233038014932553319L;

    public ComponentDuplicateContextException(Exception cause) {
        super(cause);
    }

    public ComponentDuplicateContextException(String msg, Exception cause) {
        super(msg, cause);
    }

    public ComponentDuplicateContextException(String msg) {
        super(msg);
    }
}
