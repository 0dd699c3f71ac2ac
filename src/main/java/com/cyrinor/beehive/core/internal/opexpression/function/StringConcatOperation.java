/*
 * Joins the string forms of exactly two arguments, treating null as the empty string.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

/**
 * Concatenation operation for strings.
 *
 */
public class StringConcatOperation extends AbstractOPFunction {
  @Override
  protected Object service(Object[] arguments)
  {
    if (arguments.length != 2) {
      throw new IllegalArgumentException("Illegal argument count in StringConcat function: " + arguments.length);
    }

    String operand1 = null;
    String operand2 = null;
    StringBuffer buffer = new StringBuffer();

    // Nulls are replaced inside the caller's array itself, so the caller sees "" there afterwards.
    if (arguments[0] == null) {
      arguments[0] = "";
    }

    if (arguments[1] == null) {
      arguments[1] = "";
    }

    // toString lets non-strings join too: (null, 5) gives "5".
    operand1 = arguments[0].toString();
    operand2 = arguments[1].toString();

    buffer.append(operand1);
    buffer.append(operand2);

    return buffer.toString();
  }
}
