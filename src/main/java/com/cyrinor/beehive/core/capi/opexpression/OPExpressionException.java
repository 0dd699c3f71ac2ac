package com.cyrinor.beehive.core.capi.opexpression;

/**
 * 
 * Exception to be raised when an invalid object or reflective problem
 * appears resolving an object path expression.
 *
 */
public class OPExpressionException extends Exception {

    /**
     * Create a new {code OPExpressionException instance}.
     * 
     * @param message the exception message
     * @param cause the inner Throwable
     */
    public OPExpressionException(String message, Throwable cause) {
        // A checked exception, so callers of OPFunctionProcessor.computeFunction must catch or
        // declare it; the cause keeps the underlying reflective or invalid-object failure.
        super(message, cause);
    }

    /**
     * Create a new {code OPExpressionException instance}.
     * 
     * @param message the exception message
     */
    public OPExpressionException(String message) {
        super(message);
    }

    /**
     * Create a new {code OPExpressionException instance}.
     * 
     * @param cause the inner Throwable
     */
    public OPExpressionException(Throwable cause) {
        super(cause);
    }

}
