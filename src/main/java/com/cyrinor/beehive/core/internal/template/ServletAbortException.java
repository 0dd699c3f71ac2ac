package com.cyrinor.beehive.core.internal.template;

import org.apache.jasper.JasperException;

/**
 * This exception is a special exception. It is used to abort the processing
 * of a JSP.
 * 
 */

public class ServletAbortException extends JasperException {

    /**
     * Extends JasperException so it passes through code that declares or catches JasperException
     * during JSP processing.
     */
    public ServletAbortException(String message) {
        super(message);
    }

    public ServletAbortException(String message, Throwable exception) {
        super(message, exception);
    }

    public ServletAbortException(Throwable exception) {
        super(exception);
    }
}
