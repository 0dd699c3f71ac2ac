package com.cyrinor.beehive.core.internal.opexpression.function;

/**
 * Converts the given parameter to upper-case symbols. If the parameter is null - an empty string is returned.
 */
public class UCaseFunction extends AbstractOPFunction {
  @Override
  protected Object service(Object[] arguments) {
    if (arguments.length == 0)
      throw new IllegalArgumentException("Illegal argument count in UCase function: " + arguments.length);

    // Null yields the empty string; other values go through toString first.
    if (arguments[0] == null)
      return "";

    return arguments[0].toString().toUpperCase();
  }
}
