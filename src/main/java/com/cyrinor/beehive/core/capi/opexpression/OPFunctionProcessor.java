package com.cyrinor.beehive.core.capi.opexpression;

/**
 * 
 * Object path expression evaluator providing function expression result computation,
 * means function expressions contained within a the object path expression can be 
 * evaluated to a specific value.
 * 
 */
public interface OPFunctionProcessor {

    /**
     * compute the function result resulting in a single value.
     * The expected number of arguments are specified with the function call definition
     * such as {@code myfunction( id, , , , )}. This means the given arguments are handed over
     * exactly. Missing arguments are identified and can be resolved to {@code null}.
     * 
     * @param call the function call
     * @param arguments the arguments - sorted as they are provided in the processor
     * @return the function result
     * @throws OPExpressionException signaling an incorrect function invocation
     */
    Object computeFunction(String call, Object... arguments) throws OPExpressionException;
    
}
