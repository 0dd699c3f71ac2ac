/*
 * Multiplies exactly two Number arguments as doubles, throwing IllegalArgumentException for a
 * missing, extra or non-numeric argument.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

/**
 * multiplication operation .
 */
public class MultOperation extends AbstractOPFunction {

  @Override
  protected Object service(Object[] arguments) {
    if (arguments == null || arguments.length != 2) {
      throw new IllegalArgumentException("Operation expects two numbers");
    }

    if (!(arguments[0] instanceof Number) || !(arguments[1] instanceof Number)) {
      throw new IllegalArgumentException("Operation expects two numbers: " + arguments[0] + ", " + arguments[1]);
    }

    // Widening to double means integer inputs also yield a Double, e.g. 2 * 3 gives 6.0.
    return new Double((((Number)arguments[0]).doubleValue() * ((Number)arguments[1]).doubleValue()));
  }
}
