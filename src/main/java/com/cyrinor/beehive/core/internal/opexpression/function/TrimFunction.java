package com.cyrinor.beehive.core.internal.opexpression.function;

/**
 * Removes leading and trailing whitespace characters from the given string
 * parameter. If the parameter is null - an empty string is returned
 *
 */
public class TrimFunction extends AbstractOPFunction {
  @Override
  protected Object service(Object[] arguments) {
    if (arguments.length == 0)
      throw new IllegalArgumentException("Illegal argument count in Trim function: " + arguments.length);

    // Null yields the empty string. Non-strings are converted with toString before trimming.
    if (arguments[0] == null)
      return "";

    return arguments[0].toString().trim();
  }
}
