/*
 * Yields Boolean.TRUE for any arguments, including none or null.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

/**
 * Always returns true.
 */
public class TrueFunction extends AbstractOPFunction {
  @Override
  protected Object service(Object[] arguments) {
    return Boolean.TRUE;
  }
}
