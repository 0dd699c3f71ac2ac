package com.cyrinor.beehive.core.internal.opexpression.interpreter;

/**
 * This exception is thrown if the expression interpreter has any exception, which can not be handled.
 * Exceptions which can be handled are function exceptions. 
 * 
 */
public class OPExpressionInterpreterException extends RuntimeException {
    
    private static final long serialVersionUID = 1L;

    /**
     * Constructor for exception with a message.
     *
     * @param cause the exception message.
     */
    public OPExpressionInterpreterException(String cause) {
        super(cause);
    }

    /**
     * Constructor for copy a root exception.
     *
     * @param cause the root exception.
     */
    public OPExpressionInterpreterException(Throwable cause) {
        // Used to wrap any exception from parsing or interpreting, so callers catch one unchecked
        // type and still reach the original as the cause.
        super(cause);
    }
}
