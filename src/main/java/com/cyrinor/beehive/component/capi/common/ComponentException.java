package com.cyrinor.beehive.component.capi.common;

/**
 * ComponentException is thrown when an error occurs during component handling.
 */
public class ComponentException extends RuntimeException {

    private static final long serialVersionUID = 8031651733806548058L;

    /**
     * Extends RuntimeException, so this and every subclass are unchecked and need no throws
     * clause.
     */
    public ComponentException(Exception cause) {
        super(cause);
    }

    public ComponentException(String msg, Exception cause) {
        super(msg, cause);
    }

    public ComponentException(String msg) {
        super(msg);
    }
}
