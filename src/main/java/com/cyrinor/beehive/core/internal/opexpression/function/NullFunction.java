package com.cyrinor.beehive.core.internal.opexpression.function;

/**
 * Null function. Always returns null.
 */
public class NullFunction extends AbstractOPFunction {
  @Override
  protected Object service(Object[] arguments) {
    // Arguments are ignored; every call yields null.
    return null;
  }
}
