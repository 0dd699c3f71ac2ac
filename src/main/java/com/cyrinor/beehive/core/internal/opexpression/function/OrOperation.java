/*
 * Returns the logical OR of two Boolean arguments, treating a null operand as false.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

import java.util.Optional;

/**
 * Or operation for boolean values.
 */
public class OrOperation extends AbstractOPFunction {
    @Override
    protected Object service(Object[] arguments) {
        Boolean operand1 = Optional.ofNullable((Boolean)arguments[0]).orElse(Boolean.FALSE);
        Boolean operand2 = Optional.ofNullable((Boolean)arguments[1]).orElse(Boolean.FALSE);

        // FALSE only when both operands are false or null; e.g. (null, TRUE) gives TRUE.
        return !operand1.booleanValue() && !operand2.booleanValue() ? Boolean.FALSE : Boolean.TRUE;
    }
}
