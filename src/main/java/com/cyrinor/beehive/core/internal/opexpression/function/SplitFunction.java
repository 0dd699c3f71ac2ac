package com.cyrinor.beehive.core.internal.opexpression.function;

/**
 * Splits the first string parameter by the second string parameter as a separator and returns
 * the resulting string array. The separator is interpreted as a regular expression.
 * If one of the parameters is null - an empty string is returned.
 *
 */
public class SplitFunction extends AbstractOPFunction {

  @Override
  protected Object service(Object[] arguments) {
    if (arguments.length < 2)
      throw new IllegalArgumentException("Illegal argument count in Split function: " + arguments.length);

    // Null input yields an empty string, not an empty array.
    if (arguments[0] == null || arguments[1] == null)
      return "";

    // The separator is a regex. Splitting "a.b" by "." gives an empty array, because trailing
    // empty strings are dropped.
    return arguments[0].toString().split(arguments[1].toString());
  }
}
