package com.cyrinor.beehive.core.internal.opexpression;

import com.cyrinor.beehive.core.internal.opexpression.interpreter.OPExpressionInterpreterConfiguration;

/**
 * The OPExpressionInterpreter is used to interpret an expression using an {@link OPExpressionInterpreterConfiguration
 * OPExpressionInterpreterConfiguration}. The expression is validated and processed as far as possible. The interpret method
 * returns an object result.
 * 
 */
public interface OPExpressionInterpreter
{

    /**
     * Interprets an expression and returns the result. If the result is an expression, it is processed as far as
     * possible with the given configuration.
     * 
     * @param contextObject
     *            the container providing access to objects referenced by name within the expression.
     * @param expression
     *            String representation of the expression
     * @return the result as an object
     */
    public Object interpret(OPExpressionInterpreterConfiguration contextObject, String expression);

}
