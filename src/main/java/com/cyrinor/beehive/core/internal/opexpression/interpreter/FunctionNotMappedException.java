package com.cyrinor.beehive.core.internal.opexpression.interpreter;

/**
 * This exception is thrown if an expression calls a function that is not defined
 * in the function mapper and in the {@link OPFunctionProcessor}.
 * 
 */
public class FunctionNotMappedException extends RuntimeException {
    
    private static final long serialVersionUID = 1L;

    /**
     * Creates an exception for an unknown ISML function.
     * 
     * @param functionName the name of the unknown function.
     */
    public FunctionNotMappedException(String functionName) {
        // Raised only after the mapper has no such function and the function processor rejects the
        // name.
        super("ISMLFunction " + functionName + " is not mapped!");    
    }
}
