/*
 * Inverts the string-equality result, so its null and argument-count rules carry over unchanged.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

/**
 * Not equals operation for strings.
 */
public class StringNotEqualsOperation extends StringEqualsOperation {
  @Override
  protected Object service(Object[] arguments) {
    Boolean result = (Boolean)super.service(arguments);
    return new Boolean(!result);
  }
}
