package com.cyrinor.beehive.core.internal.opexpression.function;

/**
 * NotEquals operation for object(s) of any type for ISML
 */
public class NotEqualsOperation extends EqualsOperation {
  @Override
  protected Object service(Object[] arguments) {
    // Inverts the inherited equality result, keeping its argument rules.
    return !(Boolean)super.service(arguments);
  }
}
