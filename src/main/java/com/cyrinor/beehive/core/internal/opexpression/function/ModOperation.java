/*
 * Computes the floating-point remainder of exactly two Number arguments, throwing
 * IllegalArgumentException otherwise.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

/**
 * Modulo operation
 */
public class ModOperation extends AbstractOPFunction {
  @Override
  protected Object service(Object[] arguments) {
    if (arguments == null || arguments.length != 2) {
      throw new IllegalArgumentException("Operation expects two numbers");
    }

    if (!(arguments[0] instanceof Number) || !(arguments[1] instanceof Number)) {
      throw new IllegalArgumentException("Operation expects two numbers: " + arguments[0] + ", " + arguments[1]);
    }

    // Operands are widened to double, so the sign follows the dividend: -7 % 3 gives -1.0, and a
    // zero divisor gives NaN.
    return new Double((((Number)arguments[0]).doubleValue() % ((Number)arguments[1]).doubleValue()));
  }
}
