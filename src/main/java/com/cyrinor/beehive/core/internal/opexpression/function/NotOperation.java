/*
 * Negates a single Boolean argument, treating null as false.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

/**
 * Not operation for boolean values.
 *
 */
public class NotOperation extends AbstractOPFunction {
  @Override
  protected Object service(Object[] arguments) {
    // A null or wrong-sized argument array yields TRUE, as if the operand were false.
    if (arguments == null || arguments.length != 1) {
      return Boolean.TRUE;
    }

    Boolean operand1 = (Boolean)arguments[0];

    return null != operand1 && operand1 ? Boolean.FALSE : Boolean.TRUE;
  }
}
