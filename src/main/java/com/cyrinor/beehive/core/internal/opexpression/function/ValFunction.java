package com.cyrinor.beehive.core.internal.opexpression.function;

/**
 *  Converts the given parameter to a floating point number. If there could be no conversion
 *  (if the argument could not be interpreted as a number) the default value of 0 is returned.
 *
 */
public class ValFunction extends AbstractOPFunction
{
  @Override
  protected Object service(Object[] arguments)
  {
    Double defaultValue = new Double(0);

    // Missing arguments give 0.0, the same default as unparsable text.
    if (arguments == null || arguments.length < 1 || arguments[0] == null) {
      return defaultValue;
    }

    try {
      // Any value whose text parses as a double is accepted: " 3.5" gives 3.5, and "abc" gives
      // 0.0.
      return new Double(arguments[0].toString());
    }
    catch (NumberFormatException e) {
      return defaultValue;
    }
  }
}
