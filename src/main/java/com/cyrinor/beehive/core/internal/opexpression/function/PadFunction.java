package com.cyrinor.beehive.core.internal.opexpression.function;

/**
 * Pads the first string parameter with spaces. The second parameter is a number that
 * describes the desired width of the returning string. If the width is positive the original string will be
 * padded on the right; if the width is negative the original string will be padded on the left. If the original
 * string contains at least "width" characters only the first "width" characters are returned. If one of the
 * parameters is null or missing the empty string will be returned.
 *
 */
public class PadFunction extends AbstractOPFunction {
  @Override
  protected Object service(Object[] arguments) {

    // Too few arguments, or a null argument, give the empty string rather than an exception.
    if (arguments.length < 2 || arguments[0] == null || arguments[1] == null) {
      return "";
    }

    if (!(arguments[1] instanceof Number)) {
      throw new IllegalArgumentException("Operation expects a number as operand: " + arguments[1]);
    }

    // The sign selects the side: 5 pads on the right and -5 on the left.
    int paddingWidth = ((Number)arguments[1]).intValue();
    int abs_padding = (paddingWidth > 0) ? paddingWidth : -paddingWidth;
    String baseString = arguments[0].toString();

    // A string at least as long as the width is cut: "abcdef" with 3 gives "abc". Width 0 leaves
    // the string unchanged.
    if (abs_padding <= baseString.length()) {
      if (abs_padding > 0) {
        baseString = baseString.substring(0, abs_padding);
      }
    }
    else {
      StringBuffer buf = new StringBuffer();

      // For example, "ab" with -5 gets three leading spaces.
      for (int i = 0; i < abs_padding-baseString.length(); i++) {
        buf.append(' ');
      }

      if (paddingWidth > 0) {
        baseString = baseString.concat(buf.toString());
      }
      else {
        baseString = buf.append(baseString).toString();
      }
    }

    return baseString;
  }
}
