/*
 * Compares two arguments by their toString forms, requiring exactly two; two nulls are equal and a
 * single null is unequal.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

import com.cyrinor.beehive.core.internal.opexpression.interpreter.OPExpressionInterpreterException;

import java.util.Arrays;

/**
 * Equals operation for strings.
 */
public class StringEqualsOperation extends AbstractOPFunction {
  @Override
  protected Object service(Object[] arguments) {
    String operand1 = null;
    String operand2 = null;

    if (2 != arguments.length) {
      throw new OPExpressionInterpreterException("Function 's_eq' expects exactly two parameters. Parameters given: " + Arrays.toString(arguments));
    }

    // The null checks come first because calling toString on a null would throw.
    if (arguments[0] == null && arguments[1] == null) {
      return Boolean.TRUE;
    }

    if (arguments[0] == null) {
      return Boolean.FALSE;
    }

    if (arguments[1] == null) {
      return Boolean.FALSE;
    }

    // Comparing string forms makes different types match: the Integer 5 and the string "5" are
    // equal.
    operand1 = arguments[0].toString();
    operand2 = arguments[1].toString();

    return operand1.equals(operand2) ? Boolean.TRUE : Boolean.FALSE;
  }
}
