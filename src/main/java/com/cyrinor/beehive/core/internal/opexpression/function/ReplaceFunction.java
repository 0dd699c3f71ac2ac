package com.cyrinor.beehive.core.internal.opexpression.function;

/**
 * Replaces occurrences of runs of a regular expression by a given replacement.
 * Returns the changed string. The first parameter is the original string. The second parameter is the regular
 * pattern that specifies runs that will be replaced. The third parameter is the replacement. If one of the
 * parameters is null, an IllegalArgumentException is thrown.
 *
 */
public class ReplaceFunction extends AbstractOPFunction {
  @Override
  protected Object service(Object[] arguments) {
    if (arguments.length < 3)
      throw new IllegalArgumentException("Illegal argument count in Replace function: " + arguments.length);

    // A null in any position raises an exception instead of yielding an empty string.
    if (arguments[0] == null || arguments[1] == null || arguments[2] == null)
      throw new IllegalArgumentException("Illegal parameter in Replace function: " + arguments[0] + ", " + arguments[1] + ", " + arguments[2]);

    // The pattern is a regular expression. Replacing "." with "-" in "a.b" gives "---", because
    // "." matches any character.
    return arguments[0].toString().replaceAll(
      arguments[1].toString(), arguments[2].toString());
  }
}
