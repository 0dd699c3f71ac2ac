/*
 * Computes the exclusive OR of two Boolean arguments.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

/**
 * Xor operation for boolean values.
 */
public class XorOperation extends AbstractOPFunction {
    @Override
    protected Object service(Object[] arguments) {
        // A wrong argument count yields FALSE rather than an error, unlike a non-Boolean operand,
        // which throws.
        if (arguments.length != 2) {
            return Boolean.FALSE;
        }

        if (!(arguments[0] instanceof Boolean) || !(arguments[1] instanceof Boolean)) {
            throw new IllegalArgumentException("Operation expects two boolean: " + arguments[0] + ", " + arguments[1]);
        }

        Boolean operand1 = (Boolean)arguments[0];
        Boolean operand2 = (Boolean)arguments[1];

        // Unboxing gives a primitive boolean that autoboxes back: (TRUE, FALSE) gives true, and
        // (TRUE, TRUE) gives false.
        return operand1 && !operand2 || !operand1 && operand2;
    }
}
