/*
 * Adds exactly two Number arguments as doubles, throwing IllegalArgumentException for any other
 * count or a non-numeric argument.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

/**
 * addition operation.
 */
public class PlusOperation extends AbstractOPFunction
{
  @Override
  protected Object service(Object[] arguments) {
    if (arguments == null || arguments.length != 2) {
      throw new IllegalArgumentException("Operation expects two numbers");
    }

    if (!(arguments[0] instanceof Number) || !(arguments[1] instanceof Number)) {
      throw new IllegalArgumentException("Operation expects two numbers: " + arguments[0] + ", " + arguments[1]);
    }

    // Even integer operands give a Double, e.g. 1 + 2 yields 3.0.
    return new Double((((Number)arguments[0]).doubleValue() + ((Number)arguments[1]).doubleValue()));
  }
}
